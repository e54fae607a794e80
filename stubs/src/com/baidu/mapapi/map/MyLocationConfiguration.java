/* Stand-in for the Baidu map SDK (com.baidu.mapapi.map): how the my-location marker follows the device. */
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    public enum LocationMode {
        NORMAL, FOLLOWING, COMPASS
    }
}
