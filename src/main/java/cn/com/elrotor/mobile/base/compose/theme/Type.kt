/*
 * Builds the app-wide Typography, whose default font family is made from two font resources looked
 * up by name at runtime.
 */
package cn.com.elrotor.mobile.base.compose.theme

import androidx.compose.material.Typography
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import cn.com.elrotor.mobile.base.application.BaseApplication

val fzbiaoyskId = BaseApplication.INSTANCE.resources.getIdentifier("fzbiaoysk", "font", BaseApplication.INSTANCE.packageName)
val fzcyskId    = BaseApplication.INSTANCE.resources.getIdentifier("fzcysk", "font", BaseApplication.INSTANCE.packageName)

/**
 * getIdentifier returns 0 for a missing resource, so the custom family is used only when both
 * fonts exist, with Normal weight from fzbiaoysk and Bold from fzcysk.
 */
val Typography = Typography(
    defaultFontFamily = if (fzbiaoyskId != 0 && fzcyskId != 0) FontFamily(Font(fzbiaoyskId, FontWeight.Normal), Font(fzcyskId, FontWeight.Bold)) else FontFamily.Default
)
