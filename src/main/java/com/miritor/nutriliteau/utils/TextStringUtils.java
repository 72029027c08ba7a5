/*
 * Offers a null-or-zero-length check and UTF-8 URL encoding for query values.
 */
package com.miritor.nutriliteau.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 字符串工具
 */
public class TextStringUtils {

    public static boolean isEmpty(String str) {
        // Only null and "" count as empty; " " has length 1 and does not.
        return str == null || str.length() == 0;
    }

    /**
     * URL 编码 (UTF-8), 用于查询参数
     */
    public static String encodeString(String str) {
        try {
            // URLEncoder writes a space as + and other non-safe characters as percent-escaped
            // UTF-8 bytes.
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return str;
        }
    }
}
