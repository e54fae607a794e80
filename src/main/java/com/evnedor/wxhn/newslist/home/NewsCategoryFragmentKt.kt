/*
 * Shows one news tab, either as a web page when the params mark it as a URL list, or as a pager of
 * news lists built from the channel list for the params' source type. The category composable
 * builds the tab titles and, for each page, copies the params and overrides them with that page's
 * channel fields before passing them to the list composable. The list composable picks a view
 * model class by listId, reuses or creates it under a key made from the params' JSON plus the
 * current city key, and treats only the page on screen as resumed. The string extensions decide
 * which list ids count as regular categories.
 */
package com.evnedor.wxhn.newslist.home

import android.app.Activity
import android.text.TextUtils
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.mvvm.composablemodel.ComposableStatus
import cn.com.elrotor.composebase.newslist.SecondChannelListComposable
import cn.com.elrotor.composebase.newslist.basenewslist.NewsListComposable
import cn.com.elrotor.composebase.newslist.basenewslist.NewsListParams
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.composebase.theme.ThemeSurface
import cn.com.elrotor.composebase.utils.GsonUtils
import cn.com.elrotor.mobile.common.basicdata.channeltag.ChannelTagInstance
import cn.com.elrotor.mobile.common.basicdata.channeltag.ChannelTagListBean
import cn.com.elrotor.mobile.common.livedata.ChangeCityColumnLiveData
import cn.com.elrotor.mobile.common.rxbusevent.MainActivityBottomItemNewsButtonUpdateEvent
import cn.com.elrotor.mobile.common.services.newslist.NewsListStringType
import cn.com.elrotor.mobile.common.x5webview.X5WebViewComposable
import cn.com.elrotor.mobile.common.x5webview.X5WebViewRefreshType
import com.evnedor.wxhn.newslist.home.airefresh.ComposeAiRefreshNewsListComposableModel
import com.evnedor.wxhn.newslist.home.newslistwithbanner.NewsListWithBannerComposableModel
import com.evnedor.wxhn.newslist.home.toutiao.ToutiaoNewsListViewModel

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun XhnNewsCategoryComposable(
    newsListParams: NewsListParams,
    listStatus: State<ComposableStatus>,
) {
    // isUrlNewsList has already required a non-empty channelName, which is what the !! on the url
    // argument relies on.
    if (isUrlNewsList(newsListParams)) {
        X5WebViewComposable(
            url = newsListParams.channelName!!,
            refreshType = X5WebViewRefreshType.SMART_REFRESH_LAYOUT,
            isRefreshEnable = true,
            needSendUpNextEvent = true
        )
        // The effect restarts on every status change but posts the bottom-button update only on
        // resume; the event tag carries the list title.
        LaunchedEffect(key1 = listStatus.value) {
            if (listStatus.value == ComposableStatus.ON_RESUMED) {
                RxBus.getDefault()
                    .post(MainActivityBottomItemNewsButtonUpdateEvent(false, false, "NewsCategoryFragment_${newsListParams.title}"))
            }
        }
    } else {
        ThemeSurface {
            val items = arrayListOf<String>()
            val channels: List<ChannelTagListBean.Clas>? =
                if (newsListParams.showHeader)
                    ChannelTagInstance.getChannelList(newsListParams.sourceType)
                else
                    ChannelTagInstance.getCachedChannelList(newsListParams.sourceType)
            // The tab titles fall back to the single list title when there are no channels or the
            // list is a special kind such as read history or favorites, and the pager page then
            // keeps the list's own params.
            if (channels == null || channels.isEmpty() || !(newsListParams.listId ?: "").isRegularCategory()) {
                // A null title becomes an empty tab name rather than being skipped, so the tab
                // list always has at least one entry here.
                items.add(newsListParams.title ?: "")
            } else {
                channels.forEach {
                    items.add(it.title)
                }
            }
            // Only a null channel list skips the pager. An empty list still builds a one-page
            // pager: page 0 finds no channel through getOrNull, so that page keeps the original
            // params.
            when (channels) {
                null -> {
                    XhnNewsListComposable(newsListParams = newsListParams, listStatus = listStatus)
                }

                else -> {
                    val pagerState =
                        rememberPagerState(initialPage = if (newsListParams.selectedIndex > 0) newsListParams.selectedIndex else 0) {
                            items.size
                        }
                    SecondChannelListComposable(
                        0,
                        pagerState = pagerState,
                        radioNameList = items
                    ) {
                        // Swiping is allowed only when showHeader is set, which is also the case
                        // that uses the non-cached channel list.
                        HorizontalPager(
                            modifier = Modifier
                                .fillMaxSize(),
                            state = pagerState,
                            userScrollEnabled = newsListParams.showHeader
                        ) { page ->
                            val pageParam = GsonUtils.fromJson(
                                GsonUtils.toJson(newsListParams),
                                NewsListParams::class.java
                            )
                                ?.apply {
                                    // The JSON round trip gives each page its own params object,
                                    // so setting title, sourceType and the other fields here does
                                    // not change the shared newsListParams or the other pages.
                                    val channel = channels.getOrNull(page)
                                    // For special list ids the fields are not overridden. Items
                                    // then holds just one title, so the pager has a single page
                                    // with the original params.
                                    if (channel != null && (newsListParams.listId ?: "").isRegularCategory()) {
                                        title = channel.title
                                        sourceType = channel.sourceType
                                        keyword = channel.keyword
                                        columnId = channel.columnId
                                        shareUrl = channel.shareUrl
                                    }
                                }
                            XhnNewsListComposable(
                                pagerState = pagerState,
                                pageIndex = page,
                                newsListParams = pageParam!!,
                                isInPager = true,
                                listStatus = listStatus
                            )
                        }
                    }
                }

            }
        }
    }
}

@Composable
fun XhnNewsListComposable(
    pagerState: PagerState? = null,
    pageIndex: Int = 0,
    isInPager: Boolean = false,
    newsListParams: NewsListParams,
    listStatus: State<ComposableStatus>,
) {
    val context = LocalContext.current as Activity
    // This branch must pick the same class that the factory below builds, because both test listId
    // the same way, ignoring case.
    val viewModelClass =
        when {
            NewsListStringType.TOUTIAO.value.equals(newsListParams.listId, true) -> {
                //今日头条
                ToutiaoNewsListViewModel::class.java
            }

            NewsListStringType.TUIJIAN.value.equals(newsListParams.listId, true) -> {
                //推荐
                ComposeAiRefreshNewsListComposableModel::class.java
            }

            else -> {
                NewsListWithBannerComposableModel::class.java
            }
        }
    // The key is the params' JSON plus the city key. Identical params therefore share one view
    // model, while the same params under a different city key get a new one.
    val viewModel = ViewModelProvider(LocalContext.current as ViewModelStoreOwner,
        object : ViewModelProvider.Factory {
            // The factory ignores modelClass and builds its instance from listId alone, each time
            // with the same params.
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return when {
                    NewsListStringType.TOUTIAO.value.equals(newsListParams.listId, true) -> {
                        //今日头条
                        ToutiaoNewsListViewModel(newsListParams) as T
                    }

                    NewsListStringType.TUIJIAN.value.equals(newsListParams.listId, true) -> {
                        //推荐
                        ComposeAiRefreshNewsListComposableModel(newsListParams) as T
                    }

                    else -> {
                        NewsListWithBannerComposableModel(newsListParams) as T
                    }
                }
            }
        }).get(
        GsonUtils.toJson(newsListParams)
                + ChangeCityColumnLiveData.getCityKey(), viewModelClass
    )
    // This sets showMore on the params object that was passed in, not on a copy, after the view
    // model key has already been built from it.
    if (ComposeBaseApplication.instance!!.getAppId() == "122") {
        newsListParams.showMore = true
    }

    // Pages inside the pager are padded by 45 dimenDp. A list shown outside the pager gets no
    // padding.
    NewsListComposable(
        padding = if (isInPager) 45.dimenDp else 0.dp,
        viewModel = viewModel,
        params = newsListParams,
        isVisible = derivedStateOf {
            // Only the page currently shown in the pager counts as resumed
            if (listStatus.value == ComposableStatus.ON_RESUMED && (!isInPager || pagerState == null || pagerState.currentPage == pageIndex))
                // For example, with the screen resumed, isInPager true, currentPage 2 and
                // pageIndex 1, this page reports ON_PAUSED. The same page reports ON_RESUMED once
                // the user swipes to it.
                ComposableStatus.ON_RESUMED
            else
                ComposableStatus.ON_PAUSED
        }
    ) { content -> content(this) }
}

/**
 * Delegates unchanged to isRegularCategory.
 */
fun String?.isRegularCategoryType(): Boolean {
    return this.isRegularCategory()
}

/**
 * False only for the three special list ids. The first two are matched exactly and the favorites
 * id is matched ignoring case. Callers in this code pass listId ?: "", so a missing id is tested
 * as an empty string.
 */
fun String?.isRegularCategory(): Boolean {
    return (NewsListStringType.LEADER_RELATED_NEWS_AND_ZHUANGTI_TAG_NEWS_LIST.value != this &&
            NewsListStringType.READ_HISTORY.value != this && !equals(
        NewsListStringType.MY_FAVORITE.value,
        true
    ))
}

/**
 * Both conditions are required. For example, listId "URL" with an empty channelName returns false,
 * so the tab falls through to the pager branch.
 */
fun isUrlNewsList(newsListParams: NewsListParams): Boolean {
    return ("url".equals(newsListParams.listId, true)
            || "1".equals(newsListParams.listId, true))
            && !TextUtils.isEmpty(newsListParams.channelName)
}
