/*
 * Settings screen with links to PrivacyActivity in two modes and to IcpActivity, a toggle for
 * personalised ads, and a feedback panel that slides in and out. All clicks go through viewClick,
 * which switches on the view id. The toggle icon and the AdSettings flag change together, and
 * initView sets the icon from the flag with the same mapping, so both stay in step across visits.
 * Submitting feedback only shows a dialog; its non-empty path clears and hides the panel.
 */
package bralelio.vgyug.vyrq.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.util.QMUIDirection;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import bralelio.vgyug.vyrq.activity.IcpActivity;
import bralelio.vgyug.vyrq.activity.PrivacyActivity;
import bralelio.vgyug.vyrq.ad.AdFragment;
import bralelio.vgyug.vyrq.ad.AdSettings;

import sxdriu.xin.woiosd.R;

public class MineFragment extends AdFragment {

    @BindView(R.id.cl_advice)
    ConstraintLayout clAdvice;
    @BindView(R.id.et_des)
    EditText etDes;
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.qib_user_notice)
    ImageView qib_user_notice;

    @OnClick({R.id.qib_private, R.id.qib_user, R.id.qib_user_notice, R.id.qib_advice, R.id.qib_close,R.id.qib_submit, R.id.tv_icp})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.qib_private:
                // The int argument selects which page PrivacyActivity shows: 0 for qib_private, 1
                // for qib_user.
                PrivacyActivity.start(mActivity, 0);
                break;
            case R.id.qib_user:
                PrivacyActivity.start(mActivity, 1);
                break;
            case R.id.qib_user_notice:
                // Flip the icon and the stored flag together, so the icon keeps matching
                // AdSettings.
                if (AdSettings.isPersonalAdEnabled()) {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
                    AdSettings.setPersonalAdEnabled(false);
                    Toast.makeText(mActivity, "个性化广告已关闭", Toast.LENGTH_SHORT).show();
                } else {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
                    AdSettings.setPersonalAdEnabled(true);
                    Toast.makeText(mActivity, "个性化广告已开启", Toast.LENGTH_SHORT).show();
                }
                break;

            // 意见反馈
            case R.id.qib_advice:
                showViewWithAnimation(clAdvice);
                break;
            case R.id.qib_close:
                // Clear the draft before hiding so the panel reopens empty.
                etDes.setText("");
                hideViewWithAnimation(clAdvice);
                break;
            case R.id.qib_submit:
                QMUIDialog.MessageDialogBuilder dialog = null;
                // trim() makes whitespace-only input count as empty, so three spaces get the
                // prompt to write more.
                if (etDes.getText().toString().trim().isEmpty()) {
                    dialog = new QMUIDialog.MessageDialogBuilder(mActivity);
                    dialog.setMessage("请多写几个字呗~").addAction("确定", (dialog1, which) -> {
                        dialog1.dismiss();
                    });
                } else {
                    dialog = new QMUIDialog.MessageDialogBuilder(mActivity);
                    dialog.setMessage("您的反馈已经提交，我们会尽快查看，谢谢您的反馈！").addAction("确定", (dialog1, which) -> {
                        // Only the success path clears the text and hides the panel; the
                        // empty-input dialog just closes itself.
                        clearFeedbackAndDismiss(dialog1, which);
                    });
                }
                // Both branches assign dialog, so show() always has a builder here.
                dialog.show();


                break;

            case R.id.tv_icp:
                startActivity(new Intent(context, IcpActivity.class));
                break;
        }
    }

    private void clearFeedbackAndDismiss(QMUIDialog dialog1, int which) {
        hideViewWithAnimation(clAdvice);
        etDes.setText("");
        dialog1.dismiss();
    }

    private void showViewWithAnimation(View view) {
        // Slides up from the bottom over 500 ms; the view is marked VISIBLE only when the
        // animation ends.
        QMUIViewHelper.slideIn(
                view,
                500,
                new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        view.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                },
                true,
                QMUIDirection.BOTTOM_TO_TOP);
    }

    private void hideViewWithAnimation(View view) {
        // Slides down over 200 ms, faster than the 500 ms slide-in; its listener does nothing at
        // the end.
        QMUIViewHelper.slideOut(
                view,
                200,
                new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                },
                true,
                QMUIDirection.TOP_TO_BOTTOM);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView() {
        // setTitle returns the title view, so the black colour applies to the title text.
        topBar.setTitle("我的").setTextColor(Color.BLACK);
        // Same icon mapping as the toggle in viewClick, so the screen opens showing the current
        // flag.
        if (AdSettings.isPersonalAdEnabled()) {
            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
        } else {
            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
        }
    }
}
