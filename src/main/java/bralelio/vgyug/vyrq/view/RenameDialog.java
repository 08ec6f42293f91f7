/*
 * The dialog keeps the name and listener from construction and builds its content in onCreate; the
 * confirm handler reads the field only when tapped, so the listener gets whatever the user has
 * typed by then, not the starting name.
 */
package bralelio.vgyug.vyrq.view;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;

import bralelio.vgyug.vyrq.base.BaseActivity;

import sxdriu.xin.woiosd.R;

/**
 * Edits a name: the field starts with the given name, confirm hands the trimmed text to the
 * listener (an empty name is refused) and closes the dialog.
 */
public class RenameDialog extends Dialog {

    /**
     * Called at most once per accepted confirm, always with text that is non-empty after trimming.
     */
    public interface OnClickBottomListener {
        void onPositiveClick(String text);
    }

    private final String name;
    private final OnClickBottomListener listener;

    public RenameDialog(BaseActivity activity, String name, OnClickBottomListener listener) {
        super(activity, R.style.CustomDialog);
        this.name = name;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rename);
        // Outside taps do not close the dialog, so the user ends it with cancel, confirm or the
        // back key.
        setCanceledOnTouchOutside(false);

        final EditText etName = findViewById(R.id.et_name);
        etName.setText(name);
        // A null name leaves the field empty, and the cursor move is skipped because there is no
        // length to place it at.
        if (name != null) {
            etName.setSelection(name.length());
        }
        TextView cancel = findViewById(R.id.tv_cancel);
        TextView confirm = findViewById(R.id.tv_confirm);
        cancel.setOnClickListener(v -> dismiss());
        confirm.setOnClickListener(v -> {
            String text = etName.getText().toString().trim();
            // A name of only spaces trims to empty and is refused the same way, leaving the dialog
            // open for another try.
            if (TextUtils.isEmpty(text)) {
                ToastUtils.showShort("请输入名称");
                return;
            }
            // With no listener, confirm still closes the dialog.
            if (listener != null) {
                listener.onPositiveClick(text);
            }
            dismiss();
        });
    }
}
