/*
 * Short toasts that always use the application context, falling back to
 * ComposeBaseApplication.appContext when context is null. show() shows the toast directly when
 * called on the main thread; otherwise it posts the toast to the main looper.
 */
package cn.com.elrotor.mobile.base.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import android.widget.Toast
import cn.com.elrotor.composebase.ComposeBaseApplication

/**
 * 短时提示，可在任意线程调用
 */
object MyToast {

    @JvmStatic
    fun show(msg: String?) {
        show(ComposeBaseApplication.appContext, msg)
    }

    @JvmStatic
    fun show(context: Context?, msg: String?) {
        val ctx = (context ?: ComposeBaseApplication.appContext).applicationContext
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show()
        } else {
            // The toast is created inside the posted block because a Toast must be built on a
            // thread that has a Looper.
            Handler(Looper.getMainLooper()).post { Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show() }
        }
    }

    /** 以图片提示（如订阅成功） */
    @JvmStatic
    fun showWithResId(context: Context?, resId: Int) {
        val ctx = (context ?: ComposeBaseApplication.appContext).applicationContext
        val toast = Toast(ctx)
        toast.view = ImageView(ctx).apply { setImageResource(resId) }
        toast.duration = Toast.LENGTH_SHORT
        toast.show()
    }

    /** 第一次打开新闻详情时，提示可以调整正文字号 */
    @JvmStatic
    fun showChangeSizeGuide(context: Context?) {
        show(context, "点击右上角分享按钮，可以调整正文字号")
    }
}
