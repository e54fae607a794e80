/*
 * Shows a news item's title through NewsCommonTitleComposable, with a click handler that navigates
 * to the item and then saves read history. Navigation uses the item's router through IntentUtil
 * when there is one, and otherwise opens the url and title as a web page. When the isBenshiPin
 * flag is off but the isBenShiPin resource is on and benType is 2, VideoColletionUtil.handle takes
 * over instead.
 */
package com.evnedor.wxhn.newslist.home.views.video.compose_video

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.mobile.common.R
import cn.com.elrotor.mobile.common.services.IntentUtil
import cn.com.elrotor.mobile.common.services.SPIInstance
import com.evnedor.wxhn.newslist.home.views.newsnormal.NewsCommonTitleComposable
import com.evnedor.wxhn.newslist.home.views.video.VideoColletionUtil
import com.evnedor.wxhn.newslist.home.views.video.VideoViewModel

@Composable
fun VideoTitleComposable(columnScope: ColumnScope, item: VideoViewModel) {
    // Read during composition so the click lambda can pass an Activity-level context to
    // IntentUtil, while the web-page fallback uses the application context.
    val context = LocalContext.current
    NewsCommonTitleComposable(item, modifier = Modifier
        .padding(bottom = 5.dimenDp) //title和时间距离
        .clickable(onClick = {
            //推荐视频且类型为4时不响应点击
            if (!item.isRecommendedVideo || item.router.typeCode != 4) {
                if (ComposeBaseApplication.isBenshiPin) {
                    // `also` returns the router when it is non-null, so the elvis web-page
                    // fallback runs only when router is null.
                    item.router?.also {
                        IntentUtil.open(context, it)
                    }?:SPIInstance.umengService.openWebPage(
                        ComposeBaseApplication.appContext,
                        item.url,
                        item.title
                    )
                } else {
                    if (ComposeBaseApplication.appContext!!.resources.getBoolean(
                            R.bool.isBenShiPin
                        ) && item.benType == 2) {
                        // The resource flag and benType 2 must both hold; otherwise this branch
                        // falls through to the same router-or-web-page logic used above.
                        VideoColletionUtil.handle(item)
                    } else {
                        item.router?.also {
                            IntentUtil.open(context, it)
                        }?:SPIInstance.umengService.openWebPage(
                            ComposeBaseApplication.appContext,
                            item.url,
                            item.title
                        )
                    }
                }
                // Runs after every navigation branch, but taps that the guard ignores save no
                // history.
                item.saveReadHistory()
            }

        }), color = Color(0xFF333333), columnScope = columnScope
    )
}
