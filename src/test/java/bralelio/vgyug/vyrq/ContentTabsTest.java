/*
 * Opens the news and commentary tabs of MainActivity and the detail page on its own, checking that
 * list items open the right detail or player screen and that the detail page rewrites its HTML
 * before loading it. Tab switching, row lookup, waiting and title reading come from MoviesTabTest
 * and TestSupport.
 */
package bralelio.vgyug.vyrq;

import static bralelio.vgyug.vyrq.MoviesTabTest.*;
import static bralelio.vgyug.vyrq.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

import bralelio.vgyug.vyrq.activity.DbDetailActivity;
import bralelio.vgyug.vyrq.activity.SimplePlayer;
import bralelio.vgyug.vyrq.data.ContentRepository;
import bralelio.vgyug.vyrq.entity.DataModel;
import bralelio.vgyug.vyrq.entity.VideoModel;
import bralelio.vgyug.vyrq.fragment.NewsFragment;
import bralelio.vgyug.vyrq.fragment.VideoFragment;
import sxdriu.xin.woiosd.R;

@RunWith(RobolectricTestRunner.class)
public class ContentTabsTest {

    @Test
    public void newsListOpensDetailPage() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        RecyclerView news = tab(main, R.id.tv_tab_news, NewsFragment.class).findViewById(R.id.rv);
        // Waits until 95 news rows are listed before clicking one.
        await(news, 95);
        row(news, 2).performClick();
        idle();
        // Row 2 must open item 57 of the repository's data, so the list does not show the items in
        // their stored order.
        assertEquals(ContentRepository.getDataModels().get(57).title, detailTitle(main));
    }

    @Test
    public void detailPageShowsHtmlWithFittedImagesAndNoLinks() throws Exception {
        DataModel model = new DataModel();
        model.title = "片名";
        model.actors = "主演：甲";
        // An image with a fixed width and a link with an address, to check that both are
        // rewritten.
        model.des = "<p>剧情<img style=\"width:900px\" width=\"900\" src=\"a.png\"><a href=\"https://example.org/\">更多</a></p>";
        DbDetailActivity detail = start(DbDetailActivity.class, new Intent().putExtra("model", model));
        ShadowWebView web = shadowOf((android.webkit.WebView) detail.findViewById(R.id.webView));
        // Polls up to 250 times, 20 ms apart, about five seconds, since the page is loaded some
        // time after the screen starts.
        for (int i = 0; i < 250 && web.getLastLoadDataWithBaseURL() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        String html = web.getLastLoadDataWithBaseURL().data;
        assertEquals("片名", title(detail));
        // Images lose their style and fixed width and get width 100% and height auto, and links
        // lose their href so only their text is left.
        assertTrue(html, html.contains("主演：甲") && html.contains("<h3>影视剧情：</h3>")
                && html.contains("<p>剧情<img width=\"100%\" src=\"a.png\" height=\"auto\"><a>更多</a></p>"));
    }

    @Test
    public void commentaryItemsPlayTheirAddress() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        View tab = tab(main, R.id.tv_tab_commentary, VideoFragment.class);
        List<VideoModel> videos = VideoModel.getVideo(main, "json/影视解说.json");
        RecyclerView strip = tab.findViewById(R.id.rv_hor);
        RecyclerView list = tab.findViewById(R.id.rv);
        // 19 items in the horizontal strip and 80 in the list below it.
        assertTrue(strip.getAdapter().getItemCount() == 19 && list.getAdapter().getItemCount() == 80);
        View[] items = {tab.findViewById(R.id.img), row(strip, 0), row(list, 0)};
        // The banner plays item 0, strip row 0 plays item 1 and list row 0 plays item 20, so the
        // strip holds items 1 to 19 and the list starts after them.
        int[] index = {0, 1, 20};
        for (int i = 0; i < 3; i++) {
            items[i].performClick();
            idle();
            SimplePlayer player = (SimplePlayer) follow(main);
            assertEquals(videos.get(index[i]).title, title(player));
            assertEquals(videos.get(index[i]).url, shadowOf((VideoView) player.findViewById(R.id.video_view)).getVideoURIString());
        }
    }
}
