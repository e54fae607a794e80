/*
 * Starts loading the shared basic data when the application initializes. @AutoService registers
 * the class as an IApplicationInitHandler, so the application finds it through a service lookup.
 * Only the privacy-agreed callback does any work, so no config, app-info, emoji, hot-search or
 * welcome request goes out before consent.
 */
package cn.com.elrotor.mobile.common.basicdata

import cn.com.elrotor.mobile.base.application.BaseApplication
import cn.com.elrotor.mobile.base.autoservice.application.IApplicationInitHandler
import cn.com.elrotor.mobile.common.basicdata.appconfig.AppConfigInstance
import cn.com.elrotor.mobile.common.basicdata.appinfo.AppInfoManager
import cn.com.elrotor.mobile.common.basicdata.hotsearch.HotSearchInstance
import cn.com.elrotor.mobile.common.basicdata.welcome.WelcomeInstance
import cn.com.elrotor.mobile.common.views.emojicomment.EmojiConfigInstance
import com.google.auto.service.AutoService

/**
 * 基础数据初始化：同意隐私协议后加载应用配置（AppConfigInstance 不随前台自动刷新，需要手动调用）
 * 和 App 信息（AppInfoManager，积分开启时随之加载积分规则），开屏广告（WelcomeInstance，之后随前台刷新），评论表情配置（EmojiConfigInstance，之后随前台刷新），以及热门搜索词（HotSearchInstance，打开搜索页时刷新）
 */
@AutoService(IApplicationInitHandler::class)
class BasicDataApplicationInitHandler : IApplicationInitHandler {

    override fun onApplicationInitWithPrivacyAgreed(application: BaseApplication, isFirstLaunch: Boolean) {
        AppConfigInstance.loadData()
        AppInfoManager.loadData()
        EmojiConfigInstance.loadData()
        HotSearchInstance.loadHotSearchList()
        WelcomeInstance.getWelcomeData()
    }

    /**
     * Left empty, so nothing is fetched while privacy is denied.
     */
    override fun onApplicationInitWithPrivacyDenied(application: BaseApplication, isFirstLaunch: Boolean) {
    }

    override fun onApplicationInitWhetherPrivacyAgreedOrNot(application: BaseApplication) {
    }
}
