/*
 * Tests the movie tab: banner content per selected type, opening detail pages from the banner and
 * from search, the permission prompt for local videos, the local video list and the full video
 * grid. Expected data comes straight from ContentRepository, so the tests check that the screens
 * show the repository's own objects in its order. The static helpers tab, title, await and row are
 * reused elsewhere, and row is also used by DocumentsTest. row forces a 6000-pixel-tall layout so
 * rows within that height can be clicked without scrolling.
 */
package bralelio.vgyug.vyrq;

import static bralelio.vgyug.vyrq.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.MediaModel;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import bralelio.vgyug.vyrq.activity.DbDetailActivity;
import bralelio.vgyug.vyrq.activity.SearchActivity;
import bralelio.vgyug.vyrq.activity.SimplePlayer;
import bralelio.vgyug.vyrq.activity.VideoActivity;
import bralelio.vgyug.vyrq.data.ContentRepository;
import bralelio.vgyug.vyrq.entity.DataModel;
import bralelio.vgyug.vyrq.fragment.ArticleFragment;
import sxdriu.xin.woiosd.R;

@RunWith(RobolectricTestRunner.class)
public class MoviesTabTest {

    @Test
    public void bannerTypesAndSearchOpenDetailPages() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        View tab = tab(main, R.id.tv_tab_movie, ArticleFragment.class);
        Banner<?, ?> banner = tab.findViewById(R.id.banner);
        String[] types = {"喜剧", "动作", "奇幻", "动画", "战争"};
        // Types are picked from last to first, so each click changes the selection and the loop
        // ends on the first type.
        for (int i = 4; i >= 0; i--) {
            row(tab.findViewById(R.id.checkList), i).performClick();
            // The banner must show ten entries of the type, positions 50 to 59 of the repository
            // list, as the very same objects.
            List<DataModel> expected = ContentRepository.getMoviesByType(types[i]).subList(50, 60);
            assertEquals(10, banner.getRealCount());
            for (int j = 0; j < 10; j++) assertSame(expected.get(j), banner.getAdapter().getData(j));
        }
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        // The banner's pages live in the ViewPager2's inner RecyclerView, and the current page,
        // after choosing the first type, must open the detail of real item 0.
        row(pages, banner.getCurrentItem()).performClick();
        idle();
        assertEquals(((DataModel) banner.getAdapter().getRealData(0)).title, detailTitle(main));

        EditText word = tab.findViewById(R.id.search);
        tab.findViewById(R.id.qib_search).performClick();
        // An empty keyword shows a message and starts nothing.
        assertEquals("未输入关键词", toast());
        assertNull(shadowOf(main).getNextStartedActivity());
        word.setText("远征");
        tab.findViewById(R.id.qib_search).performClick();
        idle();
        SearchActivity search = (SearchActivity) follow(main);
        RecyclerView found = search.findViewById(R.id.recycler_view);
        List<String> titles = new ArrayList<>();
        // The expected hits are every repository title containing the word, in repository order,
        // and at least two are needed so that row 1 exists.
        for (DataModel m : ContentRepository.getDataModels()) {
            if (m.title.contains("远征")) titles.add(m.title);
        }
        assertTrue(titles.size() > 1 && titles.size() == found.getAdapter().getItemCount());
        row(found, 1).performClick();
        assertEquals(titles.get(1), detailTitle(search));
    }

    @Test
    public void localVideosOpenPlayerAndRefreshListsAll() throws Exception {
        MainActivity denied = start(MainActivity.class, null);
        Button offer = tab(denied, R.id.tv_tab_movie, ArticleFragment.class)
                .findViewById(com.qmuiteam.qmui.R.id.empty_view_button);
        // Before storage permission is granted, the list shows an empty view whose button asks for
        // it.
        assertTrue(offer.isShown() && offer.getText().toString().equals("去授权"));

        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE); // what 去授权 asks for
        // Creates fourteen videos, more than the tab's list shows.
        for (int i = 0; i < 14; i++) file("Movies", "v" + i + ".mp4", 100);
        MainActivity main = start(MainActivity.class, null);
        View tab = tab(main, R.id.tv_tab_movie, ArticleFragment.class);
        RecyclerView local = tab.findViewById(R.id.rv);
        // The tab lists 12 of the 14.
        await(local, 12);
        row(local, 0).performClick();
        idle();
        MediaModel first = (MediaModel) ((BaseQuickAdapter<?, ?>) local.getAdapter()).getItem(0);
        SimplePlayer player = (SimplePlayer) follow(main);
        assertEquals(first.getName(), title(player));
        assertEquals("file://" + first.getPath(), shadowOf((VideoView) player.findViewById(R.id.video_view)).getVideoURIString());

        tab.findViewById(R.id.qib_refresh).performClick();
        idle();
        VideoActivity all = (VideoActivity) follow(main);
        RecyclerView grid = all.findViewById(R.id.rv);
        // The full screen lists all 14 in three columns, and its last row opens the player.
        await(grid, 14);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        row(grid, 13).performClick();
        assertEquals(SimplePlayer.class.getName(), shadowOf(all).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Clicks the tab, idles, then returns the view of the first attached fragment of the given
     * type; when there is none, an AssertionError names the type.
     */
    static View tab(MainActivity main, int tabId, Class<? extends Fragment> type) {
        main.findViewById(tabId).performClick();
        idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.requireView();
        }
        throw new AssertionError(type);
    }

    static String detailTitle(Activity from) throws Exception {
        return title((DbDetailActivity) follow(from));
    }

    static String title(Activity a) {
        return ((QMUITopBarLayout) a.findViewById(R.id.topBar)).getTopBar().getTitle().toString();
    }

    static void await(RecyclerView rv, int count) throws InterruptedException {
        // Waits up to 250 rounds of 20 ms for the adapter count, then asserts it.
        for (int i = 0; i < 250 && rv.getAdapter().getItemCount() != count; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(count, rv.getAdapter().getItemCount());
    }

    static View row(View list, int position) {
        RecyclerView rv = (RecyclerView) list;
        // A fixed 1080 by 6000 layout gives view holders to rows within that height; a row further
        // down has none, and the call throws NullPointerException.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }
}
