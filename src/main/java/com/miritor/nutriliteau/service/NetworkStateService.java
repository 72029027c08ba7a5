/*
 * Declares a started service with no binding and no behaviour of its own.
 */
package com.miritor.nutriliteau.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 网络状态服务: 首页退出时停止; 没有页面订阅网络状态(NetworkEvent), 所以它不做别的事
 */
public class NetworkStateService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
