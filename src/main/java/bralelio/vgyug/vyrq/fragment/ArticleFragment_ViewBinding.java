/*
 * Binds each ArticleFragment view field to the view with its id under the given root, in
 * ButterKnife's generated style. findRequiredViewAsType throws, naming the field, when an id is
 * absent or the view has the wrong type, so a layout change that drops one of these ids fails here
 * at bind time.
 */
package bralelio.vgyug.vyrq.fragment;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.youth.banner.Banner;

import sxdriu.xin.woiosd.R;

public class ArticleFragment_ViewBinding implements Unbinder {
  @UiThread
  public ArticleFragment_ViewBinding(ArticleFragment target, View source) {
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.checkList = Utils.findRequiredViewAsType(source, R.id.checkList, "field 'checkList'", RecyclerView.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", EditText.class);
    target.qibSearch = Utils.findRequiredViewAsType(source, R.id.qib_search, "field 'qibSearch'", QMUIAlphaImageButton.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.qibRefresh = Utils.findRequiredViewAsType(source, R.id.qib_refresh, "field 'qibRefresh'", QMUIAlphaImageButton.class);
    target.emptyVideo = Utils.findRequiredViewAsType(source, R.id.empty_video, "field 'emptyVideo'", QMUIEmptyView.class);
  }

  /**
   * unbind does nothing, so the fragment's fields keep their view references after it is called.
   */
  @Override
  public void unbind() {
  }
}
