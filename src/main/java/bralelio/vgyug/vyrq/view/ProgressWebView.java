package bralelio.vgyug.vyrq.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Picture;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;

/**
 * A WebView with a thin ProgressView along its top edge that follows the page load and hides at
 * 100. The progress comes from this view's own WebChromeClient, so a caller that sets another
 * chrome client gives up the bar. Links open inside the view.
 */
public class ProgressWebView extends WebView {
    private ProgressView progressView;

    public ProgressWebView(Context context) {
        super(context);
        init();
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressWarnings("deprecation")
    private void init() {
        // 3dp rounded to the nearest pixel: 8 px at density 2.75.
        int height = (int) (3 * getResources().getDisplayMetrics().density + 0.5f);
        progressView = new ProgressView(getContext());
        progressView.setColor(0xFF3462FE);
        progressView.setProgress(0);
        progressView.setVisibility(View.GONE);
        // WebView is an AbsoluteLayout, so x 0 and y 0 put the full-width bar at the top left.
        addView(progressView, new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, height, 0, 0));

        WebSettings settings = getSettings();
        // JavaScript and DOM storage are off in a plain WebView; pages here get both.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                showProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // A new load shows the bar again even when the last one reached 100 and hid it.
                showProgress(0);
            }
        });
    }

    private void showProgress(int progress) {
        if (progress >= 100) {
            progressView.setVisibility(View.GONE);
        } else {
            progressView.setVisibility(View.VISIBLE);
            // Negative values are shown as 0.
            progressView.setProgress(Math.max(progress, 0));
        }
    }

    /**
     * The page as the engine records it; where the engine gives none (a host without a page
     * renderer), what the view draws at its size.
     */
    @SuppressWarnings("deprecation")
    @Override
    public Picture capturePicture() {
        Picture picture = super.capturePicture();
        if (picture == null) {
            picture = new Picture();
            // At least 1×1, so a view not yet laid out still gives a picture to record into.
            draw(picture.beginRecording(Math.max(1, getWidth()), Math.max(1, getHeight())));
            picture.endRecording();
        }
        return picture;
    }

    /**
     * Goes back one page if there is one; returns whether it did.
     */
    public boolean onBack() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }
}
