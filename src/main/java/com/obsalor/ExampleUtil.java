/*
 * Static helpers that check tag and alias strings and report whether a network connection is
 * active.
 */
package com.obsalor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.regex.Pattern;

/**
 * 推送相关工具
 */
public class ExampleUtil {

	/**
	 * 别名/标签只能是字母、数字、下划线、汉字和 @!#$&*+=.|
	 */
	private static final Pattern TAG_ALIAS = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_!@#$&*+=.|]+$");

	public static boolean isEmpty(String s) {
		// Null and whitespace-only strings both count as empty.
		return s == null || s.trim().length() == 0;
	}

	public static boolean isValidTagAndAlias(String s) {
		// Every character must be in the allowed set and at least one is required, so null and ""
		// both fail.
		return s != null && TAG_ALIAS.matcher(s).matches();
	}

	public static boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null, which reads as not connected.
		return info != null && info.isConnected();
	}
}
