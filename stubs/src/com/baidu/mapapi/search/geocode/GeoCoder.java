/*
 * Stand-in for the Baidu search SDK (com.baidu.mapapi.search.geocode), which no Maven registry serves
 * and whose answers come from Baidu's servers. A reverse geocode answers, on the main thread, the
 * stand-in's places (NearbyPlaces) within a kilometre of the position, nearest first.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.NearbyPlaces;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        List<PoiInfo> near = new ArrayList<>();
        for (PoiInfo poi : NearbyPlaces.all()) {
            if (poi.location.distanceTo(option.location) <= 1000) near.add(poi);
        }
        near.sort(Comparator.comparingDouble(poi -> poi.location.distanceTo(option.location)));
        ReverseGeoCodeResult result = new ReverseGeoCodeResult(new ArrayList<>(near.subList(0, Math.min(option.pageSize, near.size()))));
        handler.post(() -> {
            if (listener != null) listener.onGetReverseGeoCodeResult(result);
        });
        return true;
    }
}
