/*
 * Stand-in for the Umeng share SDK's UMShareAPI (com.umeng.socialize), which the Maven registry does
 * not serve. Only what the app calls: get(activity) and onActivityResult, which hands a share
 * platform's result back to the SDK; with no platform SDK here there is no pending share to finish.
 * getPlatformInfo (social sign-in) reports the platform's account of this device at once: a fixed
 * account per platform (uid, name, iconurl), as a platform app would after the user allowed it.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        Map<String, String> info = new HashMap<>();
        info.put("uid", platform.name().toLowerCase() + "-device-user");
        info.put("name", platform.name() + "用户");
        info.put("iconurl", "");
        listener.onComplete(platform, 2, info);
    }
}
