/*
 * Adapter for the section list of a topic page. Every row is a ZhuantiItemView built with the
 * topic id and source given to the constructor, and binding data to rows is left to
 * BaseRecyclerViewAdapter.
 */
package cn.com.elrotor.mobile.xhnnews.zhuanti.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.elrotor.mobile.base.recyclerview.BaseRecyclerViewAdapter;
import cn.com.elrotor.mobile.base.recyclerview.BaseViewHolder;
import cn.com.elrotor.mobile.xhnnews.zhuanti.viewmodel.ZhuantiItemView;

public class ZhuantiAdpater extends BaseRecyclerViewAdapter {

    /**
     * Both values are passed unchanged into every row; the constructor does not check them, so
     * they may be null.
     */
    String zhuantiId;
    String from;
    public ZhuantiAdpater(String zhuantiId, String from) {
        super();
        this.zhuantiId = zhuantiId;
        this.from = from;
    }

    /**
     * viewType is ignored, because every row uses the same view class.
     */
    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Full width and content height, so each section row grows with the items it lists.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
        );
        // The row gets this topic's zhuantiId and from, and registers on RxBus for autoplay events.
        ZhuantiItemView itemView = new ZhuantiItemView(parent.getContext(), zhuantiId, from);
        itemView.setLayoutParams(layoutParams);
        BaseViewHolder viewHolder = new BaseViewHolder(itemView);
        return viewHolder;
    }

    //暂无刷新逻辑
    public void refresh() {
    }

}
