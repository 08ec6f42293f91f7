/*
 * Assigns the five views of a VideoFragment layout to the fragment's fields by resource id: the
 * two lists, the feed container, the top bar and the cover image. Each lookup throws if the id is
 * absent or the view has another type, instead of leaving a field null. No listeners are set here,
 * so unbind is empty.
 */
package bralelio.vgyug.vyrq.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import sxdriu.xin.woiosd.R;

public class VideoFragment_ViewBinding implements Unbinder {
  //region 3. 构造函数 / 生命周期（onCreate / onDestroy / init）
  @UiThread
  public VideoFragment_ViewBinding(VideoFragment target, View source) {
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.flFeed = Utils.findRequiredViewAsType(source, R.id.fl_feed, "field 'flFeed'", FrameLayout.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", QMUIRadiusImageView2.class);
    target.rvHor = Utils.findRequiredViewAsType(source, R.id.rv_hor, "field 'rvHor'", RecyclerView.class);
  }
  //endregion

  @Override
  public void unbind() {
  }
}
