// Stand-in for the AMap location SDK (location service, not served by any registry): told each new fix.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
    void onLocationChanged(AMapLocation location);
}
