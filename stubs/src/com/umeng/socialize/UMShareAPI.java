/*
 * Stand-in for the Umeng share SDK's UMShareAPI (com.umeng.socialize), which the Maven registry does
 * not serve. Only what the app calls: get(activity) and onActivityResult, which hands a share
 * platform's result back to the SDK; with no platform SDK here there is no pending share to finish.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
