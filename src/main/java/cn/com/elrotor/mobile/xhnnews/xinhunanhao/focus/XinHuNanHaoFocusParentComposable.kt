/*
 * Gives the follow page composable a fragment shell: the view is a ComposeView whose only content
 * is XinHuNanHaoFocusComposable.
 */
package cn.com.elrotor.mobile.xhnnews.xinhunanhao.focus

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment

/**
 * 新湖南号关注页（XinHuNanHaoFocusComposable）的 Fragment，由 NewsService.getNewsFragment 给出
 */
class XinHuNanHaoFocusParentComposable : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply { setContent { XinHuNanHaoFocusComposable() } }
}
