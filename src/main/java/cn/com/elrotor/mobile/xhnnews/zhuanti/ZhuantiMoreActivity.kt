/*
 * Shows all news of one topic sub-column in a single-tag ZhuantiRvAdapter with load-more paging.
 * The tag id, title, topic id and from value come from the intent. refresh loads the first page
 * and loadNextPage the next one, and both report to listener. listener appends rows to
 * tag.viewModelList, ends the load-more animation and turns load-more off when there is no next
 * page.
 */
package cn.com.elrotor.mobile.xhnnews.zhuanti

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.elrotor.composebase.mvvm.model.IBaseModelListener
import cn.com.elrotor.composebase.mvvm.model.MvvmBaseModel
import cn.com.elrotor.composebase.mvvm.model.PagingResult
import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.common.customview.BaseViewModel
import cn.com.elrotor.mobile.common.db.tables.Zhuanti_tag
import cn.com.elrotor.mobile.xhnnews.R
import com.evnedor.wxhn.newslist.home.newslistwithbanner.models.LeaderRelatedNewsAndZhuantiTagNewsListModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 专题子栏目的全部新闻（专题页的“查看更多”），上拉加载下一页
 */
class ZhuantiMoreActivity : BaseSlideBackActivity() {

    /**
     * This tag is the adapter's only item, and its news list grows in place as pages arrive.
     */
    private val tag = Zhuanti_tag()
    private lateinit var adapter: ZhuantiRvAdapter
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var model: LeaderRelatedNewsAndZhuantiTagNewsListModel

    private val listener = object : IBaseModelListener<List<BaseViewModel>> {
        override fun onLoadFinish(model: MvvmBaseModel<*, *>?, data: List<BaseViewModel>?, vararg pageResult: PagingResult) {
            hideLoading()
            // finishLoadMore runs on both success and failure, so the footer does not keep
            // spinning.
            refreshLayout.finishLoadMore()
            if (!data.isNullOrEmpty()) {
                // The adapter reads this list on every bind, so notifyDataSetChanged redraws the
                // single row with all loaded news.
                tag.viewModelList.addAll(data)
                adapter.notifyDataSetChanged()
            }
            // Missing page info counts as the last page, so load-more stays on only when
            // hasNextPage is exactly true.
            if (pageResult.firstOrNull()?.hasNextPage != true) {
                refreshLayout.setEnableLoadMore(false)
            }
        }

        override fun onLoadFail(model: MvvmBaseModel<*, *>?, errorBean: VocBaseResponse?, vararg pageResult: PagingResult) {
            refreshLayout.finishLoadMore()
            // With nothing shown yet, the error replaces the list. Otherwise a toast shows and the
            // loaded rows are kept.
            if (tag.viewModelList.isEmpty()) showError(true, errorBean?.message) else MyToast.show(errorBean?.message)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zhuanti_more)
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("title") ?: ""
        findViewById<android.view.View>(R.id.btnBack).setOnClickListener { finish() }
        tag.TagID = intent.getStringExtra("id") ?: ""
        adapter = ZhuantiRvAdapter(R.layout.zhuanti_expandable_parent_item, arrayListOf(tag), intent.getStringExtra("zhuanti_id") ?: "")
        // The screen already lists every item, so the check-all link is hidden.
        adapter.setShowCheckAll(false)
        adapter.setSingleTagMode(true)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        refreshLayout = findViewById(R.id.refreshLayout)
        refreshLayout.setEnableLoadMore(true)
        refreshLayout.setEnableAutoLoadMore(true)
        // model is assigned below. The lambda runs only on a later scroll, by which time the
        // lateinit field is set.
        refreshLayout.setOnLoadMoreListener { model.loadNextPage() }
        model = LeaderRelatedNewsAndZhuantiTagNewsListModel(listener, tag.TagID, intent.getStringExtra("from") ?: "")
        // The retry in the tips view calls refresh, which loads from the first page.
        initTips(recyclerView) { model.refresh() }
        showLoading(true)
        // The loading view is shown before the first request, and hideLoading runs when a result
        // arrives.
        model.refresh()
    }
}
