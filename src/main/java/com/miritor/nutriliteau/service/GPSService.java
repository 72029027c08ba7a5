package com.miritor.nutriliteau.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

/**
 * 后台定位: 把最新的纬度/经度存到UserInfo的"wei_du"/"jin_du"(MyAddressActivity读取)
 */
public class GPSService extends Service implements LocationListener {
	private LocationManager mLocationManager;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		try {
			for (String provider : mLocationManager.getProviders(true)) {
				Location last = mLocationManager.getLastKnownLocation(provider);
				if (last != null) {
					onLocationChanged(last);
				}
				mLocationManager.requestLocationUpdates(provider, 60 * 1000, 10, this);
			}
		} catch (SecurityException e) {
			// 没有定位权限
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mLocationManager.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location location) {
		SharedPreferences.Editor editor = getSharedPreferences("UserInfo", MODE_PRIVATE).edit();
		editor.putString("wei_du", String.valueOf(location.getLatitude()));
		editor.putString("jin_du", String.valueOf(location.getLongitude()));
		editor.apply();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
