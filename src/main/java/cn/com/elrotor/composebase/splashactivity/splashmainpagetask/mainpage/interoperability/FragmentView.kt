/*
 * Hosts a fragment inside a plain view, adding it with an immediate commit when attached and
 * removing it when detached. Its context must be a FragmentActivity, or the cast throws.
 */
package cn.com.elrotor.composebase.splashactivity.splashmainpagetask.mainpage.interoperability

import android.content.Context
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * 在 View（如 Compose 的 AndroidView）中显示一个 Fragment：放到窗口上时把 fragment 加入所在 Activity，离开窗口时移除
 */
class FragmentView(context: Context, private val fragment: Fragment) : FrameLayout(context) {

    init {
        // A generated id gives the transaction a container id distinct from other generated view
        // ids.
        id = generateViewId()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val manager = (context as FragmentActivity).supportFragmentManager
        if (!fragment.isAdded) manager.beginTransaction().add(id, fragment).commitNowAllowingStateLoss()
    }

    override fun onDetachedFromWindow() {
        val manager = (context as FragmentActivity).supportFragmentManager
        // Removal is skipped once the manager is destroyed, when no transaction can be committed.
        if (fragment.isAdded && !manager.isDestroyed) manager.beginTransaction().remove(fragment).commitNowAllowingStateLoss()
        super.onDetachedFromWindow()
    }
}
