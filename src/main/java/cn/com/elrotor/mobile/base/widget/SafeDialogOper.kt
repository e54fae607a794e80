/*
 * Guards Dialog show and dismiss against showing twice, showing over a finishing Activity, and
 * dismissing a dialog that is not showing.
 */
package cn.com.elrotor.mobile.base.widget

import android.app.Activity
import android.app.Dialog
import android.content.ContextWrapper

/**
 * 对话框的安全显示、关闭：所在页面正在关闭时不再显示，未显示的不再关闭
 */
object SafeDialogOper {
    @JvmStatic
    fun safeShowDialog(dialog: Dialog) {
        if (dialog.isShowing || isFinishing(dialog)) return
        dialog.show()
    }

    @JvmStatic
    fun safeDismissDialog(dialog: Dialog) {
        if (dialog.isShowing) dialog.dismiss()
    }

    private fun isFinishing(dialog: Dialog): Boolean {
        var context = dialog.context
        // Unwraps ContextWrappers until it reaches an Activity; if the chain ends at a
        // non-Activity, the result is false and the dialog is shown.
        while (context is ContextWrapper && context !is Activity) context = context.baseContext
        return (context as? Activity)?.isFinishing == true
    }
}
