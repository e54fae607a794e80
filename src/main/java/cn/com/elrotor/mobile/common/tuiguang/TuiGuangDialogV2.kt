/*
 * Builds and shows the promotion-code dialog as an AlertDialog with a transparent window
 * background, filling the inflated layout with the user name, the code and a confirm button. The
 * last created dialog is kept in a companion field shared by every call, so the close and confirm
 * handlers dismiss whichever dialog show created most recently. Confirming dismisses first and
 * then runs the caller's TuiGuangConfirm.
 */
package cn.com.elrotor.mobile.common.tuiguang

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import cn.com.elrotor.mobile.base.application.BaseApplication
import cn.com.elrotor.mobile.common.R
import cn.com.elrotor.mobile.common.utils.CommonTools

/**
 * 该 DialogV2 使用 AlertDialog 实现
 * [AlertDialog.Builder]
 * [AlertDialog]
 */
class TuiGuangDialogV2 {
    companion object {
        /**
         * Replaced on each show call; null until the first one.
         */
        private var dialog: AlertDialog? = null

        private fun onCloseClicked(view: View) {
            dialog?.dismiss()
            CommonTools.onViewClicked(view)
        }

        private fun onConfirmClicked(confirmCallback: TuiGuangConfirm, view: View) {
            dialog?.dismiss()
            confirmCallback.confirm()
        }

        fun show(
            context: Context,
            code: String,
            data: TuiGuangBean,
            confirmCallback: TuiGuangConfirm
        ) {
            // The layout is inflated without a parent; the AlertDialog built from the passed
            // context hosts it later through setView.
            val layoutInflater =
                BaseApplication.INSTANCE.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view = layoutInflater.inflate(R.layout.item_tuiguang_dialog, null, false)
            val topDialogBuilder = AlertDialog.Builder(context)

            if (!TextUtils.isEmpty(data.data.userName)) {
                view.findViewById<TextView>(R.id.tv_head_name).text =
                    data.data.userName.substring(0, 1)
                view.findViewById<TextView>(R.id.tv_name).text = data.data.userName
            }
            view.findViewById<TextView>(R.id.tv_code).text = code

            view.findViewById<View>(R.id.btn_close).let {
                it.setOnClickListener(::onCloseClicked)
            }

            // Only a user who has not yet promoted gets an enabled confirm button; otherwise it is
            // grayed out, disabled and left without a click handler.
            if (!data.data.isHasPromoted) {
                view.findViewById<ImageView>(R.id.btn_confirm).apply {
                    isEnabled = true
                    setImageResource(R.mipmap.tuiguang_btn_bg)
                    setOnClickListener {
                        onConfirmClicked(confirmCallback, it)
                    }
                }
            } else {
                view.findViewById<ImageView>(R.id.btn_confirm).apply {
                    isEnabled = false
                    setImageResource(R.mipmap.tuiguang_btn_bg_gray)
                }
            }

            topDialogBuilder.setView(view)
            dialog = topDialogBuilder.create()
            // The transparent background lets the inflated layout draw the dialog's visible frame
            // instead of the default dialog background.
            dialog?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog?.show()
        }
    }

    interface TuiGuangConfirm {
        fun confirm()
    }
}
