/*
 * Shows a one-item menu for an image; its only choice passes the url to SDFileHelper.savePhoto.
 */
package cn.com.elrotor.mobile.common.views

import android.app.Activity
import android.app.AlertDialog
import cn.com.elrotor.mobile.common.utils.SDFileHelper

/** 长按图片的菜单：保存图片到相册 */
object PictureLongClickDialog {
    @JvmStatic
    fun show(activity: Activity, url: String?) {
        // A finishing activity or an empty url shows nothing.
        if (activity.isFinishing || url.isNullOrEmpty()) return
        AlertDialog.Builder(activity)
            .setItems(arrayOf("保存图片")) { _, _ -> SDFileHelper.savePhoto(url) }
            .show()
    }
}
