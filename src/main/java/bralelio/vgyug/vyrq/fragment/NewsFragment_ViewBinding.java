/*
 * Looks up the list, top bar and feed container of a NewsFragment layout by id and assigns them to
 * the fragment's fields; a missing view makes the lookup throw. No listeners are registered, so
 * unbind has nothing to undo.
 */
package bralelio.vgyug.vyrq.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import sxdriu.xin.woiosd.R;

public class NewsFragment_ViewBinding implements Unbinder {
  //region 3. 构造函数 / 生命周期（onCreate / onDestroy / init）
  @UiThread
  public NewsFragment_ViewBinding(NewsFragment target, View source) {
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
    target.flFeed = Utils.findRequiredViewAsType(source, R.id.fl_feed, "field 'flFeed'", FrameLayout.class);
  }
  //endregion

  @Override
  public void unbind() {
  }
}
