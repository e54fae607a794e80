/*
 * AutoService registers this as a news-list composable service that renders ZhuantiBigPicViewModel
 * items.
 */
package com.evnedor.wxhn.newslist.home.views.zhuantibigpicture

import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.newslist.composablemanager.INewsListComposableService
import com.google.auto.service.AutoService

/**
 * 专题大图组件
 */
@AutoService(INewsListComposableService::class)
class ZhuantiBigPicService : INewsListComposableService<ZhuantiBigPicViewModel> {
    /**
     * The key is the model's fully qualified class name, which changes if the class moves.
     */
    override val type: String
        get() = ZhuantiBigPicViewModel::class.java.name

    override val content: @Composable (ZhuantiBigPicViewModel) -> Unit = { item ->
        zhuantiBigPicComposable(item)
    }
}
