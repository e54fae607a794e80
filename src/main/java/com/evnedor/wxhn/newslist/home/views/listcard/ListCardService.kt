/*
 * Binds ListcardViewModel to ListCardComposable, and AutoService adds it to the ServiceLoader
 * list. The getter keys it by the model's fully qualified class name.
 */
package com.evnedor.wxhn.newslist.home.views.listcard

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.newslist.composablemanager.INewsListComposableService
import com.google.auto.service.AutoService

/**
 * 列表卡片（24 小时热闻、市州精选）
 */
@OptIn(ExperimentalFoundationApi::class)
@AutoService(INewsListComposableService::class)
class ListCardService : INewsListComposableService<ListcardViewModel> {
    override val type: String
        get() = ListcardViewModel::class.java.name

    override val content: @Composable (ListcardViewModel) -> Unit = { item ->
        ListCardComposable(item)
    }
}
