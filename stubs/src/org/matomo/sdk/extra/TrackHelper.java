// Stand-in for the Matomo Android SDK (org.matomo.sdk): see ../Matomo.java.
package org.matomo.sdk.extra;

import org.matomo.sdk.Tracker;

import java.util.LinkedHashMap;
import java.util.Map;

public class TrackHelper {
    private final Map<String, String> hit = new LinkedHashMap<>();

    public static TrackHelper track() {
        return new TrackHelper();
    }

    /** Visit-scoped custom variable. */
    public TrackHelper visitVariables(int index, String name, String value) {
        hit.put("_cvar." + index + "." + name, value);
        return this;
    }

    public Screen screen(String path) {
        hit.put("action_name", path);
        return new Screen();
    }

    public class Screen {
        /** Screen-scoped custom variable. */
        public Screen variable(int index, String name, String value) {
            hit.put("cvar." + index + "." + name, value);
            return this;
        }

        /**
         * Only hands the map to the stub Tracker, which logs it; Matomo's SDK queues the hit for
         * sending.
         */
        public void with(Tracker tracker) {
            tracker.track(hit);
        }
    }
}
