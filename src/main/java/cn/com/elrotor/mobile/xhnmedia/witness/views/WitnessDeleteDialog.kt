/*
 * Confirm dialog before deleting one of the user's own witness videos. It wraps an AlertDialog and
 * sends show and dismiss to it, so only the AlertDialog window ever appears. "Delete" calls the
 * listener, and "Cancel" only closes the dialog.
 */
package cn.com.elrotor.mobile.xhnmedia.witness.views

import android.app.Dialog
import android.content.Context
import androidx.appcompat.app.AlertDialog

/**
 * 删除自己的目击者视频前的确认框
 */
class WitnessDeleteDialog(context: Context, positiveListener: OnPositiveListener) : Dialog(context) {

    interface OnPositiveListener {
        fun onPositiveListener()
    }

    private val dialog = AlertDialog.Builder(context)
        .setMessage("确定删除这条视频吗？")
        .setPositiveButton("删除") { _, _ -> positiveListener.onPositiveListener() }
        .setNegativeButton("取消", null)
        .create()

    override fun show() {
        dialog.show()
    }

    override fun dismiss() {
        dialog.dismiss()
    }
}
