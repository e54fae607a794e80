/*
 * Shows the hot-search keywords as a numbered list, and a tap on a row posts a HotSearchEvent on
 * the default RxBus. The list is a copy taken from HotSearchInstance, so it changes only when
 * refreshData is called.
 */
package cn.com.elrotor.mobile.xhnsearch.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.mobile.common.basicdata.hotsearch.HotSearchInstance
import cn.com.elrotor.mobile.xhnsearch.R
import cn.com.elrotor.mobile.xhnsearch.search.hotsearchview.HotSearchEvent

/**
 * 热门搜索列表：点击一条发送 HotSearchEvent，搜索页按该词搜索
 */
class HotSearchRecyclerViewAdapter : RecyclerView.Adapter<HotSearchRecyclerViewAdapter.ViewHolder>() {

    /**
     * Copied at construction, so later changes to the shared list show only after refreshData.
     */
    private val items = ArrayList<String>(HotSearchInstance.hotSearchList)

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val rank: TextView = view.findViewById(R.id.hot_search_rank)
        val keyword: TextView = view.findViewById(R.id.hot_search_keyword)
    }

    /** 重新读取热门搜索词 */
    fun refreshData() {
        items.clear()
        items.addAll(HotSearchInstance.hotSearchList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_hot_search_layout, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val keyword = items[position]
        // Rank is one-based: position 0 shows "1".
        holder.rank.text = (position + 1).toString()
        holder.keyword.text = keyword
        // Set on every bind, so a recycled row posts the keyword it now shows.
        holder.itemView.setOnClickListener { RxBus.getDefault().post(HotSearchEvent(keyword)) }
    }

    override fun getItemCount(): Int = items.size
}
