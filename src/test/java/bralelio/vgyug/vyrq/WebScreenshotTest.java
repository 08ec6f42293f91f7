package bralelio.vgyug.vyrq;

import static bralelio.vgyug.vyrq.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.quexin.pickmedialib.MediaModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import bralelio.vgyug.vyrq.activity.TPActivity;
import bralelio.vgyug.vyrq.activity.WebInputActivity;
import bralelio.vgyug.vyrq.activity.WebScreenshotActivity;
import sxdriu.xin.woiosd.R;

@RunWith(RobolectricTestRunner.class)
public class WebScreenshotTest {

    @Test
    public void creationTileTakesAddressToCastPicture() throws Exception {
        connectReceiver();
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.iv_web).performClick();
        idle();
        WebInputActivity input = (WebInputActivity) follow(main);
        EditText et = input.findViewById(R.id.et_web);
        input.findViewById(R.id.tv_screenshot).performClick();
        assertEquals("请输入网址", toast());
        assertNull(shadowOf(input).getNextStartedActivity());
        int[] buttons = {R.id.qib_https, R.id.qib_http, R.id.qib_www, R.id.qib_com};
        String[] expected = {"https://a", "http://a", "www.a", "a.com"};
        for (int i = 0; i < 4; i++) {
            et.setText("a");
            input.findViewById(buttons[i]).performClick();
            assertEquals(expected[i], et.getText().toString());
        }
        et.setText("https://example.org/");
        input.findViewById(R.id.tv_screenshot).performClick();
        WebScreenshotActivity web = (WebScreenshotActivity) follow(input);
        assertEquals("https://example.org/", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        web.findViewById(R.id.top_bar_right_image).performClick();
        idle();
        assertCast(web);
    }

    @Test
    public void castWithoutReceiverAsksForOneAndBackWalksHistory() throws Exception {
        App.getInstance().initSdk();
        assertTrue(start(WebScreenshotActivity.class, new Intent()).isFinishing());
        assertTrue(start(WebScreenshotActivity.class, new Intent().putExtra("url", "")).isFinishing());
        WebScreenshotActivity web = start(WebScreenshotActivity.class, new Intent().putExtra("url", "https://example.org/"));
        WebView view = web.findViewById(R.id.webView);
        // the history a followed link leaves (Robolectric loads no page)
        shadowOf(view).pushEntryToHistory("https://example.org/");
        shadowOf(view).pushEntryToHistory("https://example.org/next");
        web.onBackPressed();
        assertEquals("https://example.org/", view.getUrl());
        assertFalse(web.isFinishing());

        web.findViewById(R.id.top_bar_right_image).performClick();
        idle();
        assertEquals("请先连接设备", toast());
        assertNull(shadowOf(web).getNextStartedActivity());
        RecyclerView devices = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        MoviesTabTest.row(devices, 0).performClick();
        idle();
        assertTrue(App.getInstance().isConnected);
        assertCast(web);
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    private static void assertCast(WebScreenshotActivity web) {
        Intent cast = shadowOf(web).getNextStartedActivity();
        assertEquals(TPActivity.class.getName(), cast.getComponent().getClassName());
        assertEquals(1, cast.getIntExtra("TYPE", 0));
        MediaModel model = cast.<MediaModel>getParcelableArrayListExtra("MODEL_LIST").get(0);
        File file = new File(model.getPath());
        assertTrue(file.length() > 0 && file.getName().equals(model.getName()));
    }
}
