/*
 * Lays out a dialog frame as one centred column: a title row, a body slot, a tappable bottom label
 * and a spacer for the navigation bar. The caller supplies the column modifier, the Boolean state
 * the label clears, both texts and the body composable. content() must be called from a composable
 * context. The frame itself holds no state; the only write it makes is through the click on the
 * bottom label.
 */
package cn.com.elrotor.speech.audiodetail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.scaledDp
import cn.com.elrotor.composebase.dimen.scaledSp
import cn.com.elrotor.composebase.modifierext.noAnimateClick
import cn.com.elrotor.composebase.modifierext.parseColor
import com.google.accompanist.insets.navigationBarsHeight

class AudioDialogContentFrameContent(
    private val modifier: Modifier,
    private val dismissed: MutableState<Boolean>,
    private val title: String,
    private val subtitle: String,
    val body: @Composable () -> Unit
) {
    @Composable
    fun content() {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(modifier = Modifier.padding(12.scaledDp), verticalAlignment = Alignment.CenterVertically) {
                VocText(
                    text = title,
                    color = "#191F24".parseColor(),
                    fontSize = 15.scaledSp,
                    fontWeight = FontWeight.b()
                )
                // The subtitle is left out when it is empty. Otherwise it is shown in red beside
                // the title, so a subtitle of "3" renders as "(3)".
                if (subtitle.isNotEmpty()) VocText(
                    text = "($subtitle)",
                    color = "#E32416".parseColor(),
                    fontSize = 10.scaledSp
                )
            }
            // weight(1f) gives the body all the height left after the title row, the bottom label
            // and the spacer. It only divides space when the column's height is bounded.
            Box(modifier = Modifier
                .fillMaxWidth()
                .weight(1f)) { body.invoke() }
            VocText(
                text = "关闭",
                modifier = Modifier
                    .padding(12.scaledDp)
                    .noAnimateClick(onClick = remember(dismissed) { CloseDialogAction(dismissed) }),
                color = "#191F24".parseColor(),
                fontSize = 15.scaledSp,
                fontWeight = FontWeight.b()
            )
            // Adds space the height of the navigation bar so the label is not drawn underneath it.
            Spacer(modifier = Modifier.navigationBarsHeight())
        }
    }
}
