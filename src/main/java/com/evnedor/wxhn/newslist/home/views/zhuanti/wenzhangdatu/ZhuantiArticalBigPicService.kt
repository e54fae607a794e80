/*
 * AutoService registers this as a news-list composable service that renders
 * ZhuantiArticalBigPicViewModel items.
 */
package com.evnedor.wxhn.newslist.home.views.zhuanti.wenzhangdatu

import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.newslist.composablemanager.INewsListComposableService
import com.google.auto.service.AutoService

/**
 * 专题文章大图组件
 */
@AutoService(INewsListComposableService::class)
class ZhuantiArticalBigPicService : INewsListComposableService<ZhuantiArticalBigPicViewModel> {
    /**
     * The key is the model's fully qualified class name, so moving or renaming the class changes
     * it.
     */
    override val type: String
        get() = ZhuantiArticalBigPicViewModel::class.java.name

    override val content: @Composable (ZhuantiArticalBigPicViewModel) -> Unit = { item ->
        ZhuantiArticalBigPicComposable(item)
    }
}
