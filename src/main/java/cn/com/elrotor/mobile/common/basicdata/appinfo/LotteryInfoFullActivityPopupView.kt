/*
 * Shows a centred lottery popup built from a LotteryPopInfo. onCreate sizes the background image,
 * loads popPic into it and fills three text views from popContent and popCount; clicking the
 * background opens popUrl, and both clickable views close the popup. A flag in the companion
 * object, shared by every instance, records whether a lottery popup is up: show sets it and
 * dismiss clears it. Subclasses supply handleLotteryPopup.
 */
package cn.com.elrotor.mobile.common.basicdata.appinfo

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.com.elrotor.mobile.common.R
import cn.com.elrotor.mobile.common.databinding.CommonBindingAdapters
import cn.com.elrotor.mobile.common.services.SPIInstance
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView

@SuppressLint("ViewConstructor")
abstract class LotteryInfoFullActivityPopupView(context: Context, val lotteryPopInfo: LotteryPopInfo) : CenterPopupView(context), View.OnClickListener{

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_lottery_info
    }

    override fun dismiss() {
        super.dismiss()
        // Clearing the shared flag lets the next show display normally.
        isDismiss = false
    }

    override fun show(): BasePopupView {
        val popupView = super.show()
        // Only one lottery popup at a time: close this one if another is already up
        if (isDismiss) {
            super.dismiss()
        }
        // The flag stays true even when this popup was just closed, because super.dismiss skips
        // the override that clears it, so the popup already showing still counts as up.
        isDismiss = true
        return popupView
    }

    override fun getMaxWidth(): Int {
        return context.resources.getDimensionPixelOffset(R.dimen.x320)
    }

    @SuppressLint("CheckResult")
    override fun onCreate() {
        super.onCreate()

        val lotteryBackgroundImage: ImageView = findViewById(R.id.lottery_background)
        val lotteryBackgroundLp = lotteryBackgroundImage.layoutParams
        // The height is the x320 dimension plus x24, and the same x320 also caps the popup width.
        lotteryBackgroundLp.height = (resources.getDimensionPixelSize(R.dimen.x320) + resources.getDimensionPixelSize(R.dimen.x24) )
        lotteryBackgroundImage.requestLayout()
        val first:TextView = findViewById(R.id.first)
        val second:TextView = findViewById(R.id.second)
        val third:TextView = findViewById(R.id.third)

        // Example: "Spin-chances left" puts "Spin" first, popCount second and "chances left"
        // third; with no "-" the texts keep their layout values, and any parts after the second
        // are dropped.
        val list = lotteryPopInfo.popContent.split("-")
        lotteryPopInfo.popPic?.let { url ->
            CommonBindingAdapters.loadImage(lotteryBackgroundImage, url)
        }
        if(list.size >= 2){
            first.text = list[0]
            second.text = lotteryPopInfo.popCount
            third.text = list[1]
        }
        lotteryBackgroundImage.setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.lottery_background -> {
                // Opens popUrl through SPIInstance.umengService before the popup closes.
                SPIInstance.umengService.openUrl(context, lotteryPopInfo.popUrl)
                this.dismiss()
            }
            R.id.iv_close -> {
                this.dismiss()
            }
        }
    }

    abstract fun handleLotteryPopup()

    companion object {
        // 已有抽奖弹窗在显示
        private var isDismiss = false
    }
}
