/* Stand-in for the Baidu map SDK (com.baidu.mapapi.map): the map's gesture switches. */
package com.baidu.mapapi.map;

public class UiSettings {
    private boolean overlookingGesturesEnabled = true;

    public boolean isOverlookingGesturesEnabled() { return overlookingGesturesEnabled; }

    public void setOverlookingGesturesEnabled(boolean enabled) { overlookingGesturesEnabled = enabled; }
}
