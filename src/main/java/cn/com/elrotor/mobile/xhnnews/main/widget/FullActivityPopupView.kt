/*
 * Shows a given drawable in a centered popup whose image is sized to the XPopupUtils.t and
 * XPopupUtils.s values, with a countdown label that dismisses the popup when the timer ends. Q
 * wires the clicks, sizes the image and loads it through Glide. Z starts the timer. onClick sends
 * a tap on the image to the abstract onContentClick hook, which subclasses fill in, and a tap on
 * the close view to a plain dismiss.
 */
package cn.com.elrotor.mobile.xhnnews.main.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.CountDownTimer
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import cn.com.elrotor.mobile.xhnnews.R

import com.bumptech.glide.Glide
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils

@SuppressLint("ViewConstructor")
abstract class FullActivityPopupView(context: Context, val url: Drawable) : CenterPopupView(context), View.OnClickListener {

    private val ivBg: ImageView by lazy { findViewById(R.id.ivBg) }
    private val ivClose: FrameLayout by lazy { findViewById(R.id.ivClose) }
    private val tvTime: TextView by lazy { findViewById(R.id.tvTime) }


    @SuppressLint("CheckResult")
    override fun Q() {
        super.Q()
        ivBg.setOnClickListener(this)
        ivClose.setOnClickListener(this)
        if (Build.VERSION.SDK_INT >= 28) {
           // AnimatedImageDrawable exists only from API 28, hence the version check; a repeat
           // count of 0 makes the animation play through once without looping.
           if (url is AnimatedImageDrawable) {
                url.repeatCount = 0
           }
        }
        //让图片铺满页面
        ivBg.layoutParams.width = XPopupUtils.t(context)
        // These are the same values getMaxWidth and getMaxHeight return, so the image takes up the
        // popup's full allowed size.
        ivBg.layoutParams.height = XPopupUtils.s(context)
        Glide.with(context)
                .asDrawable()
                .load(url)
                .into(ivBg)
    }

    override fun Z(){
        // 8.5 秒倒计时，每秒刷新剩余秒数，结束后关闭弹窗
        val timer = object : CountDownTimer(8500L, 1000) {
            override fun onFinish() {
                dismiss()
                cancel()
            }

            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so 8500 ms left shows 8 and 1999 ms left shows 1.
                tvTime.text = (millisUntilFinished / 1000).toInt().toString()
            }
        }
        timer.start()
    }
    override fun getImplLayoutId(): Int {
        return R.layout.item_full_activity_dialog
    }

    override fun getMaxHeight(): Int {
        return XPopupUtils.s(context)
    }

    override fun getMaxWidth(): Int {
        return XPopupUtils.t(context)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The content callback runs before dismiss(). The close button only calls dismiss().
            R.id.ivBg -> {
                onContentClick()
                dismiss()
            }
            R.id.ivClose -> {
                dismiss()
            }
            else -> {}
        }
    }

    /**
     * 广告图片点击事件
     */
    abstract fun onContentClick()
}
