/*
 * Shows the response list by passing fixed list parameters, and a page status derived from
 * isPageSelect, into XhnNewsListComposable.
 */
package cn.com.elrotor.mobile.xhnnews.xiangying.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import cn.com.elrotor.composebase.mvvm.composablemodel.ComposableStatus
import cn.com.elrotor.composebase.newslist.basenewslist.NewsListParams
import cn.com.elrotor.mobile.common.services.newslist.NewsListStringType
import com.evnedor.wxhn.newslist.home.XhnNewsListComposable

/**
 * 响应频道：响应（问政回复）的列表，数据来自频道列表接口（list_id 为 xiangying）
 */
@Composable
fun XiangYingComposable(isPageSelect: State<Boolean>) {
    // Remembered, so the same parameter object survives recomposition.
    val params = remember {
        NewsListParams().apply {
            title = "响应"
            listId = NewsListStringType.XIANGYING.value
            type = NewsListStringType.XIANGYING.value
        }
    }
    // Keyed on the State object, so the derived status follows its value: true resumes the list
    // and false pauses it.
    val status = remember(isPageSelect) {
        derivedStateOf { if (isPageSelect.value) ComposableStatus.ON_RESUMED else ComposableStatus.ON_PAUSED }
    }
    XhnNewsListComposable(newsListParams = params, listStatus = status)
}
