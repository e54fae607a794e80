/*
 * Draws one picture item of the news list: a full-width image cropped to a fixed height, with
 * equal spacing above and below it and a thin grey divider underneath. Tapping anywhere in the
 * column passes the view model's router and the current context to IntentUtil.open.
 */
package com.evnedor.wxhn.newslist.home.views.pictureview

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.mobile.common.services.IntentUtil
import cn.com.elrotor.mobile.common.views.VocAsyncImage

@Composable
fun PictureContent(viewModel: PictureViewModel) {
    // Read here during composition because the click lambda runs later, outside composition, and
    // cannot read composition locals itself.
    val context = LocalContext.current
    // clickable comes before padding, so taps on the horizontal padding also count.
    Column(modifier = Modifier
        .clickable { IntentUtil.open(context, viewModel.router) }
        .padding(horizontal = 13.dimenDp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally) {
        Spacer(modifier = Modifier.height(13.dimenDp))
        // Crop fills the full width and the 94-unit height, cutting off any overflow rather than
        // leaving empty bands.
        VocAsyncImage(
            model = viewModel.imageUrl,
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .height(94.dimenDp),
            contentScale = ContentScale.Crop
        )
        Spacer(modifier = Modifier.height(13.dimenDp))
        // Divider line below the picture
        Spacer(modifier = Modifier
            .height(0.8.dp)
            .fillMaxWidth()
            .background(Color(0xFFECECEC)))

    }
}
