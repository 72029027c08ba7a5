/*
 * Reads the device's line number through TelephonyManager, but only when the SIM is reported
 * ready.
 */
package com.miritor.nutriliteau.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class GetPhoneInfo {
	private Context contexts;
	private TelephonyManager tele;
	/**
	 * 构造方法
	 * @param context
	 */
	public GetPhoneInfo(Context context) {
		contexts = context;
		tele = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * 获取手机号
	 */
	public String getPhoneNum() {
		String phones = "";
		TelephonyManager tm = (TelephonyManager) contexts.getSystemService(Context.TELEPHONY_SERVICE);
		// SIM卡的状态
		int sgete = tm.getSimState();
		// Only the ready state reads the number. An absent SIM and every other state, such as
		// locked or unknown, return the empty string.
		if (sgete == TelephonyManager.SIM_STATE_READY) { // SIM状态良好
			// 获取手机号
			phones = tm.getLine1Number();
		} else if (sgete == TelephonyManager.SIM_STATE_ABSENT) { // SIM卡被移除或未提供
			System.out.println("对不起，当前没有SIM卡");
			phones="";
		}
		return phones;
	}
}
