/*
 * Shows a DataModel's actors and description as HTML in a WebView. init reads the model from the
 * "model" extra that start2 puts there. loadContent then cleans the HTML with Jsoup on a
 * background thread and posts the result back to the UI thread, where the loading indicator is
 * hidden and the page is displayed.
 */
package bralelio.vgyug.vyrq.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import bralelio.vgyug.vyrq.ad.AdActivity;
import bralelio.vgyug.vyrq.entity.DataModel;
import bralelio.vgyug.vyrq.view.ProgressWebView;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import sxdriu.xin.woiosd.R;

public class DbDetailActivity extends AdActivity {
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;

    @BindView(R.id.webView)
    ProgressWebView webView;

    @BindView(R.id.bannerView)
    ViewGroup bannerView;

    @Override
    protected void init() {
        topBar.addLeftBackImageButton().setOnClickListener((v) -> this.onBackClick(v));
        // The Intent must carry a Serializable DataModel under "model", as start2 does; its title,
        // actors and des fields feed the page.
        DataModel model = (DataModel) getIntent().getSerializableExtra("model");
        topBar.setTitle(model.title);
        loadContent(model.actors + "<br><br><h3>影视剧情：</h3>" + model.des);
    }

    private void loadContent(final String content) {
        showLoading("加载中...");
        // Parsing runs off the main thread, and every view call afterwards goes through
        // topBar.post so that it happens on the UI thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Element doc = Jsoup.parse(content);
                    for (Element img : doc.getElementsByTag("img")) {
                        img.removeAttr("style");
                        // Fits each image to the page width and keeps its aspect ratio.
                        img.attr("width", "100%").attr("height", "auto");
                    }
                    // links are disabled inside the detail page
                    Elements elements = doc.getElementsByTag("a");
                    for (Element a : elements) {
                        a.removeAttr("href");
                    }


                    final String s = doc.toString();
                    topBar.post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();

                            // With a null base URL, relative links and image paths in the content
                            // are not resolved against any site.
                            webView.loadDataWithBaseURL(null, s, "text/html", "utf-8", null);

                        }
                    });

                } catch (Exception e) {
                    // When parsing fails, the loading indicator is still taken down.
                    topBar.post(() -> hideLoading());
                    e.printStackTrace();
                }
            }
        }.start();

    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail;
    }

    /**
     * Starts DbDetailActivity with the model under the same "model" key that init reads, so
     * renaming one key breaks the other.
     */
    public static void start2(Context mContext, DataModel shortVideo) {
        Intent intent = new Intent(mContext, DbDetailActivity.class);
        intent.putExtra("model", shortVideo);
        mContext.startActivity(intent);
    }

}
