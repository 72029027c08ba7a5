/*
 * Formats a millisecond timestamp for a chat list by comparing calendar days in the default time
 * zone, not 24-hour spans, so 00:01 today and 23:59 the day before land on different days.
 */
package com.miritor.nutriliteau.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间显示工具
 */
public class TimeUtils {

    /**
     * 聊天列表的时间: 今天 "HH:mm", 昨天 "昨天 HH:mm", 今年 "MM-dd", 更早 "yyyy-MM-dd"
     *
     * @param time 毫秒
     */
    public static String getChatTime(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Date date = new Date(time);
        Calendar yesterday = (Calendar) now.clone();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        // Checked before the year test so that on the first day of a year a time from the last day
        // of the previous year still reads as yesterday, not as a full date.
        if (yesterday.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && yesterday.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            return "昨天 " + new SimpleDateFormat("HH:mm").format(date);
        }
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            return new SimpleDateFormat("yyyy-MM-dd").format(date);
        }
        // Both times fall in the same year here; a time later today than now still gives 0, while
        // a future day gives a negative value and falls through to MM-dd.
        int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        if (days == 0) {
            return new SimpleDateFormat("HH:mm").format(date);
        }
        if (days == 1) {
            return "昨天 " + new SimpleDateFormat("HH:mm").format(date);
        }
        return new SimpleDateFormat("MM-dd").format(date);
    }
}
