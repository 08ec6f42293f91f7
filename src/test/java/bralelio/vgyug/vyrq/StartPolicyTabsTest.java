/*
 * Robolectric tests of the app's first start through its launcher intent. A consent dialog
 * appears; agreeing initialises the SDK, leads to the main screen and is remembered on the next
 * launch, while disagreeing closes without the SDK and asks again. The policy test clicks the two
 * clickable spans in the dialog text and the two entries on the Mine tab, and checks each opens a
 * WebView on an asset page naming that policy. The last test clicks all six tabs in turn and
 * checks each page is selected, shown and filled.
 */
package bralelio.vgyug.vyrq;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Scanner;

import bralelio.vgyug.vyrq.activity.LauncherActivity;
import sxdriu.xin.woiosd.R;

/** Issue 7: first start and consent, the policy pages, the six tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartPolicyTabsTest {
    /**
     * Tab ids in pager order: index i here must be pager page i, as page() asserts.
     */
    private static final int[] TABS = {R.id.tv_tab_home, R.id.tv_tab_creation, R.id.tv_tab_movie,
            R.id.tv_tab_news, R.id.tv_tab_commentary, R.id.tv_tab_mine};

    /**
     * Starts whatever activity the manifest declares for launching, with that same intent, so the
     * tests take the real entry point.
     */
    private Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent i = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return TestSupport.start(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i);
    }

    /**
     * Class name of the activity last started by a, or null if none; it takes that intent off the
     * shadow's queue.
     */
    private static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void agreeStartsSdkOpensMainAndIsRemembered() throws Exception {
        Activity start = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.message)).getText().toString().contains("《用户协议》和《隐私政策》"));
        assertTrue(dialog.findViewById(R.id.disagree).isShown());
        dialog.findViewById(R.id.agree).performClick();
        // Lets the dialog close and the work posted by the click run before anything is checked.
        TestSupport.idle();
        assertFalse(dialog.isShowing());
        assertTrue(start.isFinishing());
        assertFalse(App.getInstance().deviceList.isEmpty()); // initSdk ran: the receiver was found
        // The start screen opens another one, which starts MainActivity; on the second launch
        // LauncherActivity starts at once with no dialog, which shows that consent was stored.
        assertEquals(MainActivity.class.getName(), next(TestSupport.follow(start)));

        // Clears the recorded dialogs, so getLatestDialog sees only what the next launch shows.
        ShadowDialog.reset();
        Activity again = launch();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(LauncherActivity.class.getName(), next(again));
    }

    @Test
    public void disagreeClosesWithoutSdkAndAsksAgain() throws Exception {
        Activity start = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.disagree).performClick();
        TestSupport.idle();
        assertTrue(start.isFinishing());
        assertNull(next(start));
        // An empty device list shows that initSdk did not run.
        assertTrue(App.getInstance().deviceList.isEmpty());
        ShadowDialog.reset();
        launch();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void policyPagesOpenFromDialogLinksAndMineTab() throws Exception {
        Activity start = launch();
        TextView msg = ShadowDialog.getLatestDialog().findViewById(R.id.message);
        Spanned text = (Spanned) msg.getText();
        String[] titles = {"用户协议", "隐私政策"};
        for (String title : titles) {
            int at = text.toString().indexOf("《" + title + "》");
            // Each title plus its two brackets is 6 characters (4 + 2), so exactly one span must
            // cover exactly that range.
            ClickableSpan[] spans = text.getSpans(at, at + 6, ClickableSpan.class);
            assertEquals(1, spans.length);
            assertEquals(at, text.getSpanStart(spans[0]));
            assertEquals(at + 6, text.getSpanEnd(spans[0]));
            spans[0].onClick(msg);
            assertPage(start, title);
        }
        MainActivity main = TestSupport.start(MainActivity.class, null);
        main.findViewById(R.id.tv_tab_mine).performClick();
        // Mine is page 5; its two entries must open the same pages as the dialog links.
        View mine = page(main, 5).getView();
        mine.findViewById(R.id.qib_user).performClick();
        assertPage(main, titles[0]);
        mine.findViewById(R.id.qib_private).performClick();
        assertPage(main, titles[1]);
    }

    private static void assertPage(Activity from, String title) throws Exception {
        Activity page = TestSupport.follow(from);
        String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file:///android_asset/"));
        String html = new Scanner(page.getAssets().open(url.substring(22)), "UTF-8").useDelimiter("\\A").next();
        assertTrue(html.contains(title));
    }

    /**
     * Idles so the tab click's page change is applied, asserts the pager is on page i and returns
     * the adapter's fragment for that page.
     */
    private static androidx.fragment.app.Fragment page(MainActivity main, int i) {
        ViewPager pager = main.findViewById(R.id.view_pager);
        TestSupport.idle();
        assertEquals(i, pager.getCurrentItem());
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
    }

    @Test
    public void sixTabsShowTheirFilledScreens() throws Exception {
        MainActivity main = TestSupport.start(MainActivity.class, null);
        View[] views = new View[6];
        for (int i = 0; i < 6; i++) {
            main.findViewById(TABS[i]).performClick();
            views[i] = page(main, i).getView();
            assertTrue(main.findViewById(TABS[i]).isSelected());
            assertTrue(views[i].isShown());
        }
        // Each filled page is checked by its content: a network name, an ad text ("广告", ad), or
        // the item count of a list.
        assertFalse(((TextView) views[0].findViewById(R.id.tv_network_name)).getText().toString().isEmpty());
        assertEquals("广告", ad(views[1], R.id.fl_ad));
        assertEquals(10, ((Banner) views[2].findViewById(R.id.banner)).getRealCount());
        assertEquals(5, count(views[2], R.id.checkList));
        // The news list is filled off the main thread: poll at most 200 times, 10 ms apart (about
        // 2 s), idling so posted results arrive.
        for (int t = 0; t < 200 && count(views[3], R.id.rv) == 0; t++) {
            Thread.sleep(10);
            TestSupport.idle();
        }
        assertEquals(95, count(views[3], R.id.rv));
        assertEquals("广告", ad(views[3], R.id.fl_feed));
        assertEquals(19, count(views[4], R.id.rv_hor));
        assertEquals(80, count(views[4], R.id.rv));
        assertEquals("广告", ad(views[4], R.id.fl_feed));
    }

    private static int count(View root, int id) {
        return ((RecyclerView) root.findViewById(id)).getAdapter().getItemCount();
    }

    /**
     * Reads the text of the container's first child, which must be a TextView, or the cast throws.
     */
    private static CharSequence ad(View root, int id) {
        return ((TextView) ((ViewGroup) root.findViewById(id)).getChildAt(0)).getText();
    }
}
