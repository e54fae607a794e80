/*
 * AutoService registers this as a news-list composable service that renders
 * ZhuantiSinglePictureHorizontalScrollViewModel items.
 */
package com.evnedor.wxhn.newslist.home.views.zhuanti.dantuhenghua

import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.newslist.composablemanager.INewsListComposableService
import com.google.auto.service.AutoService

/**
 * 专题单图横滑组件
 */
@AutoService(INewsListComposableService::class)
class ZhuantiSingleHorizontalService : INewsListComposableService<ZhuantiSinglePictureHorizontalScrollViewModel> {
    /**
     * The type key is the model's fully qualified class name, so moving or renaming that class
     * changes the key.
     */
    override val type: String
        get() = ZhuantiSinglePictureHorizontalScrollViewModel::class.java.name

    override val content: @Composable (ZhuantiSinglePictureHorizontalScrollViewModel) -> Unit = { item ->
        ZhuantiSingleHorizontalComposable(item)
    }
}
