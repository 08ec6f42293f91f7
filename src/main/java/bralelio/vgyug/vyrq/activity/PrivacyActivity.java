package bralelio.vgyug.vyrq.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import bralelio.vgyug.vyrq.base.BaseActivity;
import bralelio.vgyug.vyrq.view.ProgressWebView;

import sxdriu.xin.woiosd.R;

/**
 * Shows the bundled privacy policy (type 0) or user agreement (type 1).
 */
public class PrivacyActivity extends BaseActivity {
    private static final String EXTRA_TYPE = "type";

    private ProgressWebView webView;

    /**
     * The context may be a dialog's or the application's, so a new task is asked for when it is
     * not an activity.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy;
    }

    @Override
    protected void init() {
        // A missing or unknown type shows the privacy policy; only 1 selects the agreement.
        boolean agreement = getIntent().getIntExtra(EXTRA_TYPE, 0) == 1;
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.setTitle(agreement ? "用户协议" : "隐私政策");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());

        webView = findViewById(R.id.webView);
        // Both pages are read from the app's bundled assets, so no network is needed.
        webView.loadUrl(agreement
                ? "file:///android_asset/user_agreement.html"
                : "file:///android_asset/privacy_policy.html");
    }

    @Override
    protected void handleBack() {
        // The web view handles back first. The screen closes only when onBack returns false, or
        // when init has not yet found the view.
        if (webView == null || !webView.onBack()) {
            super.handleBack();
        }
    }
}
