/*
 * Formats epoch milliseconds as date-time text.
 */
package com.miritor.nutriliteau.gps;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 定位相关工具
 */
public class AMapUtil {

    /**
     * 毫秒时间转成 "yyyy-MM-dd HH:mm:ss"
     */
    public static String convertToTime(long time) {
        // A new formatter per call avoids sharing a SimpleDateFormat across threads; it uses the
        // device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(time));
    }
}
