/*
 * Empty activity that inherits all its behavior from the library's share callback activity.
 */
package cn.com.elrotor.xhncloud.xinjishou.wxapi;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
