/* Stand-in for the Baidu map SDK (com.baidu.mapapi.model): a position in degrees. */
package com.baidu.mapapi.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /** Distance in metres to another position (flat approximation, fine for nearby places). */
    public double distanceTo(LatLng other) {
        double dy = (other.latitude - latitude) * 111320;
        double dx = (other.longitude - longitude) * 111320 * Math.cos(Math.toRadians(latitude));
        return Math.sqrt(dx * dx + dy * dy);
    }
}
