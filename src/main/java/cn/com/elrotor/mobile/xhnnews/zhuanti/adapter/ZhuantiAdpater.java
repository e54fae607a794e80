package cn.com.elrotor.mobile.xhnnews.zhuanti.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.elrotor.mobile.base.recyclerview.BaseRecyclerViewAdapter;
import cn.com.elrotor.mobile.base.recyclerview.BaseViewHolder;
import cn.com.elrotor.mobile.xhnnews.zhuanti.viewmodel.ZhuantiItemView;

/**
 * Every row is a ZhuantiItemView, whatever the view type.
 */
public class ZhuantiAdpater extends BaseRecyclerViewAdapter {

    String zhuantiId;
    String from;
    public ZhuantiAdpater(String zhuantiId, String from) {
        super();
        this.zhuantiId = zhuantiId;
        this.from = from;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
        );
        // The one-argument constructor is used, so the row is not registered on RxBus and its
        // zhuantiId and from stay null.
        ZhuantiItemView itemView = new ZhuantiItemView(parent.getContext());
        itemView.setLayoutParams(layoutParams);
        BaseViewHolder viewHolder = new BaseViewHolder(itemView);
        // The zhuantiId and from held here are not passed to the rows.
        return viewHolder;
    }

    //暂无刷新逻辑
    public void refresh() {
    }

}
