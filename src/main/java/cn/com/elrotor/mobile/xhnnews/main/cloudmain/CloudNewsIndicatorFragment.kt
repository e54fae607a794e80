/*
 * Hosts the news channel pager in Compose and feeds it two pieces of observable state: whether
 * this bottom tab is selected, and the fragment's latest lifecycle event. Tab selection arrives
 * through either onHiddenChanged or setUserVisibleHint, depending on how the container switches
 * tabs, and both write the same state. Once the view exists, the fragment registers on the event
 * bus and calls the news service's openNewsHome. From then on it reacts to activity data updates
 * and subscription prompts until onDestroyView unregisters it.
 */
package cn.com.elrotor.mobile.xhnnews.main.cloudmain

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.composebase.rxbus.Subscribe
import cn.com.elrotor.mobile.common.rxbusevent.DingyueColumnPopupWindowEvent
import cn.com.elrotor.mobile.common.rxbusevent.HuodongEvent
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.xhnnews.main.news.NewsIndicatorComposable
import cn.com.elrotor.mobile.xhnnews.main.widget.DingyueColumnPopupView
import com.lxj.xpopup.XPopup

/**
 * 首页底部“新闻”Tab 的页面（云端版本）：频道栏与各频道的新闻列表（NewsIndicatorComposable）。
 * 底部 Tab 切换时用 hide/show 和 userVisibleHint 通知本页是否选中。
 * 打开时和活动数据更新（HuodongEvent）时显示当天的活动弹窗（INewsService.openNewsHome）；
 * 离开新闻详情时（DingyueColumnPopupWindowEvent）提示订阅新闻所在的频道
 */
class CloudNewsIndicatorFragment : Fragment() {

    /** 本 Tab 是否选中（显示中） */
    private val tabSelected = mutableStateOf(true)

    /** 页面的生命周期事件 */
    private val lifecycleEvent = mutableStateOf<Lifecycle.Event?>(null)

    /**
     * Copies every lifecycle event into lifecycleEvent, so the composable recomposes on resume,
     * pause and so on.
     */
    private val lifecycleObserver = LifecycleEventObserver { _, event -> lifecycleEvent.value = event }

    @OptIn(ExperimentalFoundationApi::class)
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Paired with removeObserver in onDestroyView, so the observer lives only as long as the
        // current view does.
        lifecycle.addObserver(lifecycleObserver)
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the view tree's lifecycle owner is destroyed, that is
            // with the fragment's view, not on window detach.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                NewsIndicatorComposable(tabSelected, lifecycleEvent)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with unregister in onDestroyView, so the bus callbacks below only run while a
        // view exists.
        RxBus.getDefault().register(this)
        SPIInstance.newsService.openNewsHome(requireActivity())
    }

    @Subscribe
    fun onHuodong(event: HuodongEvent) {
        // activity is null once the fragment is detached, and the event is then ignored.
        activity?.let { SPIInstance.newsService.openNewsHome(it) }
    }

    /** 离开新闻详情时，提示订阅新闻所在的频道 */
    @Subscribe
    fun onDingyueColumnPopupWindow(event: DingyueColumnPopupWindowEvent) {
        // Builds a centered XPopup from the event; nothing is shown when no activity is attached.
        activity?.let { XPopup.Builder(it).asCustom(DingyueColumnPopupView(it, event)).show() }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // hidden is true when another bottom tab was chosen, so the pager is told it is no longer
        // selected.
        tabSelected.value = !hidden
    }

    @Deprecated("Deprecated in Java")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        tabSelected.value = isVisibleToUser
    }

    override fun onDestroyView() {
        RxBus.getDefault().unregister(this)
        lifecycle.removeObserver(lifecycleObserver)
        super.onDestroyView()
    }
}
