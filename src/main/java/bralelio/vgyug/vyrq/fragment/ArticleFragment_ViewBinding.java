package bralelio.vgyug.vyrq.fragment;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.b.c_2;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.youth.banner.Banner;

import sxdriu.xin.woiosd.R;

/**
 * Binds each field by view id; a missing id or wrong view type fails when the fragment view is
 * created.
 */
public class ArticleFragment_ViewBinding implements Unbinder {
  @UiThread
  public ArticleFragment_ViewBinding(ArticleFragment target, View source) {
    target.rv = c_2.c(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.checkList = c_2.c(source, R.id.checkList, "field 'checkList'", RecyclerView.class);
    target.search = c_2.c(source, R.id.search, "field 'search'", EditText.class);
    target.qibSearch = c_2.c(source, R.id.qib_search, "field 'qibSearch'", QMUIAlphaImageButton.class);
    target.banner = c_2.c(source, R.id.banner, "field 'banner'", Banner.class);
    target.qibRefresh = c_2.c(source, R.id.qib_refresh, "field 'qibRefresh'", QMUIAlphaImageButton.class);
    target.emptyVideo = c_2.c(source, R.id.empty_video, "field 'emptyVideo'", QMUIEmptyView.class);
  }

  @Override
  public void unbind() {
  }
}
