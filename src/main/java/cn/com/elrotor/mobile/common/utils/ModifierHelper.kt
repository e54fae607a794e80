/*
 * Clips a Compose modifier to rounded corners, converting the radius through dimenDp.
 */
package cn.com.elrotor.mobile.common.utils

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import cn.com.elrotor.composebase.dimen.dimenDp

object ModifierHelper {
    /** 按圆角半径（适配单位）裁剪 */
    fun roundCorners(radius: Int, modifier: Modifier): Modifier = modifier.clip(RoundedCornerShape(radius.dimenDp))
}
