/*
 * Renders the action-bar title as 16-scaled-sp text and picks its color from the theme config's
 * selected-column text color, falling back to a color resource. Reading dataVersionState.value
 * inside derivedStateOf makes the color re-evaluate when that version changes, so a config reload
 * can recolor the title.
 */
package cn.com.elrotor.mobile.common.actionbar.composables

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.mobile.common.basicdata.appconfig.AppConfigInstance

/**
 * A color resource id is passed to getString below, and this suppression covers that.
 */
@SuppressLint("ResourceType")
@Composable
fun ActionBarTitleComposable(title: String? = "示例应用", useThemeColor: Boolean = true) {
    // An empty string stands for "no theme color" and routes to the resource fallback.
    val themeTextColor: String? by remember {
        derivedStateOf {
            // The theme color is used only when the flag allows it and the configured value is
            // non-empty.
            if (AppConfigInstance.dataVersionState.value >= 0 && !AppConfigInstance.appConfigData?.newsTopBg?.colorColumnTextSelected.isNullOrEmpty() && useThemeColor) {
                AppConfigInstance.appConfigData?.newsTopBg?.colorColumnTextSelected
            } else {
                ""
            }
        }
    }
    VocText(
            title ?: "",
            Modifier,
            // Hex color string, "#" optional, always drawn fully opaque
            if (themeTextColor != "") {
                // For example, "#1A2B3C" parses to 0x1A2B3C, and OR-ing it with 0xFF000000 gives
                // 0xFF1A2B3C.
                Color(themeTextColor!!.removePrefix("#").toLong(16) or 0xFF000000)
            } else {
                // Color resources read as strings carry a leading "#", which is stripped before
                // parsing.
                Color(
                    ComposeBaseApplication.instance!!.resources.getString(
                        cn.com.elrotor.mobile.common.R.color.fragment_title_color
                    ).removePrefix("#").toLong(16) or 0xFF000000
                )
            },
            16.dimenSp
    )
}
