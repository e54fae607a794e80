/*
 * Renders a news list card with a header row (underlined title and a "更多" button) above a
 * horizontal row of image cards, and registers that renderer as an INewsListComposableService for
 * JingXuanSmallViewModel. When item.smallStyle is true, the row behaves as an endless carousel: it
 * reports Int.MAX_VALUE items, starts in the middle and maps each position onto item.data by
 * modulo. A LaunchedEffect then calls autoScroll in a loop. That loop is cancelled and restarted
 * whenever the press state, the drag state or the outer list's scroll status changes.
 */
package com.evnedor.wxhn.newslist.home.views.jingxuansmall

import android.text.TextUtils

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.composebase.mvvm.composablemodel.ListScrollStatus
import cn.com.elrotor.composebase.newslist.composablemanager.INewsListComposableService
import cn.com.elrotor.mobile.common.services.IntentUtil
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.utils.badgeModifier
import cn.com.elrotor.mobile.common.views.PICTURE_SIZE
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.common.x5webview.SchemeUtil

import coil.compose.AsyncImage

import com.evnedor.wxhn.newslist.R
import com.evnedor.wxhn.newslist.home.views.jingxuan.VideoTimeComposable
import com.evnedor.wxhn.newslist.home.views.newsnormal.NewUnderLineTitleComposable
import com.evnedor.wxhn.newslist.home.views.newsnormal.NewsCommonTitleComposable
import com.evnedor.wxhn.newslist.home.views.video.VideoColletionUtil
import com.google.auto.service.AutoService

import kotlinx.coroutines.delay

@Composable
fun JingXuanSmallComposable(item: JingXuanSmallViewModel) {
 // Captured once here and used by the click handlers for IntentUtil.open.
 val context = LocalContext.current
 // 循环轮播时从中间位置开始,两侧都可滚动
 val listState = rememberLazyListState(initialFirstVisibleItemIndex = if (item.smallStyle) Int.MAX_VALUE / 2 else 0)

 //每一个view都持有interactionSource变量
 val isPressed by listState.interactionSource.collectIsPressedAsState()
 // Both flags come from the same listState interaction source, so they only reflect touches on the
 // LazyRow below; they are keys of the LaunchedEffect further down.
 val isDragged by listState.interactionSource.collectIsDraggedAsState()

 Column(Modifier.fillMaxWidth()) {

  Column(
   Modifier
    .fillMaxWidth()
    .padding(13.dimenDp, 13.dimenDp)
  ) {
   Row(
    Modifier.Companion
     .fillMaxWidth()
     .padding(bottom = 6.dimenDp),
    verticalAlignment = Alignment.Companion.CenterVertically
   ) {
    NewUnderLineTitleComposable(item.titleBuilder.toString(), 15, color = Color.Black)
    // The weighted spacer takes the leftover width, pushing the more button to the end of the row.
    Spacer(
     Modifier
      .weight(1f),
    )
    Row(
     Modifier.Companion
      .padding(bottom = 5.dimenDp)
      .border(0.5.dp, Color.Companion.LightGray)
      .padding(start = 5.dimenDp, top = 2.dimenDp, end = 5.dimenDp, bottom = 2.dimenDp)
      .clickable {
       // Only the first non-empty target is used, in this order: moreUrl, then collection_id, then
       // router. TextUtils.isEmpty treats both null and "" as empty.
       if (!TextUtils.isEmpty(item.moreUrl)) {
        // 链接未被 scheme 处理时用网页打开
        if (!SchemeUtil.interceptUrl(item.moreUrl)) {
         SPIInstance.umengService.openUrl(ComposeBaseApplication.appContext, item.moreUrl)
        }
       } else if (!TextUtils.isEmpty(item.collection_id)) {
        // Reached only when moreUrl is empty and collection_id is not.
        VideoColletionUtil.openCollection(item.collection_id, item.collection_title, item.collection_url)
       } else {
        IntentUtil.open(context, item.router)
       }
      },
     verticalAlignment = Alignment.Companion.CenterVertically
    ) {
     VocText(
      text = "更多",
      color = Color(0xFF333333),
      fontSize = 10.dimenSp
     )
     AsyncImage(
      R.mipmap.icon_live_arrow,
      contentDescription = null,
      modifier = Modifier.Companion
       .padding(start = 1.dimenDp)
       .width(4.dimenDp)
       .height(7.dimenDp)
     )
    }
   }
   // With empty data the row is skipped, so the modulo below never divides by zero and no auto
   // scroll is started.
   if (item.data.isNotEmpty()) {
    LazyRow(
     state = listState,
     horizontalArrangement = Arrangement.spacedBy(8.dimenDp),
    ) {

     // Example with 3 items in small style: the start index is Int.MAX_VALUE / 2 = 1073741823,
     // which is divisible by 3, so the first visible card is data[0] and the next one is data[1].
     items(count = if (item.smallStyle) Int.MAX_VALUE else item.data.size)
     { position ->
      val itemData = item.data[position % item.data.size]
      Column(
       Modifier.Companion
        .width(123.dimenDp)
        .clickable {
         // Each card opens its own router, independent of the header's more button.
         IntentUtil.open(context, itemData.router)
        }
      ) {
       Box(modifier = Modifier.Companion
        .fillMaxWidth()
        .height(81.dimenDp)) {
        VocAsyncImage(
         itemData.pic,
         null,
         modifier = Modifier.Companion.fillMaxSize(),
         contentScale = ContentScale.Crop,
         size = PICTURE_SIZE.SMALL
        )
        // The time badge is drawn over the bottom-end corner of the 81-high image.
        VideoTimeComposable(
         model = itemData.newsModel, modifier = badgeModifier(2, Modifier.Companion.padding(4.dimenDp))
          .padding(horizontal = 5.dimenDp, vertical = 3.dimenDp)
          .align(Alignment.Companion.BottomEnd)
        )

       }

       Spacer(modifier = Modifier.Companion.height(6.dimenDp))
       // Titles longer than 9 characters get a 36 minimum height, others 20. For example, a
       // 10-character title gets 36.dimenDp, and a null title counts as length 0.
       NewsCommonTitleComposable(
        itemData,
        13,
        2,
        18,
        Color(0xFF131516),
        Modifier.Companion
         .defaultMinSize(
          minHeight = if ((itemData.title?.length ?: 0) > 9) {
           36.dimenDp
          } else {
           20.dimenDp
          }
         ),
        columnScope = this
       )

      }
     }
    }
    // 外层列表未在滚动且本列表未被按下或拖动时才自动滚动
    LaunchedEffect(isPressed, isDragged, item.isListScrollInProgress.value) {
     // In the non-small style the row starts at 0 with a finite count and is never auto-scrolled.
     if (item.smallStyle) {
      if (!isPressed && !isDragged && item.isListScrollInProgress.value != ListScrollStatus.SCROLLING) {
       // Runs in the effect's scope, so a key change cancels the running step. Steps of 36 pixels
       // over 600 ms, each followed by a rest as long, repeat until then.
       while (true) {
        listState.autoScroll()
        delay(600)
       }
      }

     }
    }
   }
  }
  // A light grey 9-high strip is drawn below the padded content as a separator from the next list
  // entry.
  Box(
   Modifier.Companion
    .fillMaxWidth()
    .height(9.dimenDp)
    .background(Color(0xFFF8F8F8))
  )


 }

}

// 以动画方式向前滚动 36 像素
suspend fun ScrollableState.autoScroll(
 animationSpec: AnimationSpec<Float> = tween(600, easing = LinearEasing)
) {
 // Starts at 0 on every call, so each call moves 36 pixels from wherever the list currently is.
 var lastValue = 0f
 // scrollBy 返回实际消费的距离,累加后作为下一次计算增量的起点
 this@autoScroll
  .scroll(MutatePriority.UserInput) {
   // animate reports absolute values from 0 to 36, and subtracting lastValue turns them into
   // per-frame deltas. For example, frames at 10 and then 25 give scrollBy(10) and then
   // scrollBy(15). Running under UserInput priority means a user drag, which mutates at the same
   // priority, cancels the step.
   animate(
    initialValue = 0f,
    targetValue = 36f,
    animationSpec = animationSpec
   ) { value, _ ->
    lastValue += scrollBy(value - lastValue)
   }
  }

}

/**
 * 精选卡片（小）
 */
@AutoService(INewsListComposableService::class)
class JingXuanSmallComposable : INewsListComposableService<JingXuanSmallViewModel> {
 /**
  * Returns the fully qualified class name of JingXuanSmallViewModel, the same type the service is
  * parameterized with.
  */
 override val type: String
  get() = JingXuanSmallViewModel::class.java.name

 /**
  * The class has no one-argument constructor, so this call resolves to the top-level composable
  * function of the same name.
  */
 override val content: @Composable (JingXuanSmallViewModel) -> Unit = { item ->
  JingXuanSmallComposable(item)
 }
}
