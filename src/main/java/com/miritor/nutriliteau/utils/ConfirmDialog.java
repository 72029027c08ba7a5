/*
 * Builds a title, an optional message and two equal-width buttons entirely in code, then shows
 * itself. Button clicks are forwarded to an OnDialogClickListener, which the caller sets after
 * construction.
 */
package com.miritor.nutriliteau.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 确认对话框: 标题, 内容, 左边取消按钮, 右边确定按钮. 创建后立即显示.
 */
public class ConfirmDialog extends Dialog {

    /**
     * Read when a click happens, so setting it after the constructor's show still works; while it
     * is null, clicks do nothing.
     */
    private OnDialogClickListener onDialogClickListener;

    public ConfirmDialog(Context context, String title, String content, String cancelText, String okText) {
        super(context);
        // Must run before setContentView, or the window has already been set up with its title
        // bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp becomes pixels for the current density; at density 2 that is 32 px around the
        // content, and 16 px above the message.
        int padding = DpAndPx.dip2px(context, 16);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView tvTitle = new TextView(context);
        tvTitle.setText(title);
        tvTitle.setTextSize(18);
        root.addView(tvTitle);

        // A null or empty message adds no view, so the buttons sit straight under the title.
        if (!TextUtils.isEmpty(content)) {
            TextView tvContent = new TextView(context);
            tvContent.setText(content);
            tvContent.setPadding(0, padding / 2, 0, 0);
            root.addView(tvContent);
        }

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setPadding(0, padding, 0, 0);
        Button btCancel = new Button(context);
        btCancel.setText(cancelText);
        // Neither button dismisses the dialog; the listener decides whether to call dismiss.
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogClickListener != null) {
                    onDialogClickListener.onCancelClick();
                }
            }
        });
        Button btOk = new Button(context);
        btOk.setText(okText);
        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogClickListener != null) {
                    onDialogClickListener.onOKClick();
                }
            }
        });
        // Zero width with weight 1 gives each button half of the row.
        buttons.addView(btCancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(btOk, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);

        setContentView(root);
        show();
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    public interface OnDialogClickListener {
        void onOKClick();

        void onCancelClick();
    }
}
