/*
 * Binds the views of a MineFragment layout to the fragment's fields and connects seven clickable
 * views to the fragment's viewClick method. The constructor looks up each view by resource id in
 * the given root and writes the typed ones straight into the target's fields, so it must run
 * before the fragment uses those fields. Each clickable view is also kept in a private field so
 * that unbind can detach its listener later.
 */
package bralelio.vgyug.vyrq.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import sxdriu.xin.woiosd.R;

public class MineFragment_ViewBinding implements Unbinder {
  //region 2. 字段声明（View / 常量 / 变量）
  private View viewClose;

  /**
   * Kept only so unbind can remove the listener, as are the other six View fields.
   */
  private View viewUserNotice;

  private View viewAdvice;

  private View viewPrivate;

  private View viewIcp;

  private View viewUser;

  private View viewSubmit;
  //endregion

  //region 3. 构造函数 / 生命周期（onCreate / onDestroy / init）
  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    // Reused for every clickable lookup; each value is copied into its matching field before the
    // next lookup overwrites it.
    View view;
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
    // A missing view makes the lookup throw with this description in the message instead of
    // returning null. This view is both stored on the target as an ImageView and made clickable.
    view = Utils.findRequiredView(source, R.id.qib_user_notice, "field 'qib_user_notice' and method 'viewClick'");
    target.qib_user_notice = Utils.castView(view, R.id.qib_user_notice, "field 'qib_user_notice'", ImageView.class);
    viewUserNotice = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled. Every listener here passes the clicked view to viewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    target.clAdvice = Utils.findRequiredViewAsType(source, R.id.cl_advice, "field 'clAdvice'", ConstraintLayout.class);
    target.etDes = Utils.findRequiredViewAsType(source, R.id.et_des, "field 'etDes'", EditText.class);
    view = Utils.findRequiredView(source, R.id.qib_advice, "method 'viewClick'");
    viewAdvice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.qib_private, "method 'viewClick'");
    viewPrivate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.qib_user, "method 'viewClick'");
    viewUser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_icp, "method 'viewClick'");
    viewIcp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.qib_close, "method 'viewClick'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.qib_submit, "method 'viewClick'");
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
  }
  //endregion

  @Override
  public void unbind() {
    // Only the listeners are cleared; the fields written into the target keep their views.
    viewUserNotice.setOnClickListener(null);
    viewAdvice.setOnClickListener(null);
    viewPrivate.setOnClickListener(null);
    viewUser.setOnClickListener(null);
    viewIcp.setOnClickListener(null);
    viewClose.setOnClickListener(null);
    viewSubmit.setOnClickListener(null);
  }
}
