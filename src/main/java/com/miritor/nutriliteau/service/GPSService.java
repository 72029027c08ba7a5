/*
 * Runs as a service whose onBind returns null, so callers start it rather than bind to it.
 * Creating it subscribes the service itself to AMap location updates, and destroying it
 * unsubscribes. Each AMapLocation fix is written to the UserInfo preferences first and then sent
 * through UserModel.updateUser, together with the stored ID and AuthToken.
 */
package com.miritor.nutriliteau.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.miritor.nutriliteau.bean.Ret;
import com.miritor.nutriliteau.model.UserModel;

import java.util.HashMap;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * 后台定位(高德): 把最新的纬度/经度存到UserInfo的"wei_du"/"jin_du"(MyAddressActivity读取),
 * 并上传到服务器(附近的人/动态按它排序)
 */
public class GPSService extends Service implements AMapLocationListener {
	private LocationManagerProxy mLocationManagerProxy;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mLocationManagerProxy = LocationManagerProxy.getInstance(this);
		try {
			// Asks for updates at most every 60 * 1000 = 60 000 ms and 10 m, delivered to this
			// listener; without location permission the service keeps running with no updates.
			mLocationManagerProxy.requestLocationData("lbs", 60 * 1000, 10, this);
		} catch (SecurityException e) {
			// 没有定位权限
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// removeUpdates comes before destroy, so the proxy stops calling this listener before it
		// is torn down.
		mLocationManagerProxy.removeUpdates(this);
		mLocationManagerProxy.destroy();
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		SharedPreferences sp = getSharedPreferences("UserInfo", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("wei_du", String.valueOf(location.getLatitude()));
		editor.putString("jin_du", String.valueOf(location.getLongitude()));
		// apply writes in the background, so the coordinates are saved even if the upload below
		// fails.
		editor.apply();
		HashMap<String, Object> map = new HashMap<>();
		map.put("Id", sp.getString("ID", ""));
		map.put("AuthToken", sp.getString("AuthToken", ""));
		map.put("Latitude", location.getLatitude());
		map.put("Longitude", location.getLongitude());
		// Both callbacks are empty, so the upload's outcome never changes local state.
		new UserModel().updateUser(map).enqueue(new Callback<Ret>() {
			@Override
			public void onResponse(Response<Ret> response, Retrofit retrofit) {
			}

			@Override
			public void onFailure(Throwable t) {
			}
		});
	}

	/**
	 * Only the AMapLocation overload does any work; this and the provider callbacks exist only to
	 * satisfy the listener interface.
	 */
	@Override
	public void onLocationChanged(Location location) {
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
