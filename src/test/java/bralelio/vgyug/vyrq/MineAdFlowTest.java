/*
 * Covers the mine page and the screens reached after ads: the personal-ad switch and its saved
 * state, the feedback panel, the filing web page and its back handling, and that each ad-guarded
 * action opens its screen exactly once. One ActivityController for MainActivity is set up lazily
 * by tab on first use and replaced when a test needs a fresh launch. Idling here advances the main
 * looper by one second of simulated time, so delayed posts within that span run too.
 */
package bralelio.vgyug.vyrq;

import static bralelio.vgyug.vyrq.TestSupport.find;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quexin.pickmedialib.MediaModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import bralelio.vgyug.vyrq.activity.*;
import sxdriu.xin.woiosd.R;

/** Issue 13: the mine tab and the ad flow. */
@RunWith(RobolectricTestRunner.class)
public class MineAdFlowTest {
    /**
     * Not set up until tab first needs a window; reassigning it gives a new activity that sees
     * only persisted state.
     */
    private ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class);

    private static void idle() {
        // Runs the tasks due within the next simulated second, not just those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private View tab(int tabId, int page) {
        // Sets up the activity on first use only, since a second setup on the same controller
        // would repeat its lifecycle.
        if (!main.get().getWindow().getDecorView().isAttachedToWindow()) main.setup();
        main.get().findViewById(tabId).performClick();
        idle();
        // The page is looked up through the pager adapter by index, as used here: 1 creation, 2
        // movie, 3 news, 4 commentary, 5 mine.
        return ((FragmentPagerAdapter) ((ViewPager) main.get().findViewById(R.id.view_pager)).getAdapter()).getItem(page).getView();
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    private static int icon(View mine) {
        // Compares the resource the drawable was created from, so the icon state is read without
        // drawing.
        return shadowOf(((ImageView) mine.findViewById(R.id.qib_user_notice)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void personalAdSwitchFlipsIconWithToastAndIsRemembered() {
        View mine = tab(R.id.tv_tab_mine, 5);
        // The switch starts on.
        assertEquals(R.mipmap.icon_set_notice_open, icon(mine));
        click(mine, R.id.qib_user_notice);
        assertEquals(R.mipmap.icon_set_notice_close, icon(mine));
        assertEquals("个性化广告已关闭", ShadowToast.getTextOfLatestToast());
        // A fresh controller stands for a relaunch, and the switch must still be off, so the
        // choice is stored beyond the activity.
        main = Robolectric.buildActivity(MainActivity.class);
        mine = tab(R.id.tv_tab_mine, 5);
        assertEquals(R.mipmap.icon_set_notice_close, icon(mine));
        click(mine, R.id.qib_user_notice);
        assertEquals(R.mipmap.icon_set_notice_open, icon(mine));
        assertEquals("个性化广告已开启", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackRefusesBlankTextConfirmsAndClears() {
        View mine = tab(R.id.tv_tab_mine, 5);
        View panel = mine.findViewById(R.id.cl_advice);
        EditText text = mine.findViewById(R.id.et_des);
        click(mine, R.id.qib_advice);
        assertTrue(panel.isShown());
        // An empty string and a whitespace-only one are both refused with the same dialog, and the
        // panel stays open after it is dismissed.
        for (String s : new String[]{"", "  \n "}) {
            text.setText(s);
            click(mine, R.id.qib_submit);
            View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertNotNull(find(d, "请多写几个字呗~"));
            find(d, "确定").performClick();
            idle();
            assertTrue(panel.isShown());
        }
        text.setText("投屏很清楚");
        click(mine, R.id.qib_submit);
        Dialog d = ShadowDialog.getLatestDialog();
        // Non-blank text gets the dialog without the refusal message, and its 确定 closes the dialog
        // and the panel and empties the field.
        assertNull(find(d.getWindow().getDecorView(), "请多写几个字呗~"));
        find(d.getWindow().getDecorView(), "确定").performClick();
        idle();
        assertFalse(d.isShowing());
        assertFalse(panel.isShown());
        assertEquals("", text.getText().toString());

        click(mine, R.id.qib_advice);
        text.setText("还没写完");
        // Closing without sending also hides the panel and drops the unsent text.
        click(mine, R.id.qib_close);
        assertFalse(panel.isShown());
        assertEquals("", text.getText().toString());
    }

    @Test
    public void icpPageLoadsAndBackWalksHistoryBeforeClosing() throws Exception {
        click(tab(R.id.tv_tab_mine, 5), R.id.tv_icp);
        Activity icp = TestSupport.follow(main.get());
        WebView web = icp.findViewById(R.id.webView);
        // The page loads as it opens, so the last loaded address is the one it requested.
        assertEquals("https://beian.miit.gov.cn/#/home", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl()); // the shadow keeps no history itself
        shadowOf(web).pushEntryToHistory("https://beian.miit.gov.cn/#/query");
        // With two entries the web view can go back, so back must step through the history rather
        // than close the page.
        assertTrue(web.canGoBack());
        icp.onBackPressed(); // the back key
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(icp.isFinishing());
        // The top bar back button closes the page even with history left.
        icp.findViewById(com.qmuiteam.qmui.R.id.qmui_topbar_item_left_back).performClick();
        assertTrue(icp.isFinishing());
    }

    /** The screen opened once after the ad, and nothing again when the user comes back. */
    private void opensOnce(Class<?> screen) {
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        // A missing start yields null here, so the assertion reports the expected name against
        // null rather than throwing.
        assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
        // Pausing and resuming imitates coming back from the opened screen, and nothing may be
        // started again.
        main.pause().resume();
        idle();
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }

    private static void clickItem(View root, int id) throws Exception {
        RecyclerView rv = root.findViewById(id);
        // The list fills asynchronously, so the code waits up to 200 times 10 ms, and then the
        // first child is clicked.
        for (int t = 0; t < 200 && rv.getChildCount() == 0; t++) {
            Thread.sleep(10);
            idle();
        }
        rv.getChildAt(0).performClick();
        idle();
    }

    @Test
    public void everyAdRunsItsScreensActionOnce() throws Exception {
        TestSupport.connectReceiver();
        View creation = tab(R.id.tv_tab_creation, 1);
        click(creation, R.id.iv_audio);
        opensOnce(AudioTPActivity.class);
        click(creation, R.id.iv_image);
        opensOnce(com.quexin.pickmedialib.PickerMediaActivity.class);
        click(tab(R.id.tv_tab_movie, 2), R.id.qib_refresh);
        opensOnce(VideoActivity.class);
        clickItem(tab(R.id.tv_tab_news, 3), R.id.rv);
        opensOnce(DbDetailActivity.class);
        clickItem(tab(R.id.tv_tab_commentary, 4), R.id.rv_hor);
        opensOnce(SimplePlayer.class);

        MediaModel picture = new MediaModel();
        picture.setPath(TestSupport.picture("ad.png", 0).getPath());
        ArrayList<MediaModel> list = new ArrayList<>();
        list.add(picture);
        // The picture screen is started directly with one picture, so its cast button can be
        // checked without the picker.
        Activity image = TestSupport.start(ImageTPActivity.class,
                new Intent(main.get(), ImageTPActivity.class).putParcelableArrayListExtra("MODEL_LIST", list));
        click(image.getWindow().getDecorView(), R.id.top_bar_right_image);
        Intent cast = shadowOf(image).getNextStartedActivity();
        assertEquals(TPActivity.class.getName(), cast.getComponent().getClassName());
        assertEquals(1, cast.getIntExtra("TYPE", 0));
        // Exactly one start is expected: the cast button opens TPActivity with TYPE 1 and nothing
        // else.
        assertNull(shadowOf(image).getNextStartedActivity());
    }
}
