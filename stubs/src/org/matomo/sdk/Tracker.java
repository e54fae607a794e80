// Stand-in for the Matomo Android SDK (org.matomo.sdk): see Matomo.java.
package org.matomo.sdk;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private final String apiUrl;
    private final int siteId;
    private final String applicationBaseUrl;
    private String userId;

    Tracker(String apiUrl, int siteId, String applicationBaseUrl) {
        this.apiUrl = apiUrl;
        this.siteId = siteId;
        this.applicationBaseUrl = applicationBaseUrl;
    }

    public Tracker setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    /** Logs the hit the SDK would send to apiUrl. */
    public void track(Map<String, String> hit) {
        Log.i("Matomo", apiUrl + " idsite=" + siteId + " url=" + applicationBaseUrl + " uid=" + userId + " " + hit);
    }
}
