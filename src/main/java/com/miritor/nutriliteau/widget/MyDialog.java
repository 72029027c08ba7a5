/*
 * Passes the theme through to Dialog and adds no behaviour of its own.
 */
package com.miritor.nutriliteau.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * 加载对话框
 */
public class MyDialog extends Dialog {

    public MyDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
