/* Stand-in for the Baidu search SDK (com.baidu.mapapi.search.geocode): what a reverse geocode asks. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
    int pageSize = 10;
    LatLng location;

    public ReverseGeoCodeOption pageSize(int pageSize) { this.pageSize = pageSize; return this; }

    public ReverseGeoCodeOption location(LatLng location) { this.location = location; return this; }
}
