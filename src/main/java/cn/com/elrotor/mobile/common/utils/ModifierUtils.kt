package cn.com.elrotor.mobile.common.utils

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import cn.com.elrotor.composebase.dimen.dimenDp

/**
 * 按圆角（设计单位）裁剪
 */
fun clipCorners(radius: Int, modifier: Modifier): Modifier = modifier.clip(RoundedCornerShape(radius.dimenDp))
