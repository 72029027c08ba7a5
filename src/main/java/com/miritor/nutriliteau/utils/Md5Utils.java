/*
 * Hashes the UTF-8 bytes of text with MD5 into 32 lowercase hex characters; a null text surfaces
 * as a RuntimeException.
 */
package com.miritor.nutriliteau.utils;

import java.security.MessageDigest;

/**
 * MD5 加密
 */
public class Md5Utils {

    /**
     * 返回小写十六进制的 MD5 (UTF-8)
     */
    public static String encode(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns a signed byte such as -1 into 255, printed as ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
