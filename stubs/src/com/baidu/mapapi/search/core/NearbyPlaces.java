/*
 * Part of the stand-in for the Baidu search SDK (not a class of the real SDK): the points of interest
 * the stand-in's searches find. They are computed around the device's place (LocationClient.place()):
 * a few public places of its district, each a little further out in another direction, with
 * addresses on its street.
 */
package com.baidu.mapapi.search.core;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class NearbyPlaces {
    private static final String[] KINDS = {"政务服务中心", "人民医院", "图书馆", "实验中学", "体育中心", "汽车站", "文化广场", "派出所"};

    public static List<PoiInfo> all() {
        String[] place = LocationClient.place();
        double latitude = Double.parseDouble(place[0]);
        double longitude = Double.parseDouble(place[1]);
        List<PoiInfo> places = new ArrayList<>();
        for (int i = 0; i < KINDS.length; i++) {
            double metres = 60 * (i + 1);
            double bearing = Math.toRadians(45 * i);
            PoiInfo poi = new PoiInfo();
            poi.name = place[4] + KINDS[i];
            poi.address = place[3] + place[4] + place[5] + (8 + 12 * i) + "号";
            poi.city = place[3];
            poi.location = new LatLng(latitude + metres * Math.cos(bearing) / 111320,
                    longitude + metres * Math.sin(bearing) / (111320 * Math.cos(Math.toRadians(latitude))));
            places.add(poi);
        }
        return places;
    }
}
