/*
 * Wraps XiangYingComposable in a ComposeView and tells it the page is selected exactly while the
 * fragment is resumed.
 */
package cn.com.elrotor.mobile.xhnnews.xiangying.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import cn.com.elrotor.mobile.xhnnews.xiangying.compose.XiangYingComposable

/**
 * 响应类型的栏目页（栏目页中）：内容同新闻首页的响应频道
 */
class XiangYingFragment : Fragment() {

    /**
     * Starts false, so the list stays paused until the first onResume.
     */
    private val isPageSelect = mutableStateOf(false)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent { XiangYingComposable(isPageSelect) }
        }

    override fun onResume() {
        super.onResume()
        isPageSelect.value = true
    }

    override fun onPause() {
        super.onPause()
        // Pausing the fragment, for example by leaving the screen, pauses the list too.
        isPageSelect.value = false
    }
}
