/*
 * Shows a first-run consent dialog that cannot be cancelled. Its message carries two tappable
 * links that open PrivacyActivity with 1 or 0, and consent is stored in SharedPreferences.
 * showPrivacy is the entry point: it reads the "first" flag from "LuckyPrivacy" and shows the
 * dialog only while that flag is absent or true. onCreate finds the views in initView, fills the
 * text in refreshView and wires the buttons in initEvent, and show runs refreshView again.
 * Agreeing stores false under "first", so later calls show nothing; refusing stores nothing, so
 * the dialog returns on the next call.
 */
package bralelio.vgyug.vyrq.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import bralelio.vgyug.vyrq.activity.PrivacyActivity;

import sxdriu.xin.woiosd.R;

public class PrivacyDialog extends Dialog {

    private TextView messageTv;
    private Button disagree;
    private Button agree;
    private View columnLineView;
    private String title;
    private String message;
    private int imageResId = -1;
    private String negtive;
    private String positive;
    private boolean isSingle = false;
    private TextView titleTv;

    /**
     * Reported by the buttons after the dialog is dismissed. A null listener is allowed and is
     * skipped.
     */
    public interface OnClickBottomListener {
        void onYesClick();

        void onNoClick();
    }

    public OnClickBottomListener onClickBottomListener;

    public PrivacyDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    private void initEvent() {
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // apply writes the flag asynchronously. showPrivacy reads this same file and key,
                // and defaults to true when the key is absent.
                getContext().getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE)
                        .edit()
                        .putBoolean("first", false).apply();
                if (onClickBottomListener != null) {
                    onClickBottomListener.onYesClick();
                }
            }
        });
        disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onClickBottomListener != null) {
                    onClickBottomListener.onNoClick();
                }
            }
        });
    }

    private void initView() {
        disagree = findViewById(R.id.disagree);
        agree = findViewById(R.id.agree);
        titleTv = findViewById(androidx.media.R.id.title);
        messageTv = findViewById(R.id.message);
        columnLineView = findViewById(R.id.column_line);

        /**
         * 设置内容显示
         */
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Whatever spans are placed here are replaced when refreshView, which onCreate calls next,
        // sets a new builder on messageTv.
        builder.append("请你务必审慎阅读、充分理解用户协议、隐私政策各条款，包括但不限于用户注意事项、用户行为规范以及为你提供服务而收集、使用、存储你个人信息的情况等。\n" +
                "我们非常重视您的隐私和个人信息保护，您可以阅读我们完整的《用户协议》和《隐私政策》了解我们的承诺");
        /**
         * 设置部分文字点击事件
         */
        ClickableSpan clickableSpanuse = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.start(getContext(),1);
            }
        };
        ClickableSpan clickableSpanim = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.start(getContext(),0);
            }
        };
        builder.setSpan(clickableSpanuse, 9, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(clickableSpanim, 16, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageTv.setText(builder);

        /**
         * 设置部分文字颜色
         */
        ForegroundColorSpan foregroundColorSpanrichang = new ForegroundColorSpan(Color.parseColor("#3462fe"));
        ForegroundColorSpan foregroundColorSpantext = new ForegroundColorSpan(Color.parseColor("#3462fe"));
        builder.setSpan(foregroundColorSpanrichang, 9, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(foregroundColorSpantext, 16, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 开始响应点击事件
        messageTv.setMovementMethod(LinkMovementMethod.getInstance());
        messageTv.setText(builder);
    }

    private void refreshView() {

        messageTv.setText(message);

        /**
         * 设置内容显示
         */
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("请你务必审慎阅读、充分理解用户协议、隐私政策各条款，包括但不限于用户注意事项、用户行为规范以及为你提供服务而收集、使用、存储你个人信息的情况等。\n" +
                "我们非常重视您的隐私和个人信息保护，您可以阅读我们完整的《用户协议》和《隐私政策》了解我们的承诺");
        /**
         * 设置部分文字点击事件
         */
        ClickableSpan clickableSpanuse = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.start(getContext(),1);
            }
        };
        ClickableSpan clickableSpanim = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.start(getContext(),0);
            }
        };
        // Offsets 101 to 114 index UTF-16 chars of the text appended above, end exclusive, so both
        // links and their colours must be moved whenever that wording changes. The link at 101
        // opens PrivacyActivity with 1, and the one at 108 with 0.
        builder.setSpan(clickableSpanuse, 101, 107, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(clickableSpanim, 108, 114, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageTv.setText(builder);

        /**
         * 设置部分文字颜色
         */
        ForegroundColorSpan foregroundColorSpanrichang = new ForegroundColorSpan(Color.parseColor("#3462fe"));
        ForegroundColorSpan foregroundColorSpantext = new ForegroundColorSpan(Color.parseColor("#3462fe"));
        builder.setSpan(foregroundColorSpanrichang, 101, 107, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(foregroundColorSpantext, 108, 114, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 开始响应点击事件
        messageTv.setMovementMethod(LinkMovementMethod.getInstance());
        // The text is set again after the colour spans are added so that both span kinds are on
        // the shown text. LinkMovementMethod is what lets the ClickableSpans receive taps in a
        // TextView.
        messageTv.setText(builder);

        // isSingle hides the refuse button and its divider, leaving only the agree button; the
        // false default keeps both.
        if (isSingle) {
            columnLineView.setVisibility(View.GONE);
            disagree.setVisibility(View.GONE);
        } else {
            disagree.setVisibility(View.VISIBLE);
            columnLineView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true when the dialog was shown, meaning consent has not yet been given, so a caller
     * can hold back work until onYesClick. Once "first" is false, it returns false and shows
     * nothing.
     */
    public static boolean showPrivacy(Context context, OnClickBottomListener onClickBottomListener) {
        boolean firstRun = context.getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE).getBoolean("first", true);
        if (firstRun) {
            PrivacyDialog dialog = new PrivacyDialog(context);
            // setOnClickBottomListener returns the dialog, so the listener is in place before show
            // triggers onCreate and initEvent.
            dialog.setOnClickBottomListener(onClickBottomListener).show();
        }
        return firstRun;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);

        // 设置点击外部区域，Dialog是否能关闭
        setCanceledOnTouchOutside(false);
        // With outside taps and the back key both ignored, only the two buttons can close the
        // dialog.
        setCancelable(false);
        // initView must run first, because refreshView and initEvent use the views it looks up.
        initView();
        refreshView();
        initEvent();
    }

    public PrivacyDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first show, so refreshView runs twice that time. On
        // later shows it repaints the text and the button visibility.
        super.show();
        refreshView();
    }
}
