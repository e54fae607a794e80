/*
 * Adds a horizontal gap whose width is given in design units, converted by dimenDp and applied
 * after the caller's modifier.
 */
package cn.com.elrotor.mobile.common.actionbar.composables

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import cn.com.elrotor.composebase.dimen.dimenDp

/**
 * 横向间距，width 为设计单位
 */
@Composable
fun ActionBarSpacing(width: Int, modifier: Modifier) {
    Spacer(modifier = modifier.width(width.dimenDp))
}
