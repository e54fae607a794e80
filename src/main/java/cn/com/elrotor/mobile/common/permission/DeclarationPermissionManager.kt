/*
 * Requests runtime permissions through the Activity Result registry and reports to a
 * PermissionClickCallBack. requestPermissions keeps only the permissions not yet granted and finds
 * a ComponentActivity from the context or from the foreground tracker. It then registers a
 * one-shot launcher that unregisters itself when the result arrives. showDeclaration is separate
 * and shows its notice once per scene.
 */
package cn.com.elrotor.mobile.common.permission

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import cn.com.elrotor.composebase.foreground.ForegroundManager
import cn.com.elrotor.mobile.base.widget.MyToast
import java.util.concurrent.atomic.AtomicInteger

/** 权限申请：已有权限时直接回调，否则向用户申请 */
object DeclarationPermissionManager {
    /**
     * The counter is appended to each registry key, so two requests for the same scene never share
     * a key.
     */
    private val requestIndex = AtomicInteger()

    @JvmStatic
    fun permissionsOf(vararg permissions: String): List<String> = permissions.toList()

    /**
     * 申请权限
     * @param scene 申请场景（如 "web_calendar"），用作申请的标识
     */
    @JvmStatic
    fun requestPermissions(context: Context, scene: String, permissions: List<String>, callBack: PermissionClickCallBack) {
        val denied = permissions.filter { ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED }
        if (denied.isEmpty()) {
            callBack.onGranted()
            return
        }
        val activity = (findActivity(context) ?: ForegroundManager.getCurrentActivity()) as? ComponentActivity
        if (activity == null) {
            // With no activity no dialog can be shown, so every permission not yet granted is
            // reported as denied.
            callBack.onDenied(context, denied)
            return
        }
        var launcher: ActivityResultLauncher<Array<String>>? = null
        // This overload takes no LifecycleOwner, so it can be called at any time, and the callback
        // must unregister the launcher itself to release the key.
        launcher = activity.activityResultRegistry.register(
            "declaration_permission_" + scene + "_" + requestIndex.incrementAndGet(),
            ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            launcher?.unregister()
            // A permission missing from the result map counts as refused. For example, if CAMERA
            // and LOCATION are asked and only CAMERA maps to true, onDenied receives LOCATION.
            val refused = denied.filter { result[it] != true }
            if (refused.isEmpty()) callBack.onGranted() else callBack.onDenied(activity, refused)
        }
        launcher.launch(denied.toTypedArray())
    }

    /**
     * 进入需要权限的页面时说明权限用途，每个场景只说明一次
     */
    @JvmStatic
    fun showDeclaration(context: Context, scene: String) {
        val preferences = context.getSharedPreferences("declaration_permission", Context.MODE_PRIVATE)
        // The flag is set before the toast, and apply updates memory at once, so a second call for
        // the same scene returns early.
        if (preferences.getBoolean(scene, false)) return
        preferences.edit().putBoolean(scene, true).apply()
        MyToast.show(context, "使用拍照、相册、定位等功能时，将向您申请相应权限")
    }

    private fun findActivity(context: Context?): Activity? = when (context) {
        is Activity -> context
        is ContextWrapper -> findActivity(context.baseContext)
        else -> null
    }

    /** 申请结果 */
    abstract class PermissionClickCallBack {
        /** 全部权限已授予 */
        abstract fun onGranted()

        /** 有权限被拒绝 */
        open fun onDenied(context: Context?, permissions: List<String>) {
            MyToast.show(context, "未获得所需权限")
        }
    }
}
