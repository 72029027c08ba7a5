// Stand-in for the AMap location SDK (location service, not served by any registry): takes fixes from
// Android's LocationManager (the last known fix, then updates, of every enabled provider but the
// passive one) and hands them to the listener as AMapLocations on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {
    private final LocationManager manager;
    private final Map<AMapLocationListener, LocationListener> requests = new HashMap<AMapLocationListener, LocationListener>();

    private LocationManagerProxy(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    /** The provider name ("lbs") is not a platform provider; all enabled providers are used. */
    public void requestLocationData(String provider, long minTime, float minDistance,
            final AMapLocationListener listener) {
        final LocationListener forward = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (requests.get(listener) == this) {
                    listener.onLocationChanged(new AMapLocation(location));
                }
            }
        };
        requests.put(listener, forward);
        Handler main = new Handler(Looper.getMainLooper());
        for (String name : manager.getProviders(true)) {
            if (name.equals(LocationManager.PASSIVE_PROVIDER)) {
                continue; // it only repeats the other providers' fixes
            }
            final Location last = manager.getLastKnownLocation(name);
            if (last != null) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        forward.onLocationChanged(last);
                    }
                });
            }
            manager.requestLocationUpdates(name, Math.max(minTime, 0), minDistance, forward, Looper.getMainLooper());
        }
    }

    public void removeUpdates(AMapLocationListener listener) {
        LocationListener forward = requests.remove(listener);
        if (forward != null) {
            manager.removeUpdates(forward);
        }
    }

    public void destroy() {
        for (LocationListener forward : requests.values()) {
            manager.removeUpdates(forward);
        }
        requests.clear();
    }
}
