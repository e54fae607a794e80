// Stand-in for the Matomo Android SDK (org.matomo.sdk), which the Maven registry does not serve.
// Only what the app calls; the analytics server can't be reached here, so trackers log what they would send.
package org.matomo.sdk;

import android.content.Context;

public class Matomo {
    private static Matomo instance;

    private Matomo() {
    }

    public static synchronized Matomo getInstance(Context context) {
        if (instance == null) {
            instance = new Matomo();
        }
        return instance;
    }
}
