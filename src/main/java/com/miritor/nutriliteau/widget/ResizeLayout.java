/*
 * Adds nothing to LinearLayout; with only the XML constructor, it must be inflated from a layout.
 */
package com.miritor.nutriliteau.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 录入页的根布局 (RecordActivity 只按这个类型取得它)
 */
public class ResizeLayout extends LinearLayout {

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
