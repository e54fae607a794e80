/*
 * Draws a news card without an image: a clickable column holding a title row of up to two lines,
 * an optional bottom info row, and a divider strip. A click first opens the item's route, then
 * logs a topic event when needed, then saves read history. The view model supplies all the data
 * and the click behaviour.
 */
package com.evnedor.wxhn.newslist.home.views.nopicturenews

import android.text.TextUtils
import android.util.Pair
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.mobile.common.services.IntentUtil
import cn.com.elrotor.mobile.wxhn.statistical.Monitor
import com.evnedor.wxhn.newslist.home.views.newsnormal.NewsCommonBottomComposable
import com.evnedor.wxhn.newslist.home.views.newsnormal.NewsCommonTitleComposable
import com.evnedor.wxhn.newslist.home.views.newsnormal.zhengWuService

@Composable
fun NoPictureCard(viewModel: NoPictureViewModel) {
    // Read during composition, because the click lambda runs outside composition, where
    // LocalContext cannot be read.
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .clickable{
                // Exactly one destination is used: isZhengWu routes go only to the service, and
                // all others go to IntentUtil.
                if (viewModel.router.isZhengWu) {
                    // When zhengWuService is null, the safe call opens nothing, but logging and
                    // history below still run.
                    zhengWuService?.openZhengWu(viewModel.router.target)
                } else {
                    IntentUtil.open(context, viewModel.router)
                }
                // TextUtils.isEmpty treats null as empty, so only items with a topic id send the
                // zhuanti_news event.
                if(!TextUtils.isEmpty(viewModel.zhuanti_id)) {
                    Monitor.getInstance().onEvent("zhuanti_news",Monitor.buildParams(
                        Pair("title",viewModel.title.toString()),
                        Pair("topic_id",viewModel.zhuanti_id),
                        Pair("news_id",viewModel.newsId),
                        Pair("class_id",viewModel.classId),
                    ))
                }
                // Runs on every click, after navigation and logging, whichever route was taken.
                viewModel.saveReadHistory()
            }
            .padding(top = 10.dimenDp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(modifier = Modifier.padding(horizontal = 13.dimenDp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically){
            NewsCommonTitleComposable(viewModel, rowScope = this, maxLine = 2)
        }
        // A null bottom model yields null text, which counts as empty, so the !! below only runs
        // on a non-null model.
        if (!TextUtils.isEmpty(viewModel.commonBottomViewModel?.text)) {
            Spacer(modifier = Modifier.height(11.dimenDp))
            // The trailing lambda gives the bottom composable this card's view model.
            NewsCommonBottomComposable(false, viewModel.commonBottomViewModel!!) { viewModel }
        }
        Spacer(modifier = Modifier.height(10.dimenDp))
        // The 10dp gap, then this full-width 3dp opaque strip, separates the card from the next
        // item.
        Spacer(
            modifier = Modifier
                .height(3.dimenDp)
                .fillMaxWidth()
                .background(color = Color(0xFFF9FAF9))
        )
    }
}
