/*
 * Draws one news entry inside a topic tag section of a staggered grid. The tag type sets the side
 * padding. The tag type and the view model's two-per-column flag together decide how the entry is
 * drawn: either by ZhuantiUtil.renderItem, or by a renderer that NewsListComposableServiceManager
 * looks up from the view model's class name.
 */
package cn.com.elrotor.mobile.xhnnews.zhuanti

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.newslist.composablemanager.INewsListComposableService
import cn.com.elrotor.composebase.newslist.composablemanager.NewsListComposableServiceManager
import cn.com.elrotor.mobile.common.customview.BaseViewModel
import cn.com.elrotor.mobile.common.db.tables.Zhuanti_tag
import cn.com.elrotor.mobile.xhnnews.zhuanti.utils.ZhuantiUtil

import com.evnedor.wxhn.newslist.home.views.video.VideoViewModel
import com.huawei.secure.android.common.util.LogsUtil

import java.util.Objects

class ZhuantiNewsItem(
    private val tag: Zhuanti_tag,
    private val index: Int,
    private val model: BaseViewModel,
    private val compsable: ZhuantiActivityCompsable
) {
    @Composable
    fun renderNewsItem(item: LazyStaggeredGridItemScope) {
        // Type 3 gets 3 dimenDp on each side, while type 2 and all other types get zero, so only
        // type 3 entries are inset.
        val startPadding = when (tag.type) {
            2 -> 0.dp
            3 -> 3.dimenDp
            else -> 0.dimenDp
        }
        val endPadding = when (tag.type) {
            2 -> 0.dp
            3 -> 3.dimenDp
            else -> 0.dimenDp
        }
        Row(
            Modifier
                .padding(start = startPadding, top = 0.dp, end = endPadding, bottom = 0.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            val title = model.getComposeTitle()
            // Logs the entry's index and title text, and a missing title is logged as "null".
            LogsUtil.d("benshipinTag", "index = " + index + "  title : " + title?.text)
            // In two-per-column layout, only type 3 uses renderItem, passing true. Outside that
            // layout, type 3 uses renderItem with false, and every other type goes through
            // renderService.
            if (model.isTwoComposableInOneColumn()) {
                // 多宫格时传参为true
                if (tag.type == 3) {
                    ZhuantiUtil.renderItem(model, true, compsable)
                } else {
                    renderService()
                }
            } else {
                when (tag.type) {
                    2 -> {
                        renderService()
                    }
                    3 -> {
                        ZhuantiUtil.renderItem(model, false, compsable)
                    }
                    else -> {
                        renderService()
                    }
                }
            }
        }
    }

    // 按ViewModel的类名查找对应的组件来绘制
    @Composable
    private fun renderService() {
        if (model is VideoViewModel) {
            val title = model.title
            model.isTwoComposableInOneColumn()
            Objects.toString(title)
        }
        // The lookup key is the model's fully qualified class name, and a null result leaves the
        // row with nothing drawn.
        val javaClass = model.javaClass
        val viewProvider: INewsListComposableService? =
            NewsListComposableServiceManager.getService(javaClass.name)
        viewProvider?.render(model)
    }

}
