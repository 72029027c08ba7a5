// Stand-in for the AMap services SDK (location search service, not served by any registry): a place.
// The stand-in's places are the few public places listed in /amap_places.json (a resource); find()
// searches them for the other stand-in classes.
package com.amap.api.services.core;

import android.location.Location;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Scanner;

public class PoiItem {
    private static List<PoiItem> places;

    private final String title;
    private final String type;
    private final String province;
    private final String city;
    private final String district;
    private final String adCode;
    private final String cityCode;
    private final String snippet;
    private final LatLonPoint point;

    private PoiItem(JSONObject place) throws JSONException {
        title = place.getString("name");
        type = place.getString("type");
        province = place.getString("province");
        city = place.getString("city");
        district = place.getString("district");
        adCode = place.getString("adcode");
        cityCode = place.getString("citycode");
        snippet = place.getString("address");
        point = new LatLonPoint(place.getDouble("lat"), place.getDouble("lon"));
    }

    public String getTitle() {
        return title;
    }

    public String getProvinceName() {
        return province;
    }

    public String getCityName() {
        return city;
    }

    public String getAdName() {
        return district;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getSnippet() {
        return snippet;
    }

    private static synchronized List<PoiItem> places() {
        if (places == null) {
            InputStream in = PoiItem.class.getResourceAsStream("/amap_places.json");
            try {
                JSONArray array = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                List<PoiItem> list = new ArrayList<PoiItem>();
                for (int i = 0; i < array.length(); i++) {
                    list.add(new PoiItem(array.getJSONObject(i)));
                }
                places = list;
            } catch (JSONException e) {
                throw new IllegalStateException("amap_places.json", e);
            }
        }
        return places;
    }

    private static float distance(PoiItem place, LatLonPoint centre) {
        float[] result = new float[1];
        Location.distanceBetween(centre.getLatitude(), centre.getLongitude(),
                place.point.getLatitude(), place.point.getLongitude(), result);
        return result[0];
    }

    private static boolean given(String s) {
        return s != null && s.length() > 0;
    }

    /**
     * The places whose name or address holds the keyword, whose type is one of the comma-separated
     * types and that lie in the city (city code, area code or name), each only if given, and that lie
     * within radius metres of the centre; nearest first when a centre is given.
     */
    public static List<PoiItem> find(String keyword, String types, String city, final LatLonPoint centre,
            int radius) {
        List<PoiItem> found = new ArrayList<PoiItem>();
        for (PoiItem place : places()) {
            if ((!given(keyword) || place.title.contains(keyword) || place.snippet.contains(keyword))
                    && (!given(types) || ("," + types + ",").contains("," + place.type + ","))
                    && (!given(city) || city.equals(place.cityCode) || city.equals(place.adCode)
                            || city.equals(place.city))
                    && (centre == null || distance(place, centre) <= radius)) {
                found.add(place);
            }
        }
        if (centre != null) {
            Collections.sort(found, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem a, PoiItem b) {
                    return Float.compare(distance(a, centre), distance(b, centre));
                }
            });
        }
        return found;
    }
}
