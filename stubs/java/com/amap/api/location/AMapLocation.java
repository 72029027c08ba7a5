// Stand-in for the AMap location SDK (location service, not served by any registry): a fix from
// Android's location service, with the province, city, district, area code and (extras "citycode",
// "desc") city code and description of the nearest of the stand-in's places.
package com.amap.api.location;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.List;

public class AMapLocation extends Location {
    private String province = "";
    private String city = "";
    private String district = "";
    private String adCode = "";

    AMapLocation(Location location) {
        super(location);
        List<PoiItem> near = PoiItem.find(null, null, null,
                new LatLonPoint(getLatitude(), getLongitude()), Integer.MAX_VALUE);
        if (!near.isEmpty()) {
            PoiItem place = near.get(0);
            province = place.getProvinceName();
            city = place.getCityName();
            district = place.getAdName();
            adCode = place.getAdCode();
            Bundle extras = new Bundle();
            extras.putString("citycode", place.getCityCode());
            extras.putString("desc", province + city + district + place.getSnippet());
            setExtras(extras);
        }
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAdCode() {
        return adCode;
    }
}
