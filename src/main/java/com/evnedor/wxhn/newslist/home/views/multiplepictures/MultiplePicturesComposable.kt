/*
 * Registers a news-list item renderer through AutoService, keyed by the fully qualified class name
 * of MultiplePicturesViewModel, whose content draws a multiple-picture entry. The content lambda
 * is taken from a shared singleton object instead of being built per instance. It also reports
 * that no title is shown and exposes white as a packed Long.
 */
package com.evnedor.wxhn.newslist.home.views.multiplepictures

import androidx.compose.runtime.Composable

import cn.com.elrotor.composebase.newslist.composablemanager.INewsListComposableService

import com.google.auto.service.AutoService

import androidx.compose.ui.graphics.Color

@AutoService(INewsListComposableService::class)
class MultiplePicturesComposable : INewsListComposableService<MultiplePicturesViewModel> {
    override val type: String
        get() = MultiplePicturesViewModel::class.java.name
    override val content: @Composable (MultiplePicturesViewModel) -> Unit =
        MultiplePicturesComposableSingletons.contentLambda
    val backgroundColor = Color.White.value.toLong()
    fun bindModel(model: MultiplePicturesViewModel) {
    }

    fun showsTitle(): Boolean {
        return false
    }

    fun backgroundColorValue(): Long {
     return backgroundColor
    }
}
