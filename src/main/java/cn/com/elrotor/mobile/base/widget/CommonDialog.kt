/*
 * Builds popups of three kinds. The loading box and the bottom menu are XPopup custom views that
 * lay out their own content in addInnerContent; the confirm dialog is a platform AlertDialog.
 * createLoading only builds its popup, so the caller must call show() and later dismiss it, while
 * the other two show at once. Sizes are dp values multiplied by the display density.
 */
package cn.com.elrotor.mobile.base.widget

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.lxj.xpopup.interfaces.OnSelectListener
import com.lxj.xpopup.interfaces.SimpleCallback

/** 常用弹窗 */
class CommonDialog {
    companion object {
        /**
         * 加载中弹窗（调用 show() 显示）
         * @param titleRes 提示文字
         * @param cancelable 点击外部或按返回键时是否关闭
         */
        @JvmStatic
        fun createLoading(context: Context, titleRes: Int, cancelable: Boolean): BasePopupView {
            val popupView = object : BasePopupView(context) {
                override fun addInnerContent() {
                    // Example: at density 3, the padding is 60 px, the corner radius 24 px and the
                    // text's top gap 30 px.
                    val density = context.resources.displayMetrics.density
                    val padding = (20 * density).toInt()
                    val box = LinearLayout(context).apply {
                        orientation = LinearLayout.VERTICAL
                        gravity = Gravity.CENTER
                        setPadding(padding, padding, padding, padding)
                        background = GradientDrawable().apply {
                            setColor(Color.parseColor("#CC000000"))
                            cornerRadius = 8 * density
                        }
                        // A clickable box consumes taps on itself, so they are not passed on to
                        // the popup container behind it.
                        isClickable = true
                        addView(ProgressBar(context))
                        addView(TextView(context).apply {
                            setText(titleRes)
                            setTextColor(Color.WHITE)
                            setPadding(0, padding / 2, 0, 0)
                        })
                    }
                    addView(box, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
                }
            }
            // cancelable controls both outside-tap and back-press dismissal; with false, the popup
            // stays until code dismisses it.
            return XPopup.Builder(context)
                .dismissOnTouchOutside(cancelable)
                .dismissOnBackPressed(cancelable)
                .asCustom(popupView)
        }

        /** 确认弹窗：点确认按钮时回调 listener；没有可用的页面时不显示 */
        @JvmStatic
        fun showConfirmDialog(activity: Activity?, title: String, content: String, cancelText: String, confirmText: String, listener: OnConfirmListener) {
            // With no Activity, or one already finishing, nothing is shown and listener is never
            // called.
            if (activity == null || activity.isFinishing) return
            AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(content)
                .setNegativeButton(cancelText, null)
                .setPositiveButton(confirmText) { _, _ -> listener.onConfirm() }
                .show()
        }

        /** 底部菜单：点选一项时回调 listener 后关闭，关闭时回调 callback */
        @JvmStatic
        fun showBottomMenuDialog(context: Context, items: Array<String>, listener: OnSelectListener, callback: SimpleCallback?) {
            val popupView = object : BasePopupView(context) {
                override fun addInnerContent() {
                    val padding = (14 * context.resources.displayMetrics.density).toInt()
                    val box = LinearLayout(context).apply {
                        orientation = LinearLayout.VERTICAL
                        setBackgroundColor(Color.WHITE)
                        isClickable = true
                    }
                    // position is the item's index in items, so listener gets back the same index
                    // and text the caller passed in; an empty array gives an empty white panel.
                    items.forEachIndexed { position, text ->
                        box.addView(TextView(context).apply {
                            this.text = text
                            gravity = Gravity.CENTER
                            setTextColor(Color.BLACK)
                            setPadding(padding, padding, padding, padding)
                            setOnClickListener {
                                listener.onSelect(position, text)
                                dismiss()
                            }
                        })
                    }
                    // MATCH_PARENT width with Gravity.BOTTOM pins the menu across the bottom edge
                    // of the popup's frame.
                    addView(box, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
                }

                // X passes this popup to callback when one was given; with a null callback it does
                // nothing.
                override fun X() {
                    callback?.onDismiss(this)
                }
            }
            XPopup.Builder(context).asCustom(popupView).show()
        }
    }
}
