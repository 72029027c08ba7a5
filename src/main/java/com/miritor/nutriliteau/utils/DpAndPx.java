/*
 * Converts between dp and px using the display density, rounding to the nearest int.
 */
package com.miritor.nutriliteau.utils;

import android.content.Context;

/**
 * dp 与 px 转换
 */
public class DpAndPx {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds half up; 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
