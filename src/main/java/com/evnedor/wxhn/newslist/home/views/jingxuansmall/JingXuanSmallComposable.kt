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
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.composables.JZText
import cn.com.elrotor.composebase.dimen.scaledSp
import cn.com.elrotor.composebase.dimen.x
import cn.com.elrotor.composebase.mvvm.composablemodel.ListScrollStatus
import cn.com.elrotor.mobile.common.services.IntentUtil
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.utils.badgeModifier
import cn.com.elrotor.mobile.common.views.PICTURE_SIZE
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.common.x5webview.SchemeUtil

import coil.compose.AsyncImage

import com.evnedor.wxhn.newslist.R
import com.evnedor.wxhn.newslist.home.views.jingxuan.VideoTimeComposable
import com.evnedor.wxhn.newslist.home.views.newsnormal.NewsCommonTop
import com.evnedor.wxhn.newslist.home.views.newsnormal.NewsTitle
import com.evnedor.wxhn.newslist.home.views.video.VideoColletionUtil

import kotlinx.coroutines.launch

@Composable
fun JingXuanSmallComposable(item: JingXuanSmallViewModel) {
 val context = LocalContext.current
 val scope = rememberCoroutineScope()
 // 循环轮播时从中间位置开始,两侧都可滚动
 val listState = rememberLazyListState(initialFirstVisibleItemIndex = if (item.isLoop()) Int.MAX_VALUE / 2 else 0)

 //每一个view都持有interactionSource变量
 val isPressed by listState.interactionSource.collectIsPressedAsState()
 val isDragged by listState.interactionSource.collectIsDraggedAsState()

 Column(Modifier.fillMaxWidth()) {

  Column(
   Modifier
    .fillMaxWidth()
    .padding(13.x, 13.x)
  ) {
   Row(
    Modifier.Companion
     .fillMaxWidth()
     .padding(bottom = 6.x),
    verticalAlignment = Alignment.Companion.CenterVertically
   ) {
    // Throws if the title is null.
    NewsTitle(item.title!!.toString(), 15, color = Color.Black)
    Spacer(
     Modifier
      .weight(1f),
    )
    Row(
     Modifier.Companion
      .padding(bottom = 5.x)
      .border(0.5.dp, Color.Companion.LightGray)
      .padding(start = 5.x, top = 2.x, end = 5.x, bottom = 2.x)
      .clickable {
       // Priority order: moreUrl first, then collection_id, then router.
       if (!TextUtils.isEmpty(item.moreUrl())) {
        // 链接未被 scheme 处理时用网页打开
        if (!SchemeUtil.tryHandle(item.moreUrl())) {
         // The application context is used here rather than the composable's context.
         SPIInstance.webViewService.openUrl(ComposeBaseApplication.appContext, item.moreUrl())
        }
       } else if (!TextUtils.isEmpty(item.collection_id)) {
        VideoColletionUtil.openCollection(item.collection_id, item.collection_title, item.collection_url)
       } else {
        IntentUtil.route(context, item.router)
       }
      },
     verticalAlignment = Alignment.Companion.CenterVertically
    ) {
     JZText(
      text = "更多",
      color = Color(0xFF333333),
      fontSize = 10.scaledSp
     )
     AsyncImage(
      R.mipmap.icon_live_arrow,
      contentDescription = null,
      modifier = Modifier.Companion
       .padding(start = 1.x)
       .width(4.x)
       .height(7.x)
     )
    }
   }
   if (item.data.isNotEmpty()) {
    LazyRow(
     state = listState,
     horizontalArrangement = Arrangement.spacedBy(8.x),
    ) {

     // In loop mode the row reports Int.MAX_VALUE items so it can be scrolled either way from the
     // middle start index without reaching an end.
     items(count = if (item.isLoop()) Int.MAX_VALUE else item.data.size)
     { position ->
      val itemData = item.data[position % item.data.size]
      Column(
       Modifier.Companion
        .width(123.x)
        .clickable {
         IntentUtil.route(context, itemData.router)
        }
      ) {
       Box(modifier = Modifier.Companion
        .fillMaxWidth()
        .height(81.x)) {
        VocAsyncImage(
         itemData.imageUrl,
         null,
         modifier = Modifier.Companion.fillMaxSize(),
         showPlayIcon = true,
         contentScale = ContentScale.Crop,
         pictureSize = PICTURE_SIZE.SMALL
        )
        VideoTimeComposable(
         model = itemData.videoModel, modifier = badgeModifier(2, Modifier.Companion.padding(4.x))
          .padding(horizontal = 5.x, vertical = 3.x)
          .align(Alignment.Companion.BottomEnd)
        )

       }

       Spacer(modifier = Modifier.Companion.height(6.x))
       NewsCommonTop(
        itemData,
        13,
        2,
        18,
        Color(0xFF131516),
        Modifier.Companion
         .defaultMinSize(
          minHeight = if (itemData.title.length > 9) {
           36.x
          } else {
           20.x
          }
         ),
        columnScope = this,
        style = 1
       )

      }
     }
    }
    // 外层列表未在滚动且本列表未被按下或拖动时才自动滚动
    LaunchedEffect(isPressed, isDragged, item.isListScrollInProgress().value) {
     if (item.isLoop()) {
      // Non-loop lists never auto-scroll.
      if (!isPressed && !isDragged && item.isListScrollInProgress().value != ListScrollStatus.SCROLLING) {
       // Launched in the remembered scope, not the effect's, so a key change does not cancel a
       // step already running. Each run of the effect advances by one 36-pixel step.
       scope.launch { listState.autoScroll() }
      }

     }
    }
   }
  }
  // Grey strip separating this block from the next list entry.
  Box(
   Modifier.Companion
    .fillMaxWidth()
    .height(9.x)
    .background(Color(0xFFF8F8F8))
  )


 }

}

// 以动画方式向前滚动 36 像素
suspend fun ScrollableState.autoScroll(
 animationSpec: AnimationSpec<Float> = tween(600, easing = LinearEasing)
) {
 var lastValue = 0f
 // scrollBy 返回实际消费的距离,累加后作为下一次计算增量的起点
 this@autoScroll
  .scroll(MutatePriority.UserInput) {
   animate(
    initialValue = 0f,
    targetValue = 36f,
    animationSpec = animationSpec
   ) { value, _ ->
    lastValue += scrollBy(value - lastValue)
   }
  }

}
