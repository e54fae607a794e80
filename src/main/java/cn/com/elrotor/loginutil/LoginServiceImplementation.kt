/*
 * Registered through AutoService as the ILoginService implementation. Each method either builds an
 * Intent for a login-related screen or forwards the call to LoginUtil.
 */
package cn.com.elrotor.loginutil

import android.app.Activity
import android.content.Context
import android.content.Intent
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.loginutil.activity.LoginActivity
import cn.com.elrotor.loginutil.bean.UserInfoPackage
import cn.com.elrotor.mobile.common.services.loginutil.ILoginService
import com.google.auto.service.AutoService

/**
 * 登录服务：打开登录页、刷新用户资料，供网页 JS、评论、收藏等调用
 */
@AutoService(ILoginService::class)
class LoginServiceImplementation : ILoginService {

    override fun gotoLogin(context: Context?) {
        val ctx = context ?: ComposeBaseApplication.appContext
        val intent = Intent(ctx, LoginActivity::class.java)
        // A non-Activity context, including the application context used when none is given, has
        // no task to join, so the activity must start in a new task.
        if (ctx !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ctx.startActivity(intent)
    }

    override fun toLogin(activity: Activity?, forResult: Boolean, requestCode: Int) {
        // With no activity there is nothing to return a result to. The call falls back to
        // gotoLogin with the application context and ignores forResult and requestCode.
        if (activity == null) return gotoLogin(null)
        val intent = Intent(activity, LoginActivity::class.java)
        if (forResult) activity.startActivityForResult(intent, requestCode) else activity.startActivity(intent)
    }

    @Suppress("UNCHECKED_CAST")
    override fun requestUserInfo(context: Context?, observer: MvvmNetworkObserver<Any?>) {
        // The unchecked cast lets the untyped observer receive UserInfoPackage. LoginUtil saves
        // the profile before this observer sees it.
        LoginUtil.requestUserInfo(observer as MvvmNetworkObserver<UserInfoPackage>)
    }

    /**
     * 第三方账号的绑定在用户管理页
     */
    override fun toBindThirdParty(activity: Activity?, requestCode: Int) {
        activity?.startActivityForResult(Intent().setClassName(activity, USER_MANAGEMENT_ACTIVITY), requestCode)
    }

    override fun openUserHome(context: Context?, userId: String?, isSelf: Boolean) {
        // A null context makes this a no-op.
        val ctx = context ?: return
        ctx.startActivity(Intent().setClassName(ctx, PERSONAL_HOME_PAGE_ACTIVITY).putExtra("userId", userId).putExtra("isSelf", isSelf))
    }
}

// 尚未编入的页面按类名启动
private const val USER_MANAGEMENT_ACTIVITY = "cn.com.elrotor.loginutil.activity.UserManagementActivity"
private const val PERSONAL_HOME_PAGE_ACTIVITY = "cn.com.elrotor.loginutil.activity.xhn.PersonalHomePageActivity"
