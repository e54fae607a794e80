/*
 * Hosts the Compose settings screen, giving mainView a view model from obtainSettingViewModel and
 * the UpdateAppService found by VocServiceLoader. showCustomDialog uses LoginUtil's single loading
 * dialog, so it replaces any dialog already open.
 */
package cn.com.elrotor.loginutil.setting

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.annotation.StringRes
import cn.com.elrotor.loginutil.LoginUtil
import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity
import cn.com.elrotor.composebase.autoservice.VocServiceLoader
import cn.com.elrotor.mobile.common.services.UpdateAppService

/**
 * 设置页：“我的”页的设置入口打开，内容为 mainView
 */
class NewSettingActivity : BaseSlideBackActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // 版本更新服务可能未注册，此时只显示版本号
            mainView(obtainSettingViewModel(this), VocServiceLoader.load(UpdateAppService::class.java))
        }
    }

    /**
     * 显示等待框，由 LoginUtil.dismissCustomDialog 关闭
     */
    fun showCustomDialog(@StringRes messageRes: Int) {
        LoginUtil.showLoading(this, getString(messageRes))
    }
}

/** 设置页内容取用的宿主页面 */
typealias SettingActivityV3 = NewSettingActivity
