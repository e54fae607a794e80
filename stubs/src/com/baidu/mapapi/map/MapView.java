/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.map), which no Maven registry serves and whose map
 * tiles come from Baidu's servers: the map view is a plain view (its background shows where the map
 * is). A touch goes to the map's touch listener. Like the real SDK it needs SDKInitializer first.
 */
package com.baidu.mapapi.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.SDKInitializer;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!SDKInitializer.isInitialized()) {
            throw new IllegalStateException("SDKInitializer.initialize must be called before the map view is created");
        }
    }

    public BaiduMap getMap() { return map; }

    public void showScaleControl(boolean show) {
    }

    public void showZoomControls(boolean show) {
    }

    /**
     * onResume, onPause and onDestroy do nothing in this stub. In the Baidu SDK, these lifecycle
     * calls resume, pause and free the map's rendering.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        map.touched(event);
        return true;
    }
}
