/*
 * Registers the renderer for no-picture news items so a service loader can find it through
 * INewsListComposableService. Its type key is the full class name of NoPictureViewModel, its
 * background is transparent, and its content lambda hands each model to NoPictureCard.
 */
package com.evnedor.wxhn.newslist.home.views.nopicturenews

import android.content.Context
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.newslist.composablemanager.INewsListComposableService
import com.google.auto.service.AutoService

/**
 * AutoService lists this class in the service registration for the interface, so it must keep a
 * public no-argument constructor, which the primary constructor provides.
 */
@AutoService(INewsListComposableService::class)
class NoPictureComposable : INewsListComposableService<NoPictureViewModel> {

    /**
     * 视图类型
     */
    override val type: String = NoPictureViewModel::class.java.name
    /**
     * 是否有头部图片
     */
    val isImgHead: Boolean = false
    /**
     * 颜色，默认透明
     */
    override val color: Color = Color.Transparent
    /**
     * Holds no per-item state; each call just draws the card for the model passed in.
     */
    override val content: @Composable (NoPictureViewModel) -> Unit = {
        NoPictureCard(it)
    }

    /**
     * 无图新闻不需要额外处理
     */
    fun prepare(model: NoPictureViewModel) {
    }
}
