/*
 * Butter Knife binding that fills VideoActivity's three @BindView fields from the inflated layout.
 */
package bralelio.vgyug.vyrq.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import sxdriu.xin.woiosd.R;

public class VideoActivity_ViewBinding implements Unbinder {
    @UiThread
    public VideoActivity_ViewBinding(VideoActivity target, View source) {
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        target.emptyVideo = Utils.findRequiredViewAsType(source, R.id.empty_video, "field 'emptyVideo'", QMUIEmptyView.class);
    }

    @Override
    public void unbind() {
    }
}
