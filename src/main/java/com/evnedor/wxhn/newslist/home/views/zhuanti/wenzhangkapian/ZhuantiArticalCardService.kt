/*
 * AutoService registers this as a news-list composable service that renders
 * ZhuantiArticalCardViewModel items.
 */
package com.evnedor.wxhn.newslist.home.views.zhuanti.wenzhangkapian

import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.newslist.composablemanager.INewsListComposableService
import com.google.auto.service.AutoService

/**
 * 专题文章卡片组件
 */
@AutoService(INewsListComposableService::class)
class ZhuantiArticalCardService : INewsListComposableService<ZhuantiArticalCardViewModel> {
    /**
     * The key is the model's fully qualified class name, so moving or renaming the class changes
     * it.
     */
    override val type: String
        get() = ZhuantiArticalCardViewModel::class.java.name

    override val content: @Composable (ZhuantiArticalCardViewModel) -> Unit = { item ->
        ZhuantiArticalCardComposable(item)
    }
}
