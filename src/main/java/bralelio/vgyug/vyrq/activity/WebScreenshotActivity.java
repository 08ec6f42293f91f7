/*
 * Loads the address from the "url" extra into a ProgressWebView and turns the whole rendered page
 * into an image that opens in TPActivity. After the views are ready, a posted check captures at
 * once when App reports a connected device; otherwise it asks the user to connect, and
 * onDeviceReady captures later. The top-bar capture button only calls showAd. The static helpers
 * wrap instance members and are what the anonymous Runnables and listeners call.
 */
package bralelio.vgyug.vyrq.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;

import com.blankj.utilcode.util.ToastUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import bralelio.vgyug.vyrq.App;
import bralelio.vgyug.vyrq.ad.AdActivity;
import bralelio.vgyug.vyrq.base.BaseActivity;
import bralelio.vgyug.vyrq.util.ImageUtils;
import bralelio.vgyug.vyrq.view.ProgressWebView;

import kotlin.Pair;
import kotlin.TuplesKt;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.anko.internals.AnkoInternals;

import sxdriu.xin.woiosd.R;

public final class WebScreenshotActivity extends AdActivity {
    private HashMap viewCache;

    public static final BaseActivity getActivity(WebScreenshotActivity screen) {
        return screen.activity;
    }

    public static final void hideProgress(WebScreenshotActivity screen) {
        screen.hideLoading();
    }

    public static final void startCapture(WebScreenshotActivity screen) {
        screen.takeScreenshot();
    }

    public static final void onCaptureClick(WebScreenshotActivity screen) {
        screen.showAd();
    }

    /**
     * Shows the loading text, then posts the capture to the view's message queue so it runs after
     * pending work. The picture's own width and height size an ARGB_8888 bitmap at 4 bytes per
     * pixel, so a 1080x5000 page takes about 21.6 MB.
     */
    private final void takeScreenshot() {
        showLoading("正在截图");
        getCachedView(R.id.topBar).post(new Runnable() {
            @Override
            public final void run() {
                Picture picture = ((ProgressWebView) WebScreenshotActivity.this.getCachedView(R.id.webView)).capturePicture();
                Bitmap bitmap = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
                picture.draw(new Canvas(bitmap));
                String path = ImageUtils.saveBitmap(WebScreenshotActivity.getActivity(WebScreenshotActivity.this), bitmap);
                // file name is the part after the last '/'
                String fileName = path.substring(path.lastIndexOf("/") + 1);
                // The saved file is passed as a one-item MediaModel list under MODEL_LIST, with
                // TYPE 1 and AUTO_PLAY 0. If the path contains no '/', lastIndexOf returns -1, so
                // fileName becomes the whole path.
                ArrayList list = new ArrayList();
                com.quexin.pickmedialib.MediaModel model = new com.quexin.pickmedialib.MediaModel();
                model.setPath(path);
                model.setName(fileName);
                list.add(model);
                AnkoInternals.internalStartActivity(WebScreenshotActivity.this, TPActivity.class,
                        new Pair[]{TuplesKt.to("MODEL_LIST", list), TuplesKt.to("TYPE", 1), TuplesKt.to("AUTO_PLAY", 0)});
                // Loading is hidden only after TPActivity has been started.
                WebScreenshotActivity.hideProgress(WebScreenshotActivity.this);
            }
        });
    }

    @Override
    public void onDeviceReady() {
        this.takeScreenshot();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_screenshot;
    }

    @Override
    protected void onSetupWebView() {
        // enableSlowWholeDocumentDraw lets capturePicture record the full page rather than only
        // the visible part. It exists from API 21 onward and must run before any WebView is
        // created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }

    }

    @Override
    protected void afterViews() {
        super.afterViews();
        this.getCachedView(R.id.topBar).post(new Runnable() {
            @Override
            public final void run() {
                if (!App.getInstance().isConnected) {
                    ToastUtils.showShort("请先连接设备");
                    WebScreenshotActivity.this.showConnectDevice();
                } else {
                    WebScreenshotActivity.startCapture(WebScreenshotActivity.this);
                }

            }
        });
    }

    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    protected void init() {
        ((QMUITopBarLayout) getCachedView(R.id.topBar)).setTitle("网页截图");
        ((QMUITopBarLayout) getCachedView(R.id.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                WebScreenshotActivity.this.finish();
            }
        });
        // A missing or empty extra closes the screen before any page is loaded.
        String url = getIntent().getStringExtra("url");
        if (url == null || url.length() == 0) {
            finish();
            return;
        }
        ((ProgressWebView) getCachedView(R.id.webView)).loadUrl(url);
        ((QMUITopBarLayout) getCachedView(R.id.topBar)).addRightImageButton(R.mipmap.ic_tp, R.id.top_bar_right_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                WebScreenshotActivity.onCaptureClick(WebScreenshotActivity.this);
            }
        });
    }

    @Override
    protected void handleBack() {
        // When onBack returns true, the back press is consumed there; otherwise the base
        // handleBack runs.
        if (!((ProgressWebView) getCachedView(R.id.webView)).onBack()) {
            super.handleBack();
        }

    }
}
