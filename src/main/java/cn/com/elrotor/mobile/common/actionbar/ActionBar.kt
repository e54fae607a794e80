/*
 * Draws the top bar as a Column: an optional status-bar spacer, a 44-unit-high row, and an
 * optional divider. The row's children come from the string array named by configArrayRes, one
 * composable per entry text. The bar's content and order are therefore chosen in resources.
 */
package cn.com.elrotor.mobile.common.actionbar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.mobile.common.R
import cn.com.elrotor.mobile.common.actionbar.composables.ActionBarSearchLayout
import cn.com.elrotor.mobile.common.actionbar.composables.ActionBarTitleComposable
import cn.com.elrotor.mobile.common.actionbar.composables.ActionBarTodaySignComposable
import cn.com.elrotor.mobile.common.actionbar.composables.ActionBarVideoComposable

/**
 * 顶部栏：按 configArrayRes 依次显示标题、搜索框、签到、短视频入口；
 * hasBackground 时白色背景，hasDivider 时底部分隔线，isDark 时标题为白色
 */
@Composable
fun ActionBar(params: ActionBarParams) {
    val context = LocalContext.current
    // configArrayRes 0 means no entries and an empty row; the array is read from resources again
    // on every recomposition.
    val items = if (params.configArrayRes != 0) context.resources.getStringArray(params.configArrayRes) else emptyArray()
    // The white background is added only when hasBackground is set; otherwise whatever lies behind
    // the bar shows through.
    Column(Modifier.fillMaxWidth().then(if (params.hasBackground) Modifier.background(Color.White) else Modifier)) {
        if (!params.isHiddenTopPadding) {
            Spacer(Modifier.statusBarsPadding())
        }
        Row(
            Modifier
                .fillMaxWidth()
                .height(44.dimenDp)
                .padding(horizontal = 13.dimenDp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The 10-unit gap goes before every entry except the first, including entries the when
            // below ignores. Example: ["title","search"] gives the title, a gap, then a search box
            // that fills the remaining width through weight(1f).
            items.forEachIndexed { index, item ->
                if (index > 0) {
                    Spacer(Modifier.width(10.dimenDp))
                }
                when (item) {
                    "title" -> if (params.isDark.value) {
                        VocText(params.title.value.ifEmpty { context.getString(R.string.app_name) }, color = Color.White, fontSize = 16.dimenSp)
                    } else {
                        ActionBarTitleComposable(params.title.value.ifEmpty { context.getString(R.string.app_name) })
                    }
                    "search" -> Row(Modifier.weight(1f)) { ActionBarSearchLayout() }
                    "todaysign" -> ActionBarTodaySignComposable()
                    "video" -> ActionBarVideoComposable()
                }
            }
        }
        if (params.hasDivider) {
            Spacer(Modifier.fillMaxWidth().height(1.dimenDp).background(Color(0xFFE5E5E5)))
        }
    }
}
