/*
 * Opens the public ICP filing site in a WebView with JavaScript, DOM storage and zoom enabled. The
 * toolbar back button and the base class's back hook both go through doOnBackPressed, which steps
 * back through the page history and closes the screen only when there is none.
 */
package bralelio.vgyug.vyrq.activity;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import bralelio.vgyug.vyrq.ad.AdActivity;
import bralelio.vgyug.vyrq.view.ProgressWebView;

import sxdriu.xin.woiosd.R;

public class IcpActivity extends AdActivity {
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;

    @BindView(R.id.webView)
    ProgressWebView webView;

    private WebSettings webSettings;

    @Override
    protected void init() {
        topBar.addLeftBackImageButton().setOnClickListener((v) -> this.onBackClick(v));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later, makes the WebView draw the whole document instead of only its
            // visible part; older versions lack this call.
            WebView.enableSlowWholeDocumentDraw();
        }

        topBar.setTitle("ICP/IP地址/域名信息备案管理系统").setTextColor(Color.BLACK);

        // webSettings must be assigned here before configureWebSettings runs, because that method
        // reads the field and takes no parameter.
        webSettings = webView.getSettings();
        configureWebSettings();
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl("https://beian.miit.gov.cn/#/home");
    }

    private void onBackClick(View view) {
        doOnBackPressed();
    }

    private void configureWebSettings() {
        webSettings.setDefaultTextEncodingName("UTF-8");//设置默认为utf-8
        webSettings.setUserAgentString("User-Agent:Android");//设置用户代理
        webSettings.setJavaScriptEnabled(true);//允许执行js
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过JS打开新窗口
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 关闭webview中缓存
        webSettings.setDomStorageEnabled(true);//开启本地DOM存储
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);//开启 Application Caches
        webSettings.setAllowFileAccess(true); // 设置可以访问文件
        webSettings.setSavePassword(true);//设置webview保存密码
        webSettings.setSupportZoom(true); //支持缩放
        webSettings.setBuiltInZoomControls(true); //设置内置的缩放控件
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); //支持内容重新布局
        webSettings.setUseWideViewPort(true); //自适应屏幕
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_icp;
    }

    /**
     * Routes the base class's back hook to the same history-aware path as the toolbar button.
     */
    @Override
    protected void handleBack() {
        doOnBackPressed();
    }

    @Override
    protected void doOnBackPressed() {
        // The base handling runs first, then the WebView's own history decides between going back
        // one page and finishing.
        super.doOnBackPressed();
        if (webView != null && webView.canGoBack()) {
            webView.goBack();//返回上一页面
        } else {
            finish();
        }
    }
}
