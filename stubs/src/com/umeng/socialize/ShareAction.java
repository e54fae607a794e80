/*
 * Stand-in for the Umeng share SDK's ShareAction (com.umeng.socialize), which the Maven registry does not
 * serve. No platform SDK is here: share() logs what it would hand to the platform (tag "UMShare": the
 * platform, then the link with its title and description, or the picture) and reports the share done to
 * the listener (onStart, then onResult), as the SDK does when the platform returns.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private SHARE_MEDIA platform;
    private UMShareListener listener;
    private Object media;

    /**
     * The activity is ignored here; the Umeng SDK uses it to open the chosen platform's app or
     * share page.
     */
    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        media = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        media = image;
        return this;
    }

    public void share() {
        Log.i("UMShare", platform + " " + media);
        if (listener != null) {
            listener.onStart(platform);
            listener.onResult(platform);
        }
    }
}
