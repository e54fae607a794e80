/*
 * Shows one column's news list in Compose. The params travel in the fragment arguments, and
 * onCreateView reads them back and hosts the composable. The resume and pause callbacks flip a
 * shared status state that the composable observes.
 */
package com.evnedor.wxhn.newslist.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import cn.com.elrotor.composebase.newslist.basenewslist.NewsListParams
import cn.com.elrotor.composebase.mvvm.composablemodel.ComposableStatus

/**
 * 一个栏目的新闻列表（栏目页、子栏目页）：参数在 arguments 的 FRAGMENT_PARAMS_KEY 中，内容同新闻首页的频道页
 */
class NewsCategoryFragment : Fragment() {

    /**
     * The state starts paused, and the composable recomposes whenever onResume or onPause changes
     * it.
     */
    private val status = mutableStateOf(ComposableStatus.ON_PAUSED)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Throws if the fragment was not created through newInstance, because the arguments or the
        // params key would then be missing.
        val params = requireArguments().getSerializable(NewsListParams.FRAGMENT_PARAMS_KEY) as NewsListParams
        return ComposeView(requireContext()).apply {
            setContent { XhnNewsCategoryComposable(params, status) }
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
        fun newInstance(params: NewsListParams) = NewsCategoryFragment().apply {
            // The params must be Serializable to travel in the Bundle and survive fragment
            // recreation.
            arguments = Bundle().apply { putSerializable(NewsListParams.FRAGMENT_PARAMS_KEY, params) }
        }
    }
}
