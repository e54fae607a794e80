package cn.com.elrotor.mobile.common.utils

import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import cn.com.elrotor.composebase.dimen.dimenDp

/**
 * 按圆角（设计单位）裁剪
 */
fun clipCorners(radius: Int, modifier: Modifier): Modifier = modifier.clip(RoundedCornerShape(radius.dimenDp))

/**
 * 图片上的角标底：半透明黑色圆角背景（圆角为设计单位）
 */
fun badgeModifier(radius: Int, modifier: Modifier): Modifier = modifier.background(Color(0x80000000), RoundedCornerShape(radius.dimenDp))
