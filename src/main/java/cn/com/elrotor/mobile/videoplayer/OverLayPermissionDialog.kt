/*
 * Holds only the callback interface through which the overlay-permission prompt reports whether
 * the user agreed.
 */
package cn.com.elrotor.mobile.videoplayer

/**
 * 悬浮窗权限的说明弹窗（OverLayConfirmView）的回调
 */
class OverLayPermissionDialog {
    interface OverLayPermissionCallback {
        /** 去开启悬浮窗权限 */
        fun confirm()

        /** 不开启 */
        fun cancel()
    }
}
