/*
 * Stand-in for the Umeng share SDK's Weibo callback page (com.umeng.socialize.media.WBShareCallBackActivity),
 * which the Maven registry does not serve. The Weibo app returns to it after a share; with no Weibo SDK
 * here there is no result to hand on, so it closes.
 */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
