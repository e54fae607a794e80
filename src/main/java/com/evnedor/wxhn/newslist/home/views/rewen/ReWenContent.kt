/*
 * Renders one hot-news row: a tag with a two-line title, an optional heat line, an optional bottom
 * bar and a divider strip. The whole column is the click target. A click opens the item's router
 * and then records the item as read.
 */
package com.evnedor.wxhn.newslist.home.views.rewen

import android.text.TextUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.mobile.common.services.IntentUtil
import cn.com.elrotor.mobile.common.utils.CommonTools
import com.evnedor.wxhn.newslist.home.views.newsnormal.NewsCommonBottomComposable
import com.evnedor.wxhn.newslist.home.views.newsnormal.NewsCommonTitleComposable

/**
 * 热闻：红色“热”标记加标题，标题下为热度和底部信息。点击打开新闻并记为已读
 */
@Composable
fun ReWenContent(viewModel: ReWenViewModel) {
    val context = LocalContext.current
    // clickable comes before padding, so taps on the top padding area also open the item.
    Column(
        modifier = Modifier
            .clickable {
                IntentUtil.open(context, viewModel.router)
                viewModel.saveReadHistory()
            }
            .padding(top = 10.dimenDp)
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 13.dimenDp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier
                    .background(Color(0xFFE53929), RoundedCornerShape(2.dimenDp))
                    .padding(horizontal = 4.dimenDp, vertical = 1.dimenDp)
            ) {
                VocText("热", color = Color.White, fontSize = 11.dimenSp)
            }
            Spacer(modifier = Modifier.width(6.dimenDp))
            NewsCommonTitleComposable(viewModel, rowScope = this, maxLine = 2)
        }
        // A zero or negative heat count hides the line; a positive value is formatted by
        // CommonTools before the suffix is added.
        if (viewModel.hotCount > 0) {
            VocText(
                "${CommonTools.formatCount(viewModel.hotCount)}热度",
                modifier = Modifier.padding(start = 13.dimenDp, top = 5.dimenDp),
                color = Color(0xFFE53929),
                fontSize = 10.dimenSp
            )
        }
        // TextUtils.isEmpty treats null as empty, so passing this check means
        // commonBottomViewModel is non-null and the !! below holds.
        if (!TextUtils.isEmpty(viewModel.commonBottomViewModel?.text)) {
            Spacer(modifier = Modifier.height(8.dimenDp))
            // The lambda hands this row's own model to the bottom bar.
            NewsCommonBottomComposable(false, viewModel.commonBottomViewModel!!) { viewModel }
        }
        // This bottom spacing mirrors the 10dp top padding and comes before the divider.
        Spacer(modifier = Modifier.height(10.dimenDp))
        // A light, full-width 3dp strip separates this row from the next one.
        Spacer(
            modifier = Modifier
                .height(3.dimenDp)
                .fillMaxWidth()
                .background(color = Color(0xFFF9FAF9))
        )
    }
}
