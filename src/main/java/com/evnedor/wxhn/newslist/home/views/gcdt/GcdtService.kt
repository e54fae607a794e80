/*
 * Binds GcdtViewModel to GcdtComposable, and AutoService registers it for ServiceLoader. The type
 * key is the model's fully qualified class name, read through a getter on each access.
 */
package com.evnedor.wxhn.newslist.home.views.gcdt

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.newslist.composablemanager.INewsListComposableService
import com.google.auto.service.AutoService

/**
 * 核心要闻滚动条
 */
@OptIn(ExperimentalFoundationApi::class)
@AutoService(INewsListComposableService::class)
class GcdtService : INewsListComposableService<GcdtViewModel> {
    override val type: String
        get() = GcdtViewModel::class.java.name

    override val content: @Composable (GcdtViewModel) -> Unit = { item ->
        GcdtComposable(item)
    }
}
