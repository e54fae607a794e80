// Stand-in for the Umeng push SDK (com.umeng.message), which the Maven registry does not serve.
// Only what the app calls. No push service can be reached here: onAppStart() only logs the start.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

public class PushAgent {
    private static PushAgent instance;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void onAppStart() {
        Log.i("PushAgent", "onAppStart");
    }
}
