/*
 * Shows an icon with a label beneath it, and a tap on either one calls composableInvisibleAction.
 * The icon is a local mipmap resource loaded through Coil's AsyncImage at 25 dp, with 3 dp of
 * space below it.
 */
package cn.com.elrotor.mobile.xhnmedia.videoplay.videoPlayerCompose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.mobile.xhnmedia.R
import coil.compose.AsyncImage

@Composable
fun VideoPlayerHomePureModelComposable(composableInvisibleAction: () -> Unit) {
    // clickable sits on the Column itself, so the hit area is the icon and label together, with
    // the default click indication.
    Column(
        modifier = Modifier.clickable(
            onClick = composableInvisibleAction
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // With contentDescription null, accessibility services skip the image and read only the
        // label below it.
        AsyncImage(
            model = R.mipmap.ic_pure_model,
            contentDescription = null,
            modifier = Modifier
                .padding(bottom = dimenDp(3))
                .size(dimenDp(25))
        )

        VocText(text = "纯净", color = Color.White, fontSize = dimenSp(11))
    }
}
