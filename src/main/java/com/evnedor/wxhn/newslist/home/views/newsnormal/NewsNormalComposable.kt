/*
 * Registers the normal news item renderer through AutoService, so a service lookup for
 * INewsListComposableService can find it. The list matches a model to this renderer by type, draws
 * it with content on a white background and never gives it the full span.
 */
package com.evnedor.wxhn.newslist.home.views.newsnormal

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import cn.com.elrotor.composebase.newslist.composablemanager.INewsListComposableService
import com.google.auto.service.AutoService

/**
 * 新闻组件
 */
@AutoService(INewsListComposableService::class)
class NewsNormalComposable : INewsListComposableService<NewsNormalViewModel> {
    /**
     * The key is the fully qualified class name of NewsNormalViewModel.
     */
    override val type: String
        get() = NewsNormalViewModel::class.java.name

    /**
     * Calls the composable function of the same name, whose parameter is the view model.
     */
    override val content: @Composable (NewsNormalViewModel) -> Unit = { item ->
        NewsNormalComposable(item)
    }

    override val color: Color = Color.White

    override fun isFullSpan(): Boolean = false

    override fun bind(model: NewsNormalViewModel) {
    }
}
