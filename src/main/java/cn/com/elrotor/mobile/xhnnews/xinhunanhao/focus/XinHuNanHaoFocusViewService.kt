/*
 * Renders a horizontally scrolling row of followed accounts, one avatar-over-name cell per entry
 * in the model's mains list. Tapping a cell passes the account's id, name and avatar to
 * xinHuNanHaoService to open that account's page. AutoService registers the class under
 * INewsListComposableService, and the list host finds it by the type string and then calls content
 * with a matching model.
 */
package cn.com.elrotor.mobile.xhnnews.xinhunanhao.focus

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.composebase.newslist.composablemanager.INewsListComposableService
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.xhnnews.R
import com.google.auto.service.AutoService

/**
 * 关注页第一项：关注的号一行（头像、名称），点击打开号的主页
 */
@AutoService(INewsListComposableService::class)
class XinHuNanHaoFocusViewService : INewsListComposableService<XinHuNanHaoFocusViewModel> {
    /**
     * The key is the model's fully qualified class name, which is what the javaClass.name lookup
     * used when drawing list items compares against, so moving or renaming the model class changes
     * the key.
     */
    override val type: String
        get() = XinHuNanHaoFocusViewModel::class.java.name

    /**
     * Each model draws one LazyRow in which every cell is a fixed 64-unit-wide column, so cells
     * line up whatever the length of the names.
     */
    override val content: @Composable (XinHuNanHaoFocusViewModel) -> Unit = { item ->
        LazyRow(
            modifier = Modifier.padding(vertical = 13.dimenDp),
            horizontalArrangement = Arrangement.spacedBy(9.dimenDp)
        ) {
            // There is one cell per mains entry, in list order, and an empty list draws no cells.
            items(item.mains) { account ->
                Column(
                    Modifier
                        .width(64.dimenDp)
                        .clickable {
                            // Missing fields are passed as empty strings, so openAccountPage
                            // always receives non-null arguments.
                            SPIInstance.xinHuNanHaoService.openAccountPage(account.accountId ?: "", account.accountName ?: "", account.avatar ?: "")
                        },
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // A null avatar becomes an empty model string, and the circle clip with Crop
                    // fills the 44-unit square without stretching the image.
                    VocAsyncImage(
                        model = account.avatar ?: "",
                        modifier = Modifier.size(44.dimenDp).clip(CircleShape),
                        contentScale = ContentScale.Crop,
                        placeholderRes = R.mipmap.xhnh_head_placeholder,
                        useLocalDefault = true
                    )
                    // One line with an ellipsis keeps a long name inside the 64-unit cell.
                    VocText(
                        text = account.accountName ?: "",
                        modifier = Modifier.padding(top = 6.dimenDp),
                        color = Color(0xFF191F24),
                        fontSize = 11.dimenSp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
        }
    }
}
