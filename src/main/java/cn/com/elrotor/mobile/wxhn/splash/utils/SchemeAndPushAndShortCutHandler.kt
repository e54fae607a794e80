/*
 * Routes a launch intent to one of three exclusive branches, checked in order. A URI with a scheme
 * opens that scheme. Otherwise an extra carrying a Umeng message goes to the push parser.
 * Otherwise an "index" extra selects a tab and may open the complaint flow. A null intent, or one
 * matching none of these, does nothing.
 */
package cn.com.elrotor.mobile.wxhn.splash.utils

import android.content.Context
import android.content.Intent
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.autoservice.VocServiceLoader
import cn.com.elrotor.composebase.splashactivity.SplashViewModel
import cn.com.elrotor.mobile.base.util.Logcat
import cn.com.elrotor.mobile.common.services.xiangwen.XiangWenService
import cn.com.elrotor.mobile.common.x5webview.SchemeUtil
import cn.com.elrotor.mobile.wxhn.push.UMengMessageParserUtil

object SchemeAndPushAndShortCutHandler {


    /**
     * Extra keys read from push-notification intents; the title key is optional and yields a null
     * title when absent.
     */
    const val umengMessageKey = "umeng_message"
    const val umengMessageTitleKey = "umeng_message_title"

    fun handleIntent(context: Context, incomingIntent: Intent?, viewModel: SplashViewModel) {
        // A scheme takes priority even when push or index extras are also present.
        if (incomingIntent?.data != null && incomingIntent.data?.scheme != null) { //scheme 启动，跳转页面
            Logcat.I("onNewIntent", "title=" + incomingIntent.data?.scheme)
            SchemeUtil.openScheme(context, incomingIntent.data)
        } else if (incomingIntent?.extras?.containsKey(umengMessageKey) == true) {   //PUSH 通知 点击跳转
            val message = incomingIntent.extras?.getString(umengMessageKey)
            val title  =if ( incomingIntent.extras?.containsKey(umengMessageTitleKey) == true){
                incomingIntent.extras!!.getString(umengMessageTitleKey)
            }  else null
            Logcat.I("onNewIntent", "title=$title   message=$message")
            UMengMessageParserUtil.jump(message, title)

        } else {
            when{
                // 屏幕快捷操作  挙报投诉
                incomingIntent?.extras?.containsKey("index") == true ->{
                    if (ComposeBaseApplication.isPrivacyAgreed) {
                        // A non-int index falls back to 2; only index 1 is passed with 1, and any
                        // other value, e.g. 3, is passed with 2.
                        val index_ = incomingIntent.getIntExtra("index", 2)
                        if (index_ == 1) {
                            viewModel.setTabIndex(index_, 1)
                        } else {
                            viewModel.setTabIndex(index_, 2)
                        }
                    }
                    // Runs whether or not privacy is agreed; the value "tousu" opens the complaint
                    // flow with the fixed argument "xhn".
                    if (incomingIntent.getStringExtra("sec_index") == "tousu") {
                        val xiangwenService: XiangWenService = VocServiceLoader.load(XiangWenService::class.java)
                        xiangwenService.startComplaintType("xhn")
                    }
                }
            }

        }
    }

}
