// Stand-in for the AMap services SDK (location search service, not served by any registry): suggests the
// stand-in's places whose name or address holds the typed text, in the given city, answered on the main
// thread with code 0 (no text, no suggestions).
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    private final InputtipsListener listener;

    public Inputtips(Context context, InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtips(String keyword, String city) throws AMapException {
        final List<Tip> tips = new ArrayList<Tip>();
        if (keyword.length() > 0) {
            for (PoiItem place : PoiItem.find(keyword, null, city, null, 0)) {
                tips.add(new Tip(place.getTitle(), place.getCityName() + place.getAdName()));
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onGetInputtips(tips, 0);
            }
        });
    }

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }
}
