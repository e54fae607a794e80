/*
 * Renders one theme card: a fixed-size tile with a background image, a self-scrolling ticker of
 * comments, the title with a count badge and a horizontal row of news entries, followed by a thin
 * divider line. The ticker is a LazyColumn of Int.MAX_VALUE items that maps each index onto the
 * comment list by modulo, so it never runs out. A coroutine repeatedly calls autoScroll on that
 * list's state, and each row's alpha is read from normalizedOffsetOf on the same state, so the
 * scroll position alone drives both the motion and the fading. Taps on the tile report item.id
 * through a service looked up at click time, and taps on a news entry open its router through
 * IntentUtil.
 */
package com.evnedor.wxhn.newslist.home.views.theme

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListLayoutInfo
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import cn.com.elrotor.composebase.autoservice.VocServiceLoader
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.mobile.common.services.IntentUtil
import cn.com.elrotor.mobile.common.services.umeng.IUmengAutoService
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import com.evnedor.wxhn.newslist.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.abs

@Composable
fun ThemeContentComposable(
    item: ThemeContentViewModel,
) {
    // Read here because the click lambdas below run outside composition, where LocalContext cannot
    // be read.
    val context = LocalContext.current
    // This scope is cancelled when ThemeContentComposable leaves the composition, and that
    // cancellation is what ends the ticker loop launched into it below.
    val scope = rememberCoroutineScope()
    Column(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = dimenDp(17), horizontal = dimenDp(13))
        ) {
            // The children overlay each other inside this fixed 294 by 306 tile: the image fills
            // it and the text column is pinned to its bottom edge.
            Box(
                modifier = Modifier
                    .height(dimenDp(306))
                    .width(dimenDp(294))
                    .clickable {
                        // The service is resolved on every click, and when load returns null the
                        // safe call drops the event without any error.
                        VocServiceLoader.load(IUmengAutoService::class.java)?.onEvent(
                            item.id,
                            null
                        )
                    }
                    .fillMaxSize()
                    .background(Color.Gray)
                    .clip(
                        RoundedCornerShape(dimenDp(3))
                    )
            ) {
                //背景图
                VocAsyncImage(
                    model = item.backgroundUrl,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.FillBounds
                )
                // BottomCenter alignment stacks the comments, title and news row upward from the
                // tile's bottom edge, over the image.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = dimenDp(9))
                        .align(Alignment.BottomCenter)
                ) {
                    //评论
                    if (item.comments.isNotEmpty()) {
                        // One state is shared by the LazyColumn, the alpha lambda of every row and
                        // the autoScroll loop, and remembering it keeps the scroll position across
                        // recompositions.
                        val state = rememberLazyListState()
                        // User scrolling is off, so only autoScroll moves the list. A height of 62
                        // fits three 18-high rows with two 4-high gaps (3 × 18 + 2 × 4 = 62).
                        LazyColumn(
                            modifier = Modifier
                                .padding(horizontal = dimenDp(9))
                                .height(dimenDp(62)),
                            state = state,
                            verticalArrangement = Arrangement.spacedBy(dimenDp(4)),
                            userScrollEnabled = false
                        ) {
                            // endless list that cycles through the comments
                            items(Int.MAX_VALUE) {
                                // With three comments, indexes 0, 1, 2, 3, 4 map to comments 0, 1,
                                // 2, 0, 1. The isNotEmpty check around this block keeps the modulo
                                // from dividing by zero.
                                val comment = item.comments[it % (item.comments.size)]
                                // The graphicsLayer block is re-read while drawing, so the alpha
                                // follows the scroll without recomposing the row. A row centred in
                                // the viewport gets alpha 1, one at normalized offset 0.5 gets 1 −
                                // 0.35 = 0.65, and one at the edge gets 0.3.
                                Box(
                                    modifier = Modifier
                                        .graphicsLayer {
                                            // items fade out as they move away from their resting position
                                            alpha = 1 - abs(
                                                state.layoutInfo.normalizedOffsetOf(it)
                                            ) * 0.7f
                                        }
                                ) {
                                    // A corner radius of 9 is half the 18 height, which makes the
                                    // ends fully round. Padding comes after the background, so it
                                    // insets the text inside the pill.
                                    Box(
                                        modifier = Modifier
                                            .height(dimenDp(18))
                                            .clip(RoundedCornerShape(dimenDp(9)))
                                            .background(
                                                Color(0x66000000)
                                            )
                                            .padding(
                                                horizontal = dimenDp(6),
                                            )
                                    ) {

                                        // A null Content shows as an empty pill, and single-line
                                        // ellipsis keeps every pill at one row.
                                        VocText(
                                            comment.Content ?: "",
                                            modifier = Modifier.align(Alignment.CenterStart),
                                            color = Color(0xE6FFFFFF),
                                            fontSize = 10.dimenSp,
                                            overflow = TextOverflow.Ellipsis,
                                            maxLines = 1
                                        )

                                    }

                                }

                            }

                        }

                        // With the constant key Unit, the effect starts once when this block
                        // enters composition and is not restarted on recomposition, even if item
                        // changes while comments stay non-empty.
                        LaunchedEffect(key1 = Unit) {
                            // The loop has no exit condition. Since it runs in scope rather than
                            // in the effect's own coroutine, its lifetime follows scope.
                            scope.launch {
                                // Each call moves the list 36 px, which is the 18 px row plus
                                // spacing measured in raw pixels, over 600 ms; the list then rests
                                // as long before the next row.
                                while (true) {
                                    state.autoScroll()
                                    delay(600)
                                }
                            }
                        }
                    }
                    // weight(1f) gives the title all the width left after the fixed 45-wide badge,
                    // and the title wraps to at most two lines.
                    Row(
                        modifier = Modifier
                            .padding(
                                start = dimenDp(9),
                                end = dimenDp(9),
                                top = dimenDp(4),
                                bottom = dimenDp(10)
                            ),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        VocText(
                            item.title ?: "",
                            modifier = Modifier.weight(1f),
                            color = Color.White,
                            fontSize = 15.dimenSp,
                            fontWeight = FontWeight.Bold,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2
                        )
                        // The badge is a fixed 45 by 17 box that centres the count text and the
                        // arrow. Its 0.8 dp border is in plain dp, not scaled through dimenDp like
                        // the other sizes.
                        Row(
                            modifier = Modifier
                                .height(dimenDp(17))
                                .width(dimenDp(45))
                                .border(0.8.dp, Color(0x66FFFFFF)),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            VocText(
                                "${item.count}篇",
                                color = Color(0xCCFFFFFF),
                                fontSize = 10.dimenSp
                            )
                            // A local mipmap resource goes through the same async image composable
                            // as the URLs, drawn 4 wide and 8 high after a 3 gap.
                            VocAsyncImage(
                                model = R.mipmap.ic_theme_arrow,
                                contentDescription = null,
                                modifier = Modifier
                                    .padding(start = dimenDp(3))
                                    .size(height = dimenDp(8), width = dimenDp(4))
                            )
                        }
                    }
                    // The news row has its own freshly remembered state, separate from the ticker,
                    // and stays user-scrollable.
                    if (item.newsList.isNotEmpty()) {
                        LazyRow(
                            state = rememberLazyListState(),
                            contentPadding = PaddingValues(horizontal = dimenDp(9)),
                            horizontalArrangement = Arrangement.spacedBy(dimenDp(7))
                        ) {
                            // Each entry is 111 wide with 7 between entries and 9 of padding
                            // before the first and after the last.
                            items(item.newsList) { model ->
                                Column(
                                    modifier = Modifier
                                        .width(dimenDp(111))
                                        .clickable {
                                            // Uses the context captured during composition, since
                                            // this runs on click.
                                            IntentUtil.open(context, model.router)
                                        }
                                ) {
                                    // The 1 of padding insets the image inside the 73-high box.
                                    // Crop scales the image to cover the box while keeping its
                                    // aspect ratio and trims what overflows.
                                    Box(

                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .height(dimenDp(73))
                                            .padding(dimenDp(1))
                                    ) {
                                        VocAsyncImage(
                                            model = model.imageUrl,
                                            contentDescription = null,
                                            modifier = Modifier.fillMaxSize(),
                                            contentScale = ContentScale.Crop
                                        )
                                    }

                                    // With lineHeight 17 and maxLines 2, the title takes at most
                                    // about 34 sp of height below the image.
                                    VocText(
                                        "${model.title}",
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .padding(top = dimenDp(5), start = dimenDp(3), end = dimenDp(3)),
                                        maxLines = 2,
                                        color = Color.White,
                                        fontSize = 13.dimenSp,
                                        lineHeight = 17.dimenSp,
                                        overflow = TextOverflow.Ellipsis
                                    )
                                }
                            }
                        }
                    }
                }

            }
        }
        // The divider sits outside the padded box, so it spans the full width under the card.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(0.8.dp)
                .background(Color(0xFFECECEC))
        )
    }
}


// Scrolls the list forward by 36 pixels with an animation, blocking user input meanwhile.
suspend fun ScrollableState.autoScroll(

    animationSpec: AnimationSpec<Float> =
        tween(durationMillis = 600, easing = LinearEasing),
) {
    // Scrolling at PreventUserInput priority means a drag cannot interrupt the animation while it
    // runs.
    scroll(MutatePriority.PreventUserInput) {
        // animate reports absolute values from 0 to 36, so this running total turns each frame
        // into a delta. For example, frames at 12, 24 and 36 scroll by 12 each.
        var previousValue = 0f
        // scrollBy returns the distance actually consumed, and only that is added. If the list
        // consumes less, the shortfall is requested again on the next frame.
        animate(0f, 36f, animationSpec = animationSpec) { target, _ ->
            previousValue += scrollBy(target - previousValue)
        }
    }
}

// How far an item sits from the middle of the visible area, in half viewport heights: 0 in the
// middle, 1 at the top or bottom edge. An item not laid out counts as in the middle.
fun LazyListLayoutInfo.normalizedOffsetOf(index: Int): Float {
    val item = visibleItemsInfo.firstOrNull { it.index == index } ?: return 0f
    // For a viewport from 0 to 62, half is 31 and the centre is 31. A row at offset 0 with size 18
    // has its centre at 9 and gives (9 − 31) / 31 ≈ −0.71, while a row at offset 22 with size 18
    // has its centre at 31 and gives 0.
    val half = (viewportEndOffset - viewportStartOffset) / 2f
    // A zero or negative viewport height would make the division below undefined, so it yields 0
    // instead.
    if (half <= 0f) return 0f
    return (item.offset + item.size / 2f - (viewportStartOffset + half)) / half
}
