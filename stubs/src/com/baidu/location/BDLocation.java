/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which no Maven registry serves: a located
 * position (coordinates, accuracy radius in metres, and its address when the option asked for it).
 */
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final String[] address;

    BDLocation(double latitude, double longitude, String[] address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    public double getLatitude() { return latitude; }

    public double getLongitude() { return longitude; }

    /**
     * A fixed 30 m in this stub, whereas the Baidu SDK reports each fix's own accuracy radius.
     */
    public float getRadius() { return 30f; }

    public String getCountry() { return address == null ? null : "中国"; }

    public String getProvince() { return address == null ? null : address[0]; }

    public String getCity() { return address == null ? null : address[1]; }

    public String getDistrict() { return address == null ? null : address[2]; }

    public String getStreet() { return address == null ? null : address[3]; }

    public String getAddrStr() { return address == null ? null : "中国" + address[0] + address[1] + address[2] + address[3]; }
}
