/*
 * Measures the status bar as the top offset of the visible display frame of the window holding the
 * given view, and returns 0 for a null view.
 */
package com.miritor.nutriliteau.utils;

import android.graphics.Rect;
import android.view.View;

public class GetStatusBarHeight {
    /**
     * 功    能：获取状态栏高度（窗口可见区域的 top）
     * 注意事项：需要传入根结点 View，传入 null 时返回 0
     */
    public static int getStatusBarHeight(View rootView) {
        int statusHeight = 0;
        if (rootView == null) {
            return statusHeight;
        }
        Rect localRect = new Rect();
        rootView.getWindowVisibleDisplayFrame(localRect);
        statusHeight = localRect.top;
        return statusHeight;
    }
}
