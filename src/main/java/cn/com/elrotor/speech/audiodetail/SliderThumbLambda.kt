/*
 * Draws the slider thumb as a small solid box that is offset within the thumb area and sized in
 * dimenDp units; it does not use the slider state it is given.
 */
package cn.com.elrotor.speech.audiodetail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.modifierext.parseColor
import cn.com.elrotor.mobile.common.utils.ModifierUtils

internal object SliderThumbLambda {
    @Composable
    fun drawSliderThumb(state: SliderState) {
        // Offset comes before size, so the 4 by 9 box is shifted by 7 and 5. The decorated chain
        // is then passed to background, so the fill covers exactly that box.
        var modifier = ModifierUtils.decorate(2, Modifier.offset(x = dimenDp(7), y = dimenDp(5)).size(width = dimenDp(4), height = dimenDp(9)))
        Box(modifier = modifier.background(color = parseColor("#FF382C")))
    }
}
