/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which no Maven registry serves: the SDK's
 * initialisation, which a MapView needs first (as the real SDK does), and the coordinate type.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() { return initialized; }

    /** The stand-in's positions are given as they are, whatever the type. */
    public static void setCoordType(CoordType type) {
    }
}
