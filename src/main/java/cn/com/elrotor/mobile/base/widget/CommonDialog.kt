package cn.com.elrotor.mobile.base.widget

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
            return XPopup.Builder(context)
                .dismissOnTouchOutside(cancelable)
                .dismissOnBackPressed(cancelable)
                .asCustom(popupView)
        }
    }
}
