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

import cn.com.elrotor.composebase.dimen.scaledDp
import cn.com.elrotor.mobile.common.actionbar.composables.ActionBarSpacing
import cn.com.elrotor.mobile.common.services.IntentUtil
import cn.com.elrotor.mobile.common.utils.clipCorners
import cn.com.elrotor.mobile.common.views.PICTURE_SIZE
import cn.com.elrotor.mobile.common.views.vocAsyncImage

import com.evnedor.wxhn.newslist.home.views.newsnormal.newsCommonBottom
import com.evnedor.wxhn.newslist.home.views.newsnormal.newsCommonTitle

@Composable
fun MultiplePictures(viewModel: MultiplePicturesViewModel) {
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .clickable {
                // The router is opened before the read history is saved, so both happen on every
                // click of the column.
                IntentUtil.open(context, viewModel.router)
                viewModel.saveReadHistory()
            }
            .padding(top = scaledDp(10)),
        verticalArrangement = Arrangement.d,
        horizontalAlignment = Alignment.n
    ) {
        newsCommonTitle(
            viewModel, modifier = Modifier.padding(horizontal = scaledDp(13)), columnScope = this
        )
        Spacer(modifier = Modifier.height(scaledDp(5)))
        NewsNormalPictures(viewModel)
        Spacer(modifier = Modifier.height(scaledDp(5)))
        // The bottom bar needs commonBottomViewModel, and this composable throws if it is null.
        val commonBottomViewModel = viewModel.commonBottomViewModel!!
        newsCommonBottom(
            false,
            commonBottomViewModel = commonBottomViewModel,
            router = viewModel.router,
            sourceName = viewModel.router.sourceName,
        ) {
            viewModel
        }
        Spacer(modifier = Modifier.height(scaledDp(5)))
        // The 3-unit grey strip is drawn only when the model asks for a separator line.
        if (viewModel.isShowBottomLine) Spacer(
            modifier = Modifier
                .height(scaledDp(3))
                .fillMaxWidth()
                .background(color = Color(0xFFF9FAF9))
        )

    }
}
@Composable
fun NewsNormalPictures(viewModel: MultiplePicturesViewModel) {
    // This height applies to the whole row, and every image fills it.
    var boxheight=scaledDp(63)
    val images = viewModel.imageUrls
    // A single image gets the tallest row (166), two images 96, and any other count keeps the
    // default 63, so three images share a 63-high row.
    if (1 == images!!.size) {
        boxheight= scaledDp(166)
    } else if (2 == images.size) {
        boxheight= scaledDp(96)
    }
    Row(
        modifier = Modifier
            .height(boxheight)
            .fillMaxWidth()
            .padding(horizontal = scaledDp(13)),
        horizontalArrangement = Arrangement.b,
        verticalAlignment = Alignment.k
    ) {
        images?.let { imgs ->
            imgs.forEach { url ->
                vocAsyncImage(
                    data = url,
                    contentDescription = null,
                    modifier = clipCorners(
                        2,
                        Modifier
                            .fillMaxWidth()
                            .fillMaxHeight()
                            .weight(1f)
                    ),
                    contentScale = ContentScale.b,
                    usePlaceholder = true,
                    pictureSize = PICTURE_SIZE.SMALL
                )
                // A 2-unit gap follows every image except the last, so n images get n-1 gaps.
                if (images.indexOf((url)) != images.size - 1) ActionBarSpacing(2, Modifier)
            }
        }
    }
}
