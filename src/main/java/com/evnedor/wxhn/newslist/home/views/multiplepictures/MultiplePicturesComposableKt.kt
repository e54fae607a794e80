/*
 * Draws one clickable news item: a title, a row of pictures, the shared bottom bar, and an
 * optional divider. MultiplePictures lays out the item and calls NewsNormalPictures for the image
 * row. Both read their data from MultiplePicturesViewModel. The view model must carry non-null
 * imageUrls and commonBottomViewModel, or composition throws.
 */
package com.evnedor.wxhn.newslist.home.views.multiplepictures

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext

import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.mobile.common.actionbar.composables.ActionBarSpacing
import cn.com.elrotor.mobile.common.services.IntentUtil
import cn.com.elrotor.mobile.common.utils.clipCorners
import cn.com.elrotor.mobile.common.views.PICTURE_SIZE
import cn.com.elrotor.mobile.common.views.VocAsyncImage

import com.evnedor.wxhn.newslist.home.views.newsnormal.NewsCommonBottomComposable
import com.evnedor.wxhn.newslist.home.views.newsnormal.NewsCommonTitleComposable

/**
 * A tap anywhere in the column, padding included, handles the whole item.
 */
@Composable
fun MultiplePictures(viewModel: MultiplePicturesViewModel) {
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .clickable {
                // The item's router is opened first, and only then is the read history saved.
                IntentUtil.open(context, viewModel.router)
                viewModel.saveReadHistory()
            }
            .padding(top = 10.dimenDp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        NewsCommonTitleComposable(
            viewModel, modifier = Modifier.padding(horizontal = 13.dimenDp), columnScope = this
        )
        Spacer(modifier = Modifier.height(5.dimenDp))
        NewsNormalPictures(viewModel)
        Spacer(modifier = Modifier.height(5.dimenDp))
        // The non-null assertion makes a missing bottom view model fail here with an exception
        // rather than skip the bottom bar.
        val commonBottomViewModel = viewModel.commonBottomViewModel!!
        NewsCommonBottomComposable(
            false,
            viewModel = commonBottomViewModel,
            routerBase = viewModel.router,
        ) {
            // The trailing lambda hands the bottom composable this item's own view model.
            viewModel
        }
        Spacer(modifier = Modifier.height(5.dimenDp))
        // The divider is 3 units tall and spans the full width in a fixed color; without
        // isShowBottomLine nothing is drawn after the last spacer.
        if (viewModel.isShowBottomLine) Spacer(
            modifier = Modifier
                .height(3.dimenDp)
                .fillMaxWidth()
                .background(color = Color(0xFFF9FAF9))
        )

    }
}
@Composable
fun NewsNormalPictures(viewModel: MultiplePicturesViewModel) {
    // The row height depends on the image count: one image gets 166, two get 96, and any other
    // count, zero included, keeps 63.
    var boxheight=63.dimenDp
    val images = viewModel.imageUrls
    if (1 == images!!.size) {
        boxheight= 166.dimenDp
    } else if (2 == images.size) {
        boxheight= 96.dimenDp
    }
    Row(
        modifier = Modifier
            .height(boxheight)
            .fillMaxWidth()
            .padding(horizontal = 13.dimenDp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Every image gets weight 1f, so the row width is split evenly; for example, three images
        // each take a third of what remains after the two gaps.
        images?.let { imgs ->
            imgs.forEach { url ->
                VocAsyncImage(
                    model = url,
                    contentDescription = null,
                    modifier = clipCorners(
                        2,
                        Modifier
                            .fillMaxWidth()
                            .fillMaxHeight()
                            .weight(1f)
                    ),
                    contentScale = ContentScale.Crop,
                    useLocalDefault = true,
                    size = PICTURE_SIZE.SMALL
                )
                // A 2-unit gap follows each image except the last, so n images produce n minus 1
                // gaps.
                if (images.indexOf((url)) != images.size - 1) ActionBarSpacing(2, Modifier)
            }
        }
    }
}
