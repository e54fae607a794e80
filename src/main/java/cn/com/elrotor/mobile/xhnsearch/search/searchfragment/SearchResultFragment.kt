/*
 * Hosts one search-result tab as a Compose news list driven by a SearchResultListModel, whose
 * result type comes from the "type" argument. search stores the keyword and title-only flag on the
 * model and reloads. onResume and onPause switch the visibility state handed to the list.
 */
package cn.com.elrotor.mobile.xhnsearch.search.searchfragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import cn.com.elrotor.composebase.mvvm.composablemodel.ComposableStatus
import cn.com.elrotor.composebase.newslist.basenewslist.NewsListComposable

/**
 * 一个结果页：搜索结果列表（列表项由注册的列表项服务绘制，点击按各自的路由打开），没有结果时显示空页
 */
class SearchResultFragment : Fragment() {

    /**
     * requireArguments throws when no arguments were set, so create this fragment through
     * newInstance.
     */
    val model by lazy { SearchResultListModel(requireArguments().getInt("type")) }

    private val status = mutableStateOf(ComposableStatus.ON_PAUSED)

    /** 按新的关键词重新搜索 */
    fun search(keyword: String, titleOnly: Boolean) {
        model.keyword = keyword
        model.titleOnly = titleOnly
        model.list.clear()
        // Before the view exists only the query is stored, and the model reads it on its next
        // load.
        if (view != null) model.refresh()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                NewsListComposable(viewModel = model, isVisible = status, pullRefreshEnabled = false) { content -> content(this) }
            }
        }

    override fun onResume() {
        super.onResume()
        status.value = ComposableStatus.ON_RESUMED
    }

    override fun onPause() {
        super.onPause()
        status.value = ComposableStatus.ON_PAUSED
    }

    companion object {
        fun newInstance(type: Int) = SearchResultFragment().apply { arguments = Bundle().apply { putInt("type", type) } }
    }
}
