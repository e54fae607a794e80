/*
 * Draws a small live-status badge in the top-right corner of a parent Box, or nothing at all when
 * liveState is null or empty. The state string is matched against the LiveStatusType values to
 * choose a background drawable, a title, and whether to show a looping Lottie animation or a small
 * square divider before the title. The caller passes in its own BoxScope so the badge can align
 * itself inside that parent.
 */
package com.evnedor.wxhn.newslist.home.views.newsnormal

import android.text.TextUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.mobile.common.R
import cn.com.elrotor.mobile.common.views.livestateview.LiveStatusType
import coil.compose.AsyncImage
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition

@Composable
fun LiveStatusComposable(
    liveState: String?,
    boxScope: BoxScope
) {
    if (!TextUtils.isEmpty(liveState)) {
        val bgLive: Int
        // These defaults survive for unmatched states: the else branch sets only the background,
        // so such a state shows the notice title with no animation and no divider.
        var title = "直播预告"
        var showLottie = false
        var showDivider = false
        // Each branch, else included, assigns bgLive exactly once, which is what lets it be a val
        // declared without a value.
        when(liveState) {
            LiveStatusType.LiveSateNotice.value -> {
                title = "直播预告"
                bgLive = R.drawable.bg_live_0
                showLottie = false
                showDivider = false
            }
            LiveStatusType.LiveSateLiving.value -> {
                title = "直播中"
                bgLive = R.drawable.bg_live_1
                showLottie = true
                showDivider = false
            }
            LiveStatusType.LiveSateReview.value -> {
                // Only the review title comes from string resources, read through LocalContext so
                // it follows the current configuration; the other titles are fixed literals.
                title = LocalContext.current.getString(R.string.lives_review_text)
                bgLive = R.drawable.bg_live_2
                showLottie = false
                showDivider = false
            }
            LiveStatusType.LiveSateSlow.value -> {
                title = "慢直播"
                bgLive = R.drawable.bg_live_3
                showLottie = false
                showDivider = true
            }
            else -> {
                bgLive = R.drawable.bg_live_0
            }
        }
        val dividerColor = Color(0xFF93FF45)
        Box(
            // 直播状态标签显示在父容器右上角
            modifier = with(boxScope) {
                Modifier.wrapContentWidth().wrapContentHeight().padding(8.dimenDp).align(Alignment.TopEnd)
            }
        ) {
            // matchParentSize takes the Box's size after the Row is measured, so the background
            // stretches to fit the content, and FillBounds lets it distort to do so.
            AsyncImage(
                model = bgLive,
                contentDescription = null,
                modifier = Modifier.matchParentSize(),
                contentScale = ContentScale.FillBounds
            )
            Row(
                modifier = Modifier.wrapContentHeight().wrapContentWidth()
                    .padding(start = 5.dimenDp, end = 5.dimenDp, top = 2.dimenDp, bottom = 2.dimenDp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (showLottie){
                    // The animation is loaded from the app assets and, with Int.MAX_VALUE
                    // iterations, keeps looping while the living state is shown.
                    val composition by rememberLottieComposition(LottieCompositionSpec.Asset("living.json"))
                    val progress by animateLottieCompositionAsState(composition = composition, isPlaying = true, restartOnPlay = true, iterations = Int.MAX_VALUE)
                    LottieAnimation(composition = composition, progress = { progress }, modifier = Modifier.height(8.dimenDp).width(8.dimenDp))
                }
                // Only the slow state gets this divider, a 2dp square with 3dp of space on each
                // side.
                if (showDivider){
                    Spacer(modifier = Modifier.width(3.dimenDp))
                    Box(
                        modifier = Modifier.size(2.dimenDp).background(dividerColor).align(
                            Alignment.CenterVertically)
                    )

                    Spacer(modifier = Modifier.width(3.dimenDp))
                }
                // The title always comes last in the row, after any animation or divider, with 2dp
                // extra start padding.
                VocText(
                    modifier = Modifier.wrapContentSize().padding(start = 2.dimenDp),
                    text = title,
                    fontSize = 9.dimenSp,
                    color = Color.White)
            }
        }
    }
    
}
