/*
 * Stand-in for LikeButton (com.github.jd-alexander:LikeButton), which the Maven registry does not serve.
 * Only what the app calls: a heart that a tap turns liked or unliked (while enabled), telling the
 * OnLikeListener; isLiked sets the state without telling it.
 */
package com.like

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView

class LikeButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs), View.OnClickListener {

    var isLiked = false
        set(value) {
            field = value
            showState()
        }
    private var listener: OnLikeListener? = null

    init {
        setOnClickListener(this)
        showState()
    }

    fun setOnLikeListener(listener: OnLikeListener?) {
        this.listener = listener
    }

    override fun onClick(v: View?) {
        if (!isEnabled) return
        isLiked = !isLiked
        if (isLiked) listener?.liked(this) else listener?.unLiked(this)
    }

    private fun showState() {
        // Shows the platform's star images with no animation; the library draws a heart by default
        // and plays a burst animation on liking.
        setImageResource(if (isLiked) android.R.drawable.btn_star_big_on else android.R.drawable.btn_star_big_off)
    }
}
