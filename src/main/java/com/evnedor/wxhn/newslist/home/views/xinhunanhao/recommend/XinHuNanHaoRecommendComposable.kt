/*
 * Draws a home-feed row that recommends accounts: a header with the title and a link button, a
 * horizontally scrolling strip of account cards, and a thin divider below. The row reads from one
 * XinHuNanHaoRecommendViewModel: its title and moreUrl feed the header, and each entry in data
 * becomes one card. Taps go out in two ways: URLs open through SchemeUtil.openUrl, and account
 * pages open through the IXinHuNanHaoService found by VocServiceLoader. The class at the end is
 * registered with AutoService under INewsListComposableService, so a ServiceLoader lookup can find
 * it. It pairs a type key with a lambda that calls the top-level function.
 */
package com.evnedor.wxhn.newslist.home.views.xinhunanhao.recommend

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import cn.com.elrotor.composebase.autoservice.VocServiceLoader
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.composables.customShadow
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.composebase.newslist.composablemanager.INewsListComposableService
import cn.com.elrotor.mobile.common.services.IXinHuNanHaoService
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.common.x5webview.SchemeUtil
import com.evnedor.wxhn.newslist.R
import com.google.auto.service.AutoService

/**
 * The outer Column adds the bottom divider. The inner Column has a fixed height of 195, so the row
 * keeps that height even when data is empty and no cards are drawn.
 */
@Composable
fun XinHuNanHaoRecommendComposable(
    item: XinHuNanHaoRecommendViewModel,
) {
    Column(
        Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Column(
            Modifier
                .fillMaxWidth()
                .height(195.dimenDp)
        ) {
            // A 1dp red rule runs across the top edge, above the header padding.
            Spacer(Modifier.height(1.dp).background(Color(0xFFEC0000)))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(13.dimenDp, 13.dimenDp, 13.dimenDp, 9.dimenDp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // Width IntrinsicSize.Max makes the Box only as wide as its widest child, the
                // title text. The fillMaxWidth underlines therefore span exactly the text width.
                // The underlines come before the text in the Box, so they are drawn beneath it,
                // and BottomStart pins them to the bottom edge.
                Box(
                    Modifier.width(IntrinsicSize.Max), contentAlignment = Alignment.BottomStart
                ) {
                    // 标题较短时在文字下方绘制渐变下划线
                    if ((item.title?.length ?: 0) <= 4) {
                        // Padding is applied before background, so this Spacer is 8 high but
                        // paints only its top 4. That leaves a 4-high band floating 4 above the
                        // bottom. The next Spacer fills the bottom 2, giving two stacked gradient
                        // bars.
                        Spacer(
                            Modifier
                                .padding(bottom = 4.dimenDp)
                                .background(
                                    Brush.horizontalGradient(
                                        listOf(
                                            Color(0xFFE32416),
                                            Color(0x8AE32416),
                                            Color(0x0AE32416)
                                        )
                                    )
                                )
                                .height(4.dimenDp)
                                .fillMaxWidth()
                        )
                        Spacer(
                            Modifier
                                .background(
                                    Brush.horizontalGradient(
                                        listOf(
                                            Color(0xFFE32416),
                                            Color(0x8AE32416),
                                            Color(0x0AE32416)
                                        )
                                    )
                                )
                                .height(2.dimenDp)
                                .fillMaxWidth()
                        )
                    }
                    // The same length test that gates the underline also picks the weight. A
                    // 4-character title gets underlines and bold text, and a 5-character title
                    // gets neither. A null or empty title counts as length 0, so the fixed default
                    // title is always shown bold and underlined.
                    VocText(
                        text = if (item.title.isNullOrEmpty()) "新湖南号" else item.title!!,
                        modifier = Modifier.padding(bottom = 3.dimenDp),
                        color = Color.Black,
                        fontSize = 15.dimenSp,
                        fontWeight = if ((item.title?.length ?: 0) <= 4) FontWeight.Bold else FontWeight.Normal,
                    )
                }
                // The weighted Spacer takes all free width, which pushes the button group against
                // the right padding.
                Spacer(Modifier.weight(1f))
                // The border sits between two paddings. The outer start padding of 13 keeps a gap
                // from the title, and the inner 5/2 padding sets the space between the border and
                // its contents.
                Row(
                    modifier = Modifier
                        .padding(start = 13.dimenDp)
                        .border(
                            0.5.dp,
                            Color(0xFFD8D8D8)
                        )
                        .padding(5.dimenDp, 2.dimenDp, 5.dimenDp, 2.dimenDp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // Only this text is clickable. A tap on the arrow image or on the bordered
                    // padding does nothing.
                    VocText(
                        text = "更多",
                        modifier = Modifier
                            .padding(end = 3.dimenDp)
                            .clickable {
                                // With a null or empty moreUrl, the tap is ignored and no URL is
                                // opened.
                                if (!item.moreUrl.isNullOrEmpty())
                                    SchemeUtil.openUrl(item.moreUrl)
                            },
                        color = Color(0xFF545454),
                        fontSize = 10.dimenSp,
                    )
                    Image(
                        painter = painterResource(R.mipmap.icon_live_arrow),
                        contentDescription = null,
                        modifier = Modifier
                            .width(4.dimenDp)
                            .height(7.dimenDp),
                        contentScale = ContentScale.Crop,
                    )
                }
            }

            // The LazyRow and its scroll state exist only while data is non-empty. If data empties
            // and later refills, the state is recreated and scrolling starts again at the first
            // card.
            if (item.data.isNotEmpty()) {
                val state = rememberLazyListState()

                LazyRow(
                    modifier = Modifier.padding(horizontal = 13.dimenDp),
                    state = state,
                    horizontalArrangement = Arrangement.spacedBy(9.dimenDp),
                ) {
                    // Each card is 98 by 143 with a 9 gap, inside 13 of horizontal padding. Any
                    // cards that don't fit in the screen width are reached by scrolling.
                    items(item.data) { moduleItem ->
                        val borderModifier = Modifier
                            .customShadow(
                                Color(0x19375B76),
                                0.dimenDp,
                                0.dimenDp,
                                7.dimenDp,
                                1.dimenDp
                            )
                            .width(98.dimenDp)
                            .height(143.dimenDp)
                            .padding()
                            .clickable {
                                // The account page opens only when account_id, account_name and
                                // avatar are all non-null. If any one is missing, or the service
                                // loader returns null, the tap does nothing.
                                moduleItem.account_id?.let { id ->
                                    moduleItem.account_name?.let { name ->
                                        moduleItem.avatar?.let { avatar ->
                                            VocServiceLoader.load(IXinHuNanHaoService::class.java)?.openAccountPage(
                                                id,
                                                name,
                                                avatar
                                            )
                                        }
                                    }
                                }
                            }
                            .background(Color.White,
                                RoundedCornerShape(3.dimenDp))

                        // The card's size, shadow, click handling and white rounded background
                        // come from borderModifier. The padding after it insets the content by 13
                        // at top and bottom.
                        Column(
                            Modifier
                                .then(borderModifier)
                                .padding(top = 13.dimenDp, bottom = 13.dimenDp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            // A null avatar is passed on as an empty string model. The image is
                            // clipped to a 38-size circle.
                            VocAsyncImage(
                                model = moduleItem.avatar ?: "",
                                modifier = Modifier
                                    .size(38.dimenDp)
                                    .clip(CircleShape),
                                contentScale = ContentScale.Crop,
                                placeholderRes = R.mipmap.xhnh_head_placeholder,
                                useLocalDefault = true
                            )
                            // Names are held to a single line and end with an ellipsis when too
                            // long.
                            VocText(
                                text = moduleItem.account_name ?: "",
                                modifier = Modifier.padding(start = 6.dimenDp, top = 9.dimenDp, end = 6.dimenDp),
                                color = Color.Black,
                                fontSize = 12.dimenSp,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis
                            )
                            // The weight makes the description take all height left over in the
                            // card, which pushes the follow row down to the bottom. The text is
                            // cut to two centred lines with an ellipsis.
                            VocText(
                                text = moduleItem.describe ?: "",
                                modifier = Modifier
                                    .padding(start = 6.dimenDp, top = 4.dimenDp, end = 6.dimenDp)
                                    .weight(1f),
                                textAlign = TextAlign.Center,
                                color = Color(0xFF92959A),
                                fontSize = 9.dimenSp,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 2,
                            )
                            // The inner padding is uneven, 8 at start and 7 at end, around a
                            // tinted background that sits 4 below the description.
                            Row(
                                modifier = Modifier
                                    .padding(top = 4.dimenDp)
                                    .background(Color(0xFFFCF1E6))
                                    .padding(
                                        start = 8.dimenDp,
                                        top = 3.dimenDp,
                                        end = 7.dimenDp,
                                        bottom = 3.dimenDp
                                    ),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.Start,
                            ) {
                                // This label opens the row-level item.moreUrl, not a per-account
                                // link, so every card's label leads to the same target as the
                                // header button. As in the header, an empty or null URL is
                                // ignored.
                                VocText(
                                    text = "关注",
                                    modifier = Modifier
                                        .padding(end = 3.dimenDp)
                                        .clickable {
                                            if (!item.moreUrl.isNullOrEmpty())
                                                SchemeUtil.openUrl(
                                                    item.moreUrl,
                                                )
                                        },
                                    color = Color(0xFFC6824E),
                                    fontSize = 10.dimenSp,
                                )
                                // The arrow is not clickable, so only the label text responds to
                                // taps.
                                Image(
                                    painter = painterResource(R.mipmap.ic_xhnh_right_arrow),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .width(4.dimenDp)
                                        .height(7.dimenDp),
                                    contentScale = ContentScale.Crop,
                                )
                            }
                        }
                    }
                }
            }
        }

        // The divider lies outside the fixed-height Column, so it adds 13 of top spacing plus 0.8
        // of line height. It is inset 13 on each side.
        Spacer(
            Modifier
                .padding(top = 13.dimenDp)
                .padding(horizontal = 13.dimenDp)
                .height(0.8.dp)
                .fillMaxWidth()
                .background(Color(0xFFECECEC))
        )
    }

}

/**
 * 号推荐行
 */
@AutoService(INewsListComposableService::class)
class XinHuNanHaoRecommendComposable : INewsListComposableService<XinHuNanHaoRecommendViewModel> {
    /**
     * The key is the view model's fully qualified Java class name, built again on each read.
     */
    override val type: String
        get() = XinHuNanHaoRecommendViewModel::class.java.name

    /**
     * The constructor of this class takes no arguments, so the one-argument call here resolves to
     * the top-level composable function of the same name.
     */
    override val content: @Composable (XinHuNanHaoRecommendViewModel) -> Unit = { item ->
        XinHuNanHaoRecommendComposable(item)
    }
}
