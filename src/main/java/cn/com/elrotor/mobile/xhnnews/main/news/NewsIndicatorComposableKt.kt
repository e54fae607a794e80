/*
 * Builds the news channel screen: a header with a background image, an action bar or search bar, a
 * tab row and a subscribe icon, above a horizontal pager of channel pages. NewsIndicatorComposable
 * gets NewsSubscribeComposableModel from the activity's ViewModel store and creates one PagerState
 * whose page count follows the model's newsList. Both are passed down, so the tabs, the indicator
 * and the pager all read the same currentPage. Tapping a tab scrolls the pager, and swiping
 * changes currentPage, which recolours the tabs and moves the indicator. Colours and images come
 * from AppConfigInstance.appConfigData when configured, with bundled resources as fallbacks, and
 * layout differs when ComposeBaseApplication.isHostEmbedded is set.
 */
package cn.com.elrotor.mobile.xhnnews.main.news

import android.annotation.SuppressLint
import android.content.Context
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.zIndex
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.composables.NoRippleTheme
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.composebase.mvvm.composablemodel.ComposableStatus
import cn.com.elrotor.composebase.modifierext.noAnimateClick
import cn.com.elrotor.composebase.modifierext.parseColor
import cn.com.elrotor.composebase.newslist.basenewslist.NewsListParams
import cn.com.elrotor.composebase.newslist.isTopScroll
import cn.com.elrotor.composebase.theme.ThemeContent
import cn.com.elrotor.composebase.theme.boldTypeface
import cn.com.elrotor.composebase.utils.tablayout.XhnTab
import cn.com.elrotor.composebase.utils.tablayout.XhnTabRow
import cn.com.elrotor.composebase.utils.tablayout.pagerTabIndicatorOffset
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.common.actionbar.ActionBar
import cn.com.elrotor.mobile.common.actionbar.ActionBarParams
import cn.com.elrotor.mobile.common.actionbar.composables.ActionBarSearchLayout
import cn.com.elrotor.mobile.common.basicdata.appconfig.AppConfigInstance
import cn.com.elrotor.mobile.common.services.newslist.NewsListStringType
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.common.x5webview.WebViewBindNewsIndicator
import cn.com.elrotor.mobile.wxhn.statistical.Monitor
import cn.com.elrotor.mobile.xhnnews.R
import cn.com.elrotor.mobile.xhnnews.dingyue.clouddingyue.DingyueActivity
import cn.com.elrotor.mobile.xhnnews.xiangying.compose.XiangYingComposable
import coil.compose.rememberAsyncImagePainter
import com.evnedor.wxhn.newslist.home.XhnNewsCategoryComposable
import kotlinx.coroutines.launch
import org.jetbrains.anko.startActivity

@ExperimentalFoundationApi
@Composable
fun NewsHeadComposable(
    subscribeModel: NewsSubscribeComposableModel,
    pagerState: PagerState,
) {
    val context = LocalContext.current
    val data = AppConfigInstance.appConfigData
    // BottomStart alignment keeps the tab row at the bottom edge of the header; zIndex(1f) draws
    // the header above later siblings in the same parent.
    Box(Modifier.fillMaxWidth().zIndex(1f), contentAlignment = Alignment.BottomStart) {
        if (!ComposeBaseApplication.isHostEmbedded) {
            // matchParentSize makes this background layer take the size set by the foreground
            // Column below, without affecting measurement itself.
            Column(Modifier.matchParentSize()) {
                VocAsyncImage(
                    if (data?.newsTopBg?.bgAndroid.isNullOrEmpty()) {
                        R.mipmap.app_news_head_bg
                    } else {
                        data?.newsTopBg?.bgAndroid
                    },
                    null,
                    modifier = Modifier.fillMaxWidth().weight(1f),
                    contentScale = ContentScale.FillBounds
                )
                // Only without the larger background flag and without a configured image does a
                // 38dp spacer take the bottom. The image has weight(1f), so it stops above the
                // 38dp tab row, which then gets a white background.
                if (!context.resources.getBoolean(R.bool.is_show_larger_bg)) {
                    //判断是否栏目配置
                    if (data?.newsTopBg?.bgAndroid.isNullOrEmpty()) {
                        Spacer(Modifier.height(38.dimenDp).fillMaxWidth())
                    }
                }
            }
        }

        Column(Modifier.fillMaxWidth()) {
            if (ComposeBaseApplication.isHostEmbedded) {
                // animateContentSize with a 350ms tween smooths the height change when the search
                // layout below appears or disappears.
                Column(
                    Modifier.fillMaxWidth()
                        .animateContentSize(tween(350, easing = FastOutSlowInEasing))
                ) {
                    // The search layout is shown only while isTopScroll.value is true; otherwise
                    // this Column collapses to zero height.
                    if (isTopScroll.value) {
                        Column(Modifier.padding(horizontal = 13.dimenDp)) {
                            ActionBarSearchLayout()
                            Spacer(modifier = Modifier.height(7.dimenDp))
                        }
                    }
                }
            } else {
                //主项目里集成内容版
                ActionBar(ActionBarParams().apply {
                    this.configArrayRes = R.array.action_bar_config_for_first_tab
                    this.isHiddenTopPadding = false
                })
            }

            // Tab bar background: configured image when embedded, otherwise a plain color
            val rowModifier = if (ComposeBaseApplication.isHostEmbedded) {
                // When embedded, a non-blank news_indicator_bg is painted stretched over the 38dp
                // row. Null or blank gives a white row instead.
                Modifier.height(38.dimenDp).fillMaxWidth().then(
                    AppConfigInstance.appConfigData?.news_indicator_bg?.takeIf { it.isNotBlank() }?.let {
                        Modifier.paint(
                            rememberAsyncImagePainter(it),
                            contentScale = ContentScale.FillBounds
                        )
                    } ?: Modifier.background(Color.White)
                )
            } else {
                // Not embedded: the row is transparent when a background image is configured or
                // the larger background flag is on, so the header image shows behind the tabs. It
                // is white only when neither is set, matching the spacer case above.
                Modifier.height(38.dimenDp).fillMaxWidth().background(
                    if (AppConfigInstance.appConfigData?.newsTopBg?.bgAndroid.isNullOrEmpty()) {
                        if (context.resources.getBoolean(R.bool.is_show_larger_bg)) {
                            Color.Transparent
                        } else {
                            Color.White
                        }
                    } else {
                        Color.Transparent
                    }
                )
            }

            // The tab row takes weight(1f), so it gets all the width left after the fixed 33dp
            // subscribe icon. With 10dp and 12dp padding, only 11dp of that width is left for the
            // icon image.
            Row(rowModifier) {
                NewsTabRowComposable(pagerState, subscribeModel, this)
                //订阅栏目， 监听栏目变化
                VocAsyncImage(
                    if (data?.newsTopBg?.iconHeadColumn.isNullOrEmpty()) {
                        R.mipmap.icon_plus
                    } else {
                        data?.newsTopBg?.iconHeadColumn
                    },
                    null,
                    modifier = Modifier
                        .fillMaxHeight()
                        .width(33.dimenDp)
                        .padding(start = 10.dimenDp, end = 12.dimenDp)
                        .noAnimateClick {
                            openSubscribePage(context, subscribeModel)
                        },
                )
            }
        }
    }
}

@SuppressLint("UnrememberedMutableState")
@ExperimentalFoundationApi
@Composable
fun NewsContentComposable(
    pagerState: PagerState,
    isSelected: MutableState<Boolean>,
    splashActivityLifecycle: State<Lifecycle.Event?>,
    subscribeModel: NewsSubscribeComposableModel
) {
    /**
     *  NewsList 包含 XiangYing  每一个NewsListParams对应一个 Fragment 或 Compose
     *
     */
    if (subscribeModel.newsList.isNotEmpty()) {
        // 网页频道滑到左右边缘时翻页
        WebViewBindNewsIndicator(pagerState)
        // zIndex(-1f) puts the pager below its siblings in this parent. Pages exist only while
        // newsList is non-empty, checked above.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize().zIndex(-1f),
        ) { page ->
            val isPageSelect = derivedStateOf(
                remember(
                    splashActivityLifecycle,
                    isSelected,
                    page,
                    pagerState
                ) {
                    {
                        // A page counts as selected only if three things hold: the lifecycle event
                        // is ON_RESUME, the screen is selected, and this page is current. For
                        // example, with currentPage 2, the neighbouring page 3 still reports
                        // false.
                        splashActivityLifecycle.value == Lifecycle.Event.ON_RESUME && isSelected.value && pagerState.currentPage == page
                    }
                }
            )
            // page is always below newsList.size, because the pager's pageCount lambda reads that
            // size.
            val newsListParams = subscribeModel.newsList[page]
            // Types are matched case-insensitively. The XIANGYING type gets the raw boolean state,
            // SCHEME gets an empty full-size box, and every other type gets a category list.
            if (NewsListStringType.XIANGYING.value.equals(newsListParams.type, true)) {
                XiangYingComposable(isPageSelect)
            } else if (NewsListStringType.SCHEME.value.equals(newsListParams.type, true)) {
                Box(Modifier.fillMaxSize())
            } else {
                XhnNewsCategoryComposable(newsListParams, derivedStateOf {
                    // Maps the selection flag onto the list's lifecycle status: true gives
                    // ON_RESUMED, false gives ON_PAUSED.
                    if (isPageSelect.value) ComposableStatus.ON_RESUMED else ComposableStatus.ON_PAUSED
                })
            }
        }
        // X5WebView 最重一层层级,独占一个
        WebViewBindNewsIndicator(pagerState = pagerState)
    }


}


// 真正的Tab
@ExperimentalFoundationApi
@Composable
fun NewsTabRowComposable(
    pagerState: PagerState,
    subscribeModel: NewsSubscribeComposableModel,
    rowScope: RowScope
) {
    // Needed because scrollToPage suspends and must be launched from the tab's click callback.
    val coroutineScope = rememberCoroutineScope()

    if (subscribeModel.newsList.isNotEmpty()) {
        // This function is not a RowScope extension, so weight is taken through the passed
        // rowScope. The selected index tracks currentPage, so swiping moves the indicator too.
        XhnTabRow(
            selectedTabIndex = pagerState.currentPage,
            with(rowScope) { Modifier.weight(1f) }.fillMaxHeight(),
            containerColor = Color.Transparent,
            edgePadding = 6.dimenDp,
            indicator = { tabPositions ->
                val indicatorModifier = Modifier
                    .fillMaxHeight()
                    .padding(bottom = 2.dimenDp)
                Box(
                    indicatorModifier.pagerTabIndicatorOffset(
                        pagerState,
                        tabPositions
                    ),
                    contentAlignment = if (ComposeBaseApplication.isHostEmbedded) {
                        Alignment.BottomStart
                    } else {
                        Alignment.BottomCenter
                    }
                ) {
                    if (!ComposeBaseApplication.isHostEmbedded) {
                        XhnCloudNewsTabRowComposable()
                    }
                }
            },
            divider = {},
        ) {
            // One tab is built for each newsList entry, in list order; the tab at position index
            // maps to pager page index.
            subscribeModel.newsList.forEachIndexed { index, newsListParams ->
                XhnTab(
                    selected = pagerState.currentPage == index,
                    onClick = {
                        // 记为常去频道（搜索页的“常去频道”和推荐服务按它们显示）
                        SharedPreferencesTools.recordOftenChannel(newsListParams.columnId, newsListParams.title, newsListParams.listId)
                        coroutineScope.launch {
                            // scrollToPage jumps without animation. The channel is recorded before
                            // the jump on every click, including a click on the already selected
                            // tab.
                            pagerState.scrollToPage(index)
                        }
                    },
                    content = {
                        SubscribeTabComposable(
                            newsListParams,
                            pagerState = pagerState,
                            index = index
                        )
                    },
                )
            }


        }
    }
}

@ExperimentalFoundationApi
@Composable
fun XhnCloudNewsTabRowComposable() {
    val context = LocalContext.current
    // Chooses between two indicator styles: a 12dp dot at the tab's top-end corner, or a 10x2dp
    // bar.
    val isBenShiPin = context.resources.getBoolean(R.bool.isBenShiPin)
    if (isBenShiPin) { //本市品 直径 12dp 圆型
        Box(
            modifier = Modifier.fillMaxSize()
                .background(Color.Transparent)
                .padding(top = 5.dimenDp, end = 5.dimenDp),
        ) {

            val data = AppConfigInstance.appConfigData
            val dataChange = AppConfigInstance.dataVersionState
            // The bundled underline colour is used only when no underline colour is configured and
            // dataVersionState.value is above 0. In every other case the configured string,
            // possibly null, goes through parseColor.
            val color: Color =
                if (data?.newsTopBg?.colorColumnTextUnderline.isNullOrEmpty() && dataChange.value > 0) {
                    Color(
                        ContextCompat.getColor(context, R.color.tabUnderDeviderColor)
                    )
                } else {
                    data?.newsTopBg?.colorColumnTextUnderline.parseColor()
                }
            // The 10dp corner radius is more than half of 12dp, so the shape is drawn as a full
            // circle.
            Box(
                Modifier
                    .size(12.dimenDp)
                    .align(Alignment.TopEnd)
                    .background(
                        color,
                        RoundedCornerShape(10.dimenDp)
                    )
            )
        }
    } else { //默认的

        val data = AppConfigInstance.appConfigData
        val dataChange = AppConfigInstance.dataVersionState
        // Same colour rule as the dot style. The 23dp radius on a 2dp-high bar gives fully rounded
        // ends.
        if (data?.newsTopBg?.colorColumnTextUnderline.isNullOrEmpty() && dataChange.value > 0) {
            Box(
                modifier = Modifier
                    .width(10.dimenDp)
                    .height(2.dimenDp)
                    .background(
                        color = Color(context.resources.getColor(R.color.tabUnderDeviderColor)),
                        shape = RoundedCornerShape(23.dimenDp)
                    )
            )
        } else {
            Box(
                modifier = Modifier
                    .width(10.dimenDp)
                    .height(2.dimenDp)
                    .background(
                        data?.newsTopBg?.colorColumnTextUnderline.parseColor(),
                        shape = RoundedCornerShape(23.dimenDp)
                    )
            )
        }
    }
}

/**
 * Which branch is taken depends only on colorColumnTextNormal. If it is set, the selected colour
 * is parsed from colorColumnTextSelected, even when that one is empty.
 */
private fun tabTextColor(context: Context, isSelect: Boolean): Color {
    val data = AppConfigInstance.appConfigData
    return if (data?.newsTopBg?.colorColumnTextNormal.isNullOrEmpty()) {
        Color(
            if (isSelect) {
                ContextCompat.getColor(context, R.color.tabTitleSelectColor)
            } else {
                ContextCompat.getColor(context, R.color.tabTitleUnSelectColor)
            }
        )
    } else {
        if (isSelect) {
            data?.newsTopBg?.colorColumnTextSelected.parseColor()
        } else {
            data?.newsTopBg?.colorColumnTextNormal.parseColor()
        }
    }
}

@ExperimentalFoundationApi
@Composable
fun SubscribeTabComposable(
    it: NewsListParams,
    pagerState: PagerState,
    index: Int
) {
    val context = LocalContext.current
    // The minimum width of 30dp keeps short titles and narrow images tappable. Children are
    // stacked and centred.
    Box(
        modifier = Modifier.fillMaxHeight().defaultMinSize(minWidth = 30.dimenDp),
        contentAlignment = Alignment.Center
    ) { //文本区域
        val tabImageUrl = it.tabImageUrl
        // A tab shows its title text only when it has no tab image.
        if (tabImageUrl.isNullOrEmpty()) {
            VocText(
                text = it.title.orEmpty(),
                modifier = Modifier.padding(start = 7.dimenDp, end = 7.dimenDp),
                color = tabTextColor(
                    context,
                    pagerState.currentPage == index
                ),
                fontSize = 14.dimenSp,
                fontWeight = if (pagerState.currentPage == index) FontWeight.Bold else FontWeight.Normal,
                fontFamily = boldTypeface,
            )
        } else { //图片区域
            VocAsyncImage(
                it.tabImageUrl,
                null,
                modifier = Modifier.fillMaxHeight().defaultMinSize(minWidth = 30.dimenDp),
                contentScale = ContentScale.FillHeight,
                alpha = if (pagerState.currentPage == index) 0f else 1f
            )
        }
        //选中态
        val selectIcon = it.tabSelectedImageUrl
        // For index 2 with currentPage 2, the selected image is drawn at alpha 1 over the hidden
        // normal image. If the tab is a text tab, the image is drawn over the text.
        if (!selectIcon.isNullOrEmpty()) {
            VocAsyncImage(
                it.tabSelectedImageUrl,
                contentScale = ContentScale.FillHeight,
                modifier = Modifier.padding(start = 7.dimenDp, end = 7.dimenDp).fillMaxHeight()
                    .defaultMinSize(minWidth = 30.dimenDp),
                alpha = if (pagerState.currentPage != index) 0f else 1f
            )
        }
    }
}

/**
 * 用户点击栏目订阅按钮时 的 事件囧理
 * @param context 上下文
 * @param subscribeModel  栏目ViewModel
 */
private fun openSubscribePage(
    context: Context,
    subscribeModel: NewsSubscribeComposableModel
) {
    // Does nothing while no channels are loaded, so neither the icon nor the tip can open
    // subscriptions before data arrives.
    if (subscribeModel.newsList.isNotEmpty()) {
        // Hiding the tip here removes the tip composable below on its next recomposition.
        subscribeModel.tipsVisible.value = false

        if (ComposeBaseApplication.isHostEmbedded) {
            context.startActivity<DingyueActivity>()
        } else {
            context.startActivity<DingyueActivity>()
        }
        //埋点
        Monitor.getInstance().onEvent("homepage_channel_subscription", null)
    }
}

/**
 * 订阅栏目提示
 */
@Composable
fun NewsSubscribeTipsComposable(modifier: Modifier, subscribeModel: NewsSubscribeComposableModel) {
    // Reading tipsVisible.value means the tip is removed once openSubscribePage sets it to false.
    if (subscribeModel.tipsVisible.value) {
        val context = LocalContext.current
        Image(
            painter = painterResource(R.mipmap.new_column_note),
            contentDescription = null,
            modifier = modifier
                .padding(end = 5.dimenDp)
                .width(100.dimenDp)
                .height(44.dimenDp)
                .clickable {
                    //打开订阅中心
                    openSubscribePage(context, subscribeModel)
                }
        )
    }
}

/**
 *  请你求失败后的提示页面
 *
 */
@Composable
fun SubscribeErrorComposable(model: NewsSubscribeComposableModel) { //加载错误
    // The nested scroll interop connection lets this list cooperate with a scrolling View parent.
    // Centred arrangement places the single error item in the middle.
    LazyColumn(
        Modifier.nestedScroll(rememberNestedScrollInteropConnection()).fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        item {
            NetworkErrorComposable {
                // The retry button asks the model to reload. Whether hasError is cleared again
                // depends on the model.
                model.refresh()
            }
        }
    }
}

/**
 * 栏目页面 指示器与栏目列表
 *
 * @param isSelected 是否处于可见状态
 * @param splashActivityLifecycle 用于监听页面切换生命周期变化
 */
@ExperimentalFoundationApi
@Composable
fun NewsIndicatorComposable(
    isSelected: MutableState<Boolean>,
    splashActivityLifecycle: State<Lifecycle.Event?>,
) {
    // Throws if the current Context is not a ViewModelStoreOwner. The model is scoped to that
    // owner, so every caller using the same owner shares this instance.
    val subscribeModel: NewsSubscribeComposableModel =
        ViewModelProvider(LocalContext.current as ViewModelStoreOwner)[NewsSubscribeComposableModel::class.java]
    // initialPage is read only when the state is first created. pageCount is a lambda, so the page
    // count follows later changes to newsList.size.
    val pagerState = rememberPagerState(
        initialPage = subscribeModel.initialPage,
        pageCount = { subscribeModel.newsList.size }
    )

    // The header is always shown. Below it, either the pager or the error view is shown, depending
    // on hasError.
    ThemeContent {
        NoRippleTheme {
            Column(Modifier.fillMaxSize().background(Color.Transparent)) {
                NewsHeadComposable(subscribeModel, pagerState)
                // As in NewsIndicatorContent: the content with the subscription tip at its top end, or
                // the error view when the channels could not be loaded.
                if (!subscribeModel.hasError.value) {
                    Box {
                        NewsContentComposable(
                            pagerState = pagerState,
                            isSelected = isSelected,
                            splashActivityLifecycle = splashActivityLifecycle,
                            subscribeModel = subscribeModel
                        )
                        // Added after the content in the same Box, so the tip is drawn over the
                        // pager at the top end.
                        NewsSubscribeTipsComposable(Modifier.align(Alignment.TopEnd), subscribeModel)
                    }
                } else {
                    SubscribeErrorComposable(subscribeModel)
                }
            }
        }
    }

    // Runs outside the theme wrappers with the same pagerState and model that the tabs and pager
    // use.
    NewsTabChangeEffect(pagerState, subscribeModel)
}
