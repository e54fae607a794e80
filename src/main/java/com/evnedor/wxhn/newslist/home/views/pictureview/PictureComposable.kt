/*
 * Registers the news-list renderer for PictureViewModel items. AutoService lists this class as an
 * INewsListComposableService provider, and type carries the view model's class name. content hands
 * each model to PictureContent through the shared singleton lambda.
 */
package com.evnedor.wxhn.newslist.home.views.pictureview

import android.content.Context
import android.view.View

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.newslist.composablemanager.INewsListComposableService

import com.google.auto.service.AutoService

@AutoService(value = [INewsListComposableService::class])
class PictureComposable : INewsListComposableService<PictureViewModel> {
    override val content: @Composable (PictureViewModel) -> Unit =
        PictureComposableSingletons.contentLambda

    /**
     * Holds the packed bits of Color.Transparent converted to Long; backgroundColor returns this
     * same value.
     */
    val backGroundColor = Color.Transparent.value.toLong()

    override fun bind(model: PictureViewModel) {


    }

    fun isActive(): Boolean {
        return false
    }

     fun backgroundColor(): Long {
        return backGroundColor
    }

    override val type: String
        get() = PictureViewModel::class.java.name

}
