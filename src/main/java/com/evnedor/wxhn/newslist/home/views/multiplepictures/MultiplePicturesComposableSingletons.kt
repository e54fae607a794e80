/*
 * Holds the single content lambda that renders an item through MultiplePictures.
 */
package com.evnedor.wxhn.newslist.home.views.multiplepictures

import androidx.compose.runtime.Composable

object MultiplePicturesComposableSingletons {
    val contentLambda: @Composable (MultiplePicturesViewModel) -> Unit = { item -> MultiplePictures(item) }
}
