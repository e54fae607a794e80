/*
 * Stand-in for the Baidu search SDK (com.baidu.mapapi.search.poi), which no Maven registry serves and
 * whose answers come from Baidu's servers. A city search answers, on the main thread, the stand-in's
 * places (NearbyPlaces) whose name or address holds the keyword, in the city asked for when the search
 * is limited to it; pages (from 0) of pageCapacity places.
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.NearbyPlaces;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        List<PoiInfo> found = new ArrayList<>();
        for (PoiInfo poi : NearbyPlaces.all()) {
            boolean inCity = !option.cityLimit || poi.city.contains(option.city) || option.city.contains(poi.city);
            if (inCity && (poi.name.contains(option.keyword) || poi.address.contains(option.keyword))) found.add(poi);
        }
        int from = Math.min(option.pageNum * option.pageCapacity, found.size());
        PoiResult result = new PoiResult(new ArrayList<>(found.subList(from, Math.min(from + option.pageCapacity, found.size()))));
        handler.post(() -> {
            if (listener != null) listener.onGetPoiResult(result);
        });
        return true;
    }
}
