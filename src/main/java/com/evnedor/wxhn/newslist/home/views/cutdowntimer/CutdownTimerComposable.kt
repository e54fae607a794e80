/*
 * Renders a news-list card with an optional title, a cropped cover image and a countdown strip
 * showing the whole days and hours left until the model's endTime. CutdownTimerComposable
 * registers the card with the list service under the model's class name and hands each model to
 * the top-level CutdownTimerComposable function. That function lays out the tappable
 * title-and-image block and then calls cutDownTimeStyle. cutDownTimeStyle reads the clock each
 * time it composes and emits nothing once the countdown has run out.
 */
package com.evnedor.wxhn.newslist.home.views.cutdowntimer

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.composebase.newslist.composablemanager.INewsListComposableService
import cn.com.elrotor.mobile.common.services.IntentUtil
import cn.com.elrotor.mobile.common.utils.FontSizeUtil
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import coil.compose.AsyncImage
import coil.compose.rememberAsyncImagePainter
import com.evnedor.wxhn.newslist.R
import com.google.auto.service.AutoService
import java.util.Date

/**
 * 倒计时卡片，通过 AutoService 注册，列表按 CutdownTimerComposableModel 的类名找到它
 */
@AutoService(INewsListComposableService::class)
class CutdownTimerComposable : INewsListComposableService<CutdownTimerComposableModel> {
    /**
     * The list matches models to this renderer by this key, the fully qualified class name of
     * CutdownTimerComposableModel.
     */
    override val type: String = CutdownTimerComposableModel::class.java.name

    /**
     * Receives each model of the registered type and delegates to the top-level composable of the
     * same name.
     */
    override val content: @Composable (CutdownTimerComposableModel) -> Unit = { CutdownTimerComposable(it) }
}

@Composable
fun CutdownTimerComposable(item: CutdownTimerComposableModel) {
    var frontUrl_temp = item.picture_url
    val context = LocalContext.current
    Column {
        Column(
            modifier = Modifier
                .background(Color.White)
                .padding(horizontal = 13.dimenDp)
                .padding(top = 10.dimenDp, bottom = 5.dimenDp)
                .clickable {
                    // A tap is ignored when newsRouter is null. Otherwise the whole card, both the
                    // title and the image, opens the route through IntentUtil.
                    item.newsRouter?.let { IntentUtil.open(context, it) }
                }
        ) {
            // showTitle must be non-null. When it is false, only the title and its
            // spacing are hidden; the image and the countdown strip below still render.
            if (item.showTitle!!) {
                // A null title draws no text, but the 10dp spacer below is still added while
                // showTitle is true.
                item.title?.let {
                    VocText(
                        text = it,
                        color = Color(0xff131516),
                        fontSize = dimenSp(15, FontSizeUtil.fontSizeLevel.value!!.toInt()),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )
                }
                Spacer(modifier = Modifier.height(10.dimenDp))
            }
            // A null picture_url leaves only the default_pic placeholder in the 166dp-high,
            // center-cropped frame.
            AsyncImage(
                model = frontUrl_temp,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(166.dimenDp)
                    .clip(RoundedCornerShape(2.dimenDp)),
                placeholder = rememberAsyncImagePainter(ContextCompat.getDrawable(context, R.drawable.default_pic)),
                contentScale = ContentScale.Crop
            )
            Spacer(modifier = Modifier.height(0.dp))
        }
        // The countdown strip sits outside the clickable column, so tapping it does not open
        // newsRouter.
        cutDownTimeStyle(item)
        // The 8dp gap is followed by a 4dp light-grey full-width bar that separates this card from
        // the next item.
        Spacer(modifier = Modifier.height(8.dimenDp))
        Spacer(
            modifier = Modifier
                .height(4.dimenDp)
                .fillMaxWidth()
                .background(Color(0xfff9f9f9))
        )
    }
}

@Composable
fun cutDownTimeStyle(item: CutdownTimerComposableModel) {
    // endTime must be non-null and is treated as epoch seconds, because it is compared with the
    // current time in milliseconds divided by 1000.
    var endtime_temp: Long = item.endTime!!
    // Remaining seconds; a negative value means the end time has passed.
    var time_temp = endtime_temp - Date().time / 1000
    // Integer division truncates toward zero. For example, 90000 seconds gives day = 1, and -90000
    // gives day = -1, so day and timeHour always share the sign of time_temp.
    var day = time_temp / (3600 * 24)
    // Whole hours after removing full days, always in 0..23 when time_temp is positive. For
    // example, 90000 - 86400 = 3600 gives 1, and 86000 gives day 0 with 23 hours.
    var timeHour = ((time_temp - day * (3600 * 24)) / 3600)
    // 剩余不足一小时时按一小时显示
    if (time_temp > 0 && day == 0L && timeHour == 0L) {
        // Example: 1800 seconds left gives day 0 and hour 0, which is bumped to 1 so the card
        // shows "0天01小时" instead of disappearing.
        timeHour = 1
    }
    // 倒计时已结束则不显示
    if (day <= 0 && timeHour <= 0) {
        // Negative or zero remaining time reaches here with both values at or below 0, e.g. -100
        // gives 0/0 and -4000 gives 0/-1. Exactly 86400 seconds gives day 1 and hour 0, so that
        // case is still shown.
        return
    }
    val textSize = dimenSp(12, FontSizeUtil.fontSizeLevel.value!!.toInt())
    val dayString = day.toString()
    val restHour = timeHour.toString()
    // Three boxes are centered in one row: a small decorative tab, the countdown panel, and a
    // matching tab on the right.
    Row(
        modifier = Modifier
            .background(Color.White)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A 1dp end/bottom padding over the darker fill leaves a thin shadow edge under the
        // lighter 17x3dp bar.
        Box(
            modifier = Modifier
                .background(brush = Brush.horizontalGradient(colors = listOf(Color(0xfffbe0d0), Color(0xfffbe0d0))), shape = RoundedCornerShape(size = 3.dimenDp))
                .padding(end = 1.dimenDp, bottom = 1.dimenDp)
        ) {
            Spacer(
                modifier = Modifier
                    .size(width = 17.dimenDp, height = 3.dimenDp)
                    .background(brush = Brush.horizontalGradient(colors = listOf(Color(0xfffcf4eb), Color(0xfffde9dd))), shape = RoundedCornerShape(size = 3.dimenDp))
            )
        }
        // The outer padding spaces the panel from the tabs. The darker background and the 1dp
        // end/bottom padding then give the inner row a shadow edge on its right and bottom.
        Box(
            modifier = Modifier
                .padding(horizontal = 13.dimenDp, vertical = 7.dimenDp)
                .background(brush = Brush.horizontalGradient(colors = listOf(Color(0xfffbe0d0), Color(0xfffbe0d0))), shape = RoundedCornerShape(size = 3.dimenDp))
                .padding(end = 1.dimenDp, bottom = 1.dimenDp)
        ) {
            Row(
                modifier = Modifier
                    .background(brush = Brush.horizontalGradient(colors = listOf(Color(0xfffcf4eb), Color(0xfffde9dd))), shape = RoundedCornerShape(size = 3.dimenDp))
                    .padding(13.dimenDp, 7.dimenDp, 13.dimenDp, 7.dimenDp)
            ) {
                VocText(
                    text = "倒计时",
                    modifier = Modifier.align(Alignment.CenterVertically),
                    color = Color(0xfffe4f02),
                    fontSize = textSize,
                    maxLines = 1
                )
                Spacer(modifier = Modifier.width(2.dimenDp))
                // Each decimal digit of the day count gets its own 14x20dp tile. For example, 12
                // days gives tiles "1" and "2", and 0 days gives a single "0" tile.
                dayString.forEach {
                    Box(
                        modifier = Modifier
                            .size(width = 14.dimenDp, height = 20.dimenDp)
                            .align(Alignment.CenterVertically),
                        contentAlignment = Alignment.Center,
                    ) {
                        VocAsyncImage(R.drawable.cutdown_num_bg, modifier = Modifier.fillMaxSize())
                        VocText(
                            text = it.toString(), color = Color(0xffffffff),
                            fontSize = textSize,
                            textAlign = TextAlign.Center,
                            maxLines = 1
                        )
                    }
                    Spacer(modifier = Modifier.width(3.dimenDp))
                }
                VocText(
                    text = "天",
                    modifier = Modifier.align(Alignment.CenterVertically),
                    color = Color(0xfffe4f02),
                    fontSize = textSize,
                    maxLines = 1
                )
                Spacer(modifier = Modifier.width(3.dimenDp))
                Box(
                    modifier = Modifier
                        .size(width = 14.dimenDp, height = 20.dimenDp)
                        .align(Alignment.CenterVertically),
                    contentAlignment = Alignment.Center,
                ) {
                    VocAsyncImage(R.drawable.cutdown_num_bg, modifier = Modifier.fillMaxSize())
                    // Hours are always drawn as two tiles; this is the tens digit, e.g. 7 hours
                    // shows "0" here.
                    VocText(
                        text = "${restHour.toLong() / 10}", color = Color(0xffffffff),
                        fontSize = textSize,
                        textAlign = TextAlign.Center,
                        maxLines = 1
                    )
                }
                Spacer(modifier = Modifier.width(3.dimenDp))
                Box(
                    modifier = Modifier
                        .size(width = 14.dimenDp, height = 20.dimenDp)
                        .align(Alignment.CenterVertically),
                    contentAlignment = Alignment.Center,
                ) {
                    VocAsyncImage(R.drawable.cutdown_num_bg, modifier = Modifier.fillMaxSize())
                    // The units digit, so 7 hours shows "7" and 23 hours shows "3".
                    VocText(
                        text = "${restHour.toLong() % 10}", color = Color(0xffffffff),
                        fontSize = textSize,
                        textAlign = TextAlign.Center,
                        maxLines = 1
                    )
                }
                Spacer(modifier = Modifier.width(3.dimenDp))
                VocText(
                    text = "小时",
                    modifier = Modifier.align(Alignment.CenterVertically),
                    color = Color(0xfffe4f02),
                    fontSize = textSize,
                    maxLines = 1
                )
            }
            // Declared after the Row, so it draws on top. With no align it sits at the Box's
            // default top-start corner as a 2dp white dot.
            Spacer(
                modifier = Modifier
                    .padding(start = 4.dimenDp, top = 3.dimenDp)
                    .size(2.dimenDp)
                    .background(Color.White)
            )
            // The matching white dot, aligned to the top-end corner of the panel.
            Spacer(
                modifier = Modifier
                    .padding(top = 3.dimenDp, end = 4.dimenDp)
                    .size(2.dimenDp)
                    .background(Color.White)
                    .align(Alignment.TopEnd)
            )
        }
        // The right tab mirrors the left one, so the panel sits between two identical tabs.
        Box(
            modifier = Modifier
                .background(brush = Brush.horizontalGradient(colors = listOf(Color(0xfffbe0d0), Color(0xfffbe0d0))), shape = RoundedCornerShape(size = 3.dimenDp))
                .padding(end = 1.dimenDp, bottom = 1.dimenDp)
        ) {
            Spacer(
                modifier = Modifier
                    .size(width = 17.dimenDp, height = 3.dimenDp)
                    .background(brush = Brush.horizontalGradient(colors = listOf(Color(0xfffcf4eb), Color(0xfffde9dd))), shape = RoundedCornerShape(size = 3.dimenDp))
            )
        }
    }
}
