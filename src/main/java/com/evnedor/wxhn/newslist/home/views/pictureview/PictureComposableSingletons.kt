/*
 * Keeps one shared lambda that forwards each PictureViewModel to PictureContent for
 * PictureComposable.
 */
package com.evnedor.wxhn.newslist.home.views.pictureview

import androidx.compose.runtime.Composable

object PictureComposableSingletons {
    val contentLambda: @Composable (PictureViewModel) -> Unit = { item: PictureViewModel -> PictureContent(item) }
}
