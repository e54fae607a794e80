/*
 * Hosts a horizontal RecyclerView of NewsMenu entries inside a LinearLayout that serves as one row
 * of the news list. The constructor inflates the layout and then wires the adapter and layout
 * manager. setData must receive a FunctionMenuViewModel, whose menuList is handed to the adapter.
 * A tap on an item logs an analytics event for three column IDs and launches the item's router.
 * The lifecycle and style callbacks that IView requires are left empty.
 */
package com.evnedor.wxhn.newslist.newslistfragment.views.functionmenu

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import cn.com.elrotor.mobile.base.customview.BaseViewModel
import cn.com.elrotor.mobile.base.customview.IActionListener
import cn.com.elrotor.mobile.base.customview.IView
import cn.com.elrotor.mobile.common.db.tables.NewsMenu
import cn.com.elrotor.mobile.common.router.IntentUtil
import cn.com.elrotor.mobile.wxhn.statistical.Monitor

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.evnedor.wxhn.newslist.R

import kotlinx.android.synthetic.main.news_list_item_func_menu.view.*

import java.util.ArrayList
import java.util.HashMap

/*
    功能菜单，内为横向 recyclerview
 */
class FunctionMenuView @JvmOverloads constructor(context: Context?)
    : LinearLayout(context), IView<BaseViewModel> {

    /**
     * Holds the model from the last setData call.
     */
    private var viewModel: BaseViewModel? = null
    private var actionListener: IActionListener? = null
    lateinit private var newsMenuAdapter: NewsMenuAdapter

    /**
     * The order matters: setupRecyclerView reaches mRecyclerView through the synthetic view
     * accessor, which can find it only after inflateView has added the layout.
     */
    init {
        inflateView(context)
        setupRecyclerView()
    }

    private fun inflateView(context: Context?) {
        val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is false, so inflate returns the layout's own root, which addView then
        // attaches to this view.
        val view = inflater.inflate(R.layout.news_list_item_func_menu, this, false)
        addView(view)
    }

    private fun setupRecyclerView() {
        // The adapter starts with an empty list, and content arrives later through setData.
        newsMenuAdapter = NewsMenuAdapter(Glide.with(context), R.layout.news_list_item_func_menu_item, ArrayList())
        // With a fixed size, changes to the list's contents do not make the RecyclerView remeasure
        // itself.
        mRecyclerView.setHasFixedSize(true)
        mRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mRecyclerView.adapter = newsMenuAdapter
        newsMenuAdapter.O1 { adapter, view, i -> onItemClick(adapter, view, i) }
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, i: Int) {
        // The item is read from the adapter's data at the clicked position, so the cast assumes
        // the list holds only NewsMenu entries.
        val item = adapter.data[i] as NewsMenu
        val params = HashMap<String, String>()
        params["title"] = item.Title
        when (item.ColumnID) {
            "3527" -> {
                Monitor.getInstance().onEvent("xiangshiting_function", params)
            }
            "3634" -> {
                Monitor.getInstance().onEvent("hezhangzhi_function", params)
            }
            "3015" -> {
                Monitor.getInstance().onEvent("xiangfan_function", params)
            }
        }
        // The router is launched for every item, whether or not one of the three events above was
        // logged.
        IntentUtil.launch(context, item.getRouter())
    }

    override fun setActionListener(listener: IActionListener?) {
        this.actionListener = listener
    }

    override fun setData(data: BaseViewModel?) {
        this.viewModel = data
        // The cast requires a FunctionMenuViewModel; any other BaseViewModel subtype throws
        // ClassCastException here.
        newsMenuAdapter.J1((this.viewModel as FunctionMenuViewModel).menuList)
    }

    override fun onPause() {
    }

    override fun onResume() {
    }

    override fun onDestroy() {
    }

    override fun setStyle(resId: Int) {
    }

    fun reset() {
    }
}
