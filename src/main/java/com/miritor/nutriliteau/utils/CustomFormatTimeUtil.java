/*
 * Converts between formatted date strings, Unix-time seconds and Date objects, and pads hour,
 * minute and second fields to two digits. Longs here are whole seconds, so values from ForLong or
 * ForLong2 can be passed straight to ForDate.
 */
package com.miritor.nutriliteau.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CustomFormatTimeUtil {
    /************************************* 需求 : 转化时间为 * yyyy-MM-dd HH:mm*************************************************/
    // java时间取得
    public static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static final SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * 功    能：自定义字符串转long工具
     */
    public static long ForLong(String cumtomstring) throws ParseException {
        // Parses with the minute pattern in the default time zone, then integer-divides
        // milliseconds by 1000. Text that does not match the pattern throws ParseException.
        return sdf.parse(cumtomstring).getTime() / 1000;
    }

    public static long ForLong2(String cumtomstring) throws ParseException {
        return sdf2.parse(cumtomstring).getTime() / 1000;
    }

    /**
     * 功    能：long转 时间 工具
     */
    public static Date ForDate(long time){
        return new Date(time * 1000);
    }

    /**
     * 功    能：自定义字符串格式 yyyy-MM-DDThh:mm:ss.sTZD
     */
    public static String GreeknFormat(String cumtomstring) {
        // Plus signs become T before splitting, so input shaped as date T time + zone splits into
        // date, time and zone, and only the first two are joined with a space. Text with neither T
        // nor plus gives one piece, and parts[1] then throws ArrayIndexOutOfBoundsException.
        String[] parts = cumtomstring.replace("+","T").split("T");
        return parts[0] + " " + parts[1];
    }

    /**
     * 功能：Date转化小时
     */
    public static String ForHours(Date sdate) {
        // Values up to 9 get a leading zero, so 7 gives 07 and 15 stays 15.
        return (sdate.getHours() <= 9) ? "0" + sdate.getHours() : "" + sdate.getHours();
    }

    /**
     * 功能：Date转化分钟
     */
    public static String ForMinutes(Date sdate) {
        return (sdate.getMinutes() <= 9) ? "0" + sdate.getMinutes() : "" + sdate.getMinutes();
    }

    /**
     * 功能：Date转化秒
     */
    public static String ForSeconds(Date sdate) {
        return (sdate.getSeconds() <= 9) ? "0" + sdate.getSeconds() : "" + sdate.getSeconds();
    }

}
