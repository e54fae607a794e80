/*
 * Provides the XiangWen service found through AutoService. It opens the complaint page, shares
 * complaint links, gates tags on login, supplies the all-users complaint list and tracks a tab's
 * first entry. Pages are launched through the application context, so each activity starts in a
 * new task.
 */
package cn.com.elrotor.mobile.xiangwen

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.services.xiangwen.XiangWenService
import cn.com.elrotor.mobile.zhengwu.minshengpingtai.BaoLiaoActivity
import cn.com.elrotor.mobile.zhengwu.minshengpingtai.ComplaintListFragment
import com.google.auto.service.AutoService

/**
 * 湘问模块服务实现，通过 AutoService 注册：投诉页、投诉分享、登录检查、投诉列表页
 */
@AutoService(XiangWenService::class)
class XiangWenServiceImplementation : XiangWenService {

    /** 打开投诉页，type、title 为预选的投诉类型 */
    override fun startComplaintPage(type: String?, title: String?, complaintFrom: String?) {
        openBaoLiao(Intent().putExtra("type_id", type).putExtra("type_name", title))
    }

    /** needLogin 为 "1" 时须已登录 */
    override fun isTagAllowed(tagId: String?, needLogin: String?): Boolean =
        needLogin != "1" || SharedPreferencesTools.getUserInfoValue("uid").isNotEmpty()

    override fun shareContent(id: String?, type: String?, url: String?, title: String?) {
        // Only title and url are passed on, with title filling two arguments; id and type are not
        // sent.
        SPIInstance.shareService.shareWithoutDialog(null, title, title, null, url, null, 0, null) { MutableLiveData(false) }
    }

    /** needLogin 为 "1" 且未登录时打开登录页 */
    override fun checkLogin(needLogin: String?) {
        // Example: needLogin "1" with an empty stored uid opens login, while null or any other
        // value does nothing.
        if (!isTagAllowed(null, needLogin)) SPIInstance.loginService.gotoLogin(ComposeBaseApplication.appContext)
    }

    /** 打开投诉页，类型在页内选择 */
    override fun startComplaintType(complaintFrom: String?, jump: String?) {
        openBaoLiao(Intent())
    }

    /** 投诉列表（全部用户的投诉） */
    override fun getFragment(): Fragment = ComplaintListFragment().apply { arguments = bundleOf("isNeedUid" to false) }

    /** 进入 Tab 后（ON_RESUME）不再是第一次进入 */
    @Composable
    override fun observeLifecycle(isFirstEnterTab: MutableState<Boolean>, lifecycleStatus: State<Lifecycle.Event>) {
        LaunchedEffect(lifecycleStatus.value) {
            // The effect restarts on every lifecycle change. The first ON_RESUME clears the flag,
            // and nothing here sets it back.
            if (lifecycleStatus.value == Lifecycle.Event.ON_RESUME) isFirstEnterTab.value = false
        }
    }

    private fun openBaoLiao(intent: Intent) {
        val context = ComposeBaseApplication.appContext
        // An application context is not an activity, so FLAG_ACTIVITY_NEW_TASK is needed to start
        // an activity from it.
        context.startActivity(intent.setClass(context, BaoLiaoActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
