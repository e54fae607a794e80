/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which no Maven registry serves and which
 * needs the device's GPS and Baidu's location servers. The device is always at one place: the system
 * property baidu.location, "latitude,longitude,province,city,district,street" (default a place in
 * Changsha). start() reports it to the listeners on the main thread, again every scan span (of 1000 ms
 * or more) until stop().
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static final String DEFAULT_PLACE = "28.17905,112.94637,湖南省,长沙市,岳麓区,麓山南路";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    /**
     * The context is ignored in this stub, whereas the Baidu SDK's client uses it to reach its
     * location service.
     */
    public LocationClient(Context context) {
    }

    /** The place the device is at: {latitude, longitude, province, city, district, street}. */
    public static String[] place() {
        String[] parts = System.getProperty("baidu.location", DEFAULT_PLACE).split(",");
        return parts.length == 6 ? parts : DEFAULT_PLACE.split(",");
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public LocationClientOption getLocOption() { return option; }

    public void setLocOption(LocationClientOption option) { this.option = option; }

    public void start() {
        if (started) return;
        started = true;
        handler.post(this::report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    private void report() {
        if (!started) return;
        String[] place = place();
        String[] address = option.isNeedAddress() ? new String[]{place[2], place[3], place[4], place[5]} : null;
        BDLocation location = new BDLocation(Double.parseDouble(place[0]), Double.parseDouble(place[1]), address);
        for (BDLocationListener listener : new ArrayList<>(listeners)) listener.onReceiveLocation(location);
        if (option.getScanSpan() >= 1000) handler.postDelayed(this::report, option.getScanSpan());
        else started = false;
    }
}
