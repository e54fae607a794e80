/*
 * Feeds a RecyclerView from a list of view models, mapping each item's class to a view type and
 * back to a view: BenKeRecView for BenKeRec and VideoViewBen for VideoViewModel. When attached to
 * a grid, it installs a span lookup that consults isRecItemAt, so the layout manager must be set
 * before the adapter. Items arrive through setItems, which replaces the list and redraws it, or
 * assignItems, which only swaps the reference. Binding hands each item to the holder's bind.
 */
package cn.com.elrotor.mobile.xhnmedia.benshipin.benke.home

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.elrotor.mobile.base.customview.BaseViewModel
import cn.com.elrotor.mobile.base.recyclerview.BaseViewHolder
import cn.com.elrotor.mobile.common.router.newslist.NewsListAdapter
import cn.com.elrotor.mobile.xhnmedia.benshipin.benke.bean.BenKeRec
import cn.com.elrotor.mobile.xhnmedia.benshipin.benke.view.BenKeRecView
import com.evnedor.wxhn.newslist.newslistfragment.views.video.VideoViewModel
import com.evnedor.wxhn.newslist.newslistfragment.views.video.benshipin.VideoViewBen

class BenKeHomeAdapter : RecyclerView.Adapter<BaseViewHolder>(), NewsListAdapter {
    /**
     * Starts empty rather than null, but assignItems can still set it to null, and then the count
     * is 0.
     */
    private var items: List<BaseViewModel>? = ArrayList()
    override fun getItemCount() = items?.size ?: 0
    /**
     * Any other item class yields -1, which onCreateViewHolder turns into a holder built with a
     * null view.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items!![position]) {
            is BenKeRec -> TYPE_REC
            is VideoViewModel -> TYPE_VIDEO
            else -> -1
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        val layoutManager = recyclerView.layoutManager
        // The layout manager is read only once, at attach time, so a grid set after the adapter
        // gets no custom span sizes.
        if (layoutManager is GridLayoutManager) {
            //推荐项占满一整行，其余项占一格
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (isRecItemAt(position)) {
                        layoutManager.spanCount
                    } else {
                        1
                    }
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun setItems(mItems: List<BaseViewModel>?) {
        if (null != mItems) {
            items = mItems
            notifyDataSetChanged()
        }
    }

    fun getItems(): List<BaseViewModel>? {
        return items
    }

    fun isRecItemAt(position: Int): Boolean {
        return items != null && position < items!!.size - 1 && items!![position] is BenKeRec
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            TYPE_REC -> {
                val context = parent.context
                val view = BenKeRecView(context)
                BaseViewHolder(view)
            }
            TYPE_VIDEO -> {
                val context = parent.context
                val view = VideoViewBen(context, false)
                BaseViewHolder(view)
            }
            else -> {
                val view: View? = null
                BaseViewHolder(view)
            }
        }
    }

    /**
     * Replaces the list without notifying the RecyclerView, so the caller must trigger a notify
     * call before the change appears.
     */
    fun assignItems(items: List<BaseViewModel>?) {
        this.items = items
    }

    /**
     * The bounds check skips binding when the list was swapped for a shorter one or for null
     * without a notify.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (items != null && position < items!!.size) {
            holder.bind(items!![position])
        }
    }

    companion object {
        private const val TYPE_REC = 1
        private const val TYPE_VIDEO = 2
    }
}
