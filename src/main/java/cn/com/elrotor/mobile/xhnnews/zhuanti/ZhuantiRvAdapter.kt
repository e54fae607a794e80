/*
 * Binds each topic sub-column to a row that shows its name, draws its news in a ComposeView with
 * the composable service found by each item's class name, and shows a check-all link when there
 * are more items than shown.
 */
package cn.com.elrotor.mobile.xhnnews.zhuanti

import android.view.View
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.platform.ComposeView
import cn.com.elrotor.composebase.newslist.composablemanager.NewsListComposableServiceManager
import cn.com.elrotor.mobile.common.db.tables.Zhuanti_tag
import cn.com.elrotor.mobile.xhnnews.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 专题的子栏目：栏目名、栏目下的新闻（用列表项的绘制服务绘制）和“查看更多”
 */
class ZhuantiRvAdapter(layoutResId: Int, data: List<Zhuanti_tag>?, private val zhuantiId: String) :
    BaseQuickAdapter<Zhuanti_tag, BaseViewHolder>(layoutResId, data) {

    /** 栏目新闻多于已显示的条数时显示“查看更多” */
    private var showCheckAll = true

    /** 只有一个子栏目时不显示栏目名，新闻按页加载在下面 */
    private var singleTagMode = false

    fun setShowCheckAll(show: Boolean) {
        showCheckAll = show
    }

    fun setSingleTagMode(single: Boolean) {
        singleTagMode = single
    }

    override fun convert(helper: BaseViewHolder, item: Zhuanti_tag) {
        helper.setText(R.id.tv_tag_name, item.TagName)
        // In single-tag mode the title row is removed from the layout, not just hidden.
        helper.getView<View>(R.id.layout_tag_title).visibility = if (singleTagMode) View.GONE else View.VISIBLE
        // Copies the list at bind time, so the composition draws a fixed snapshot. Later appends
        // appear only after the row is bound again.
        val models = item.viewModelList.toList()
        helper.getView<ComposeView>(R.id.zhuanti_news_list).setContent {
            Column {
                // Items whose class has no registered service are skipped.
                models.forEach { NewsListComposableServiceManager.findService(it.javaClass.name)?.Content(it) }
            }
        }
        helper.getView<View>(R.id.layout_check_all).visibility =
            if (showCheckAll && item.total > models.size) View.VISIBLE else View.GONE
        // A tap on the link goes to the adapter's item-child click listener, which the owner sets.
        helper.addOnClickListener(R.id.layout_check_all)
    }
}
