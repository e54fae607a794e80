/*
 * Hosts the audio-visual home composable in a ComposeView. It forwards the fragment's hidden state
 * as a Compose state, so the composable knows whether its tab is in front.
 */
package cn.com.elrotor.mobile.xhnmedia.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import cn.com.elrotor.mobile.xhnmedia.mediacompose.home.MediaHomeComposable

/**
 * 首页底部“视听”Tab 的页面：视听首页（MediaHomeComposable：视频、音频、直播、目击者）。
 * 底部 Tab 切换时用 hide/show 通知本页是否选中
 */
class MediaFragment : Fragment() {

    /** 本 Tab 是否选中（显示中） */
    private val tabSelected = mutableStateOf(true)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // The composition is kept until the view lifecycle is destroyed, so hiding and showing
            // the tab does not rebuild it.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                MediaHomeComposable(tabSelected)
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hidden true means the tab is not selected, so the value is inverted.
        tabSelected.value = !hidden
    }
}
