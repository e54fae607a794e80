/*
 * Badge view that shows one of four live-broadcast states. setLiveState compares the given string
 * with the LiveStatusType values and picks a background, a label, and which of the animation and
 * slow-live view to show. Any other value hides the whole badge. The layout is inflated once in
 * the constructor and kept in binding.
 */
package cn.com.elrotor.mobile.common.views.livestateview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import cn.com.elrotor.mobile.common.R
import cn.com.elrotor.mobile.common.databinding.ItemLiveStateViewBinding

/**
 * 直播状态view
 */
class LiveStateView : FrameLayout {
    lateinit var binding: ItemLiveStateViewBinding

    /**
     * Both shorter constructors delegate to the three-argument one, so inflation runs on every
     * construction path, with defStyleAttr 0 by default.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        val layoutInflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated with attachToRoot false and then added by addView, so the layout root becomes
        // the single child of this FrameLayout.
        binding = ItemLiveStateViewBinding.inflate(layoutInflater, this, false)
        addView(binding.root)
    }

    //设置直播状态
    fun setLiveState(state: String?) {
        // Branches are checked in order with string equality. Each shown state sets visibility,
        // background, animation, slow-live view and text, so a later call fully replaces the
        // earlier look.
        if (state == LiveStatusType.LiveSateNotice.value) {
            visibility = View.VISIBLE
            binding.liveStateLayout.setBackgroundResource(R.drawable.bg_live_0)
            binding.liveAnimation.cancelAnimation()
            binding.liveAnimation.visibility = View.GONE
            binding.slowLiveView.visibility = View.GONE
            binding.liveStateText.text = "直播预告"
        } else if (state == LiveStatusType.LiveSateLiving.value) {
            visibility = View.VISIBLE
            binding.liveStateLayout.setBackgroundResource(R.drawable.bg_live_1)
            binding.liveAnimation.visibility = View.VISIBLE
            // Only the living state shows the animation. It is made visible before playAnimation() is called on
            // it.
            binding.liveAnimation.playAnimation()
            binding.slowLiveView.visibility = View.GONE
            binding.liveStateText.text = "直播中"
        } else if (state == LiveStatusType.LiveSateReview.value) {
            visibility = View.VISIBLE
            binding.liveStateLayout.setBackgroundResource(R.drawable.bg_live_2)
            binding.liveAnimation.cancelAnimation()
            binding.liveAnimation.visibility = View.GONE
            binding.slowLiveView.visibility = View.GONE
            // Unlike the other labels, this one comes from a string resource.
            binding.liveStateText.text = resources.getString(R.string.lives_review_text)
        } else if (state == LiveStatusType.LiveSateSlow.value) {
            visibility = View.VISIBLE
            binding.liveStateLayout.setBackgroundResource(R.drawable.bg_live_3)
            binding.liveAnimation.cancelAnimation()
            binding.liveAnimation.visibility = View.GONE
            binding.slowLiveView.visibility = View.VISIBLE
            binding.liveStateText.text = "慢直播"
        } else {
            // The cancelAnimation() call runs before the view is hidden, just as in each
            // non-living branch.
            binding.liveAnimation.cancelAnimation()
            visibility = View.GONE
        }
    }
}
