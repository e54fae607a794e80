/*
 * Draws the audio detail screen as two layers in a Box: a cropped background image filling the
 * whole area, and above it a column pushed down by paddingTop. The activity supplies both drawing
 * steps, so this class only fixes their layering and order.
 */
package cn.com.elrotor.speech.audiodetail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp

import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.speech.R

class AudioDetailContent(private val paddingTop: Dp, private val activity: AudioDetailActivity) {
    @Composable
    fun composeContent() {
        Box(contentAlignment = Alignment.TopStart) {
            // Drawn first, so it sits beneath the column that follows in the Box.
            VocAsyncImage(
                model = R.mipmap.ic_audio_bg,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
            Column(modifier = Modifier
                .fillMaxSize()
                .padding(top = paddingTop),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start) {
                // The activity is the innermost receiver here, so drawActionBar and composeContent
                // are looked up on it first; the Column places the action bar above the content
                // because of call order.
                with(activity) {
                    drawActionBar()
                    composeContent()
                }
            }
        }
    }
}
