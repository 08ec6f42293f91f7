package bralelio.vgyug.vyrq.activity;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import bralelio.vgyug.vyrq.view.ProgressWebView;

import sxdriu.xin.woiosd.R;

/**
 * Binds topBar, webView and bannerView from the inflated layout. Each id must exist with the
 * stated type, or Utils.findRequiredViewAsType fails for that field.
 */
public class DbDetailActivity_ViewBinding implements Unbinder {
    @UiThread
    public DbDetailActivity_ViewBinding(DbDetailActivity activity, View view) {
        activity.topBar = Utils.findRequiredViewAsType(view, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
        activity.webView = Utils.findRequiredViewAsType(view, R.id.webView, "field 'webView'", ProgressWebView.class);
        activity.bannerView = Utils.findRequiredViewAsType(view, R.id.bannerView, "field 'bannerView'", ViewGroup.class);
    }

    @Override
    public void unbind() {
    }
}
