/*
 * Screen for typing a web address and sending it to WebScreenshotActivity. init wires the back
 * button and the screenshot button, and the screenshot button passes the typed text as the "url"
 * extra. onWebInputBtnClick edits the same text with shortcut prefixes and suffixes. Every view is
 * reached through getCachedView, which memoizes findViewById.
 */
package bralelio.vgyug.vyrq.activity;

import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import bralelio.vgyug.vyrq.ad.AdActivity;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import org.jetbrains.anko.internals.AnkoInternals;

import sxdriu.xin.woiosd.R;

/**
 * @ClassName WebInputActivity
 */
public final class WebInputActivity extends AdActivity {
    /**
     * Created on first use by getCachedView; its keys are boxed view ids.
     */
    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_input;
    }

    @Override
    protected void init() {
        ((QMUITopBarLayout) getCachedView(R.id.topBar)).setTitle("网页截图");
        ((QMUITopBarLayout) getCachedView(R.id.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                WebInputActivity.this.finish();
            }
        });

        getCachedView(R.id.tv_screenshot).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                EditText editText = (EditText) getCachedView(R.id.et_web);
                String url = editText.getText().toString();
                // Only an empty string is rejected; whitespace-only or malformed text is passed
                // through unchanged.
                if (url.length() == 0) {
                    ToastUtils.showShort("请输入网址");
                } else {
                    AnkoInternals.internalStartActivity(WebInputActivity.this, WebScreenshotActivity.class, new Pair[]{TuplesKt.to("url", url)});
                }
            }
        });
    }

    public final void onWebInputBtnClick(View v) {
        StringBuilder builder;
        String sPre;
        if (Intrinsics.areEqual(v, (QMUIAlphaImageButton) getCachedView(R.id.qib_https))) {
            builder = new StringBuilder();
            EditText editText = (EditText) getCachedView(R.id.et_web);
            sPre = builder.append("https://").append(editText.getText()).toString();
        } else if (Intrinsics.areEqual(v, (QMUIAlphaImageButton) getCachedView(R.id.qib_http))) {
            builder = new StringBuilder();
            EditText editText = (EditText) getCachedView(R.id.et_web);
            sPre = builder.append("http://").append(editText.getText()).toString();
        } else if (Intrinsics.areEqual(v, (QMUIAlphaImageButton) getCachedView(R.id.qib_www))) {
            builder = new StringBuilder();
            EditText editText = (EditText) getCachedView(R.id.et_web);
            sPre = builder.append("www.").append(editText.getText()).toString();
        } else if (Intrinsics.areEqual(v, (QMUIAlphaImageButton) getCachedView(R.id.qib_com))) {
            builder = new StringBuilder();
            EditText editText = (EditText) getCachedView(R.id.et_web);
            sPre = builder.append(editText.getText()).append(".com").toString();
        } else {
            return;
        }
        ((EditText) getCachedView(R.id.et_web)).setText(sPre);
        ((EditText) getCachedView(R.id.et_web)).setSelection(sPre.length());
    }

    /**
     * A null result from findViewById is stored too. Because a stored null reads back as null, the
     * lookup is simply repeated on the next call.
     */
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
}
