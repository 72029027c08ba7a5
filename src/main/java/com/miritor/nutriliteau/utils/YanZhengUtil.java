/*
 * Accepts exactly 11 digits starting with 1 and a second digit from 3 to 9, e.g. 13000000000
 * passes while 12000000000 and null fail.
 */
package com.miritor.nutriliteau.utils;

import java.util.regex.Pattern;

/**
 * 验证工具
 */
public class YanZhengUtil {

    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 是否是11位手机号
     */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }
}
