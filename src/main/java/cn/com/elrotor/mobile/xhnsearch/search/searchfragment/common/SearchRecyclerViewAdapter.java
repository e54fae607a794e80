/*
 * Extends the shared news list adapter with seven search-result row kinds: channel, service,
 * label, activity, leader, recommendation and "view all". getItemViewType maps each view model
 * class found in items to its own type constant. onCreateViewHolder builds the matching view for
 * that constant. Any other item, and any creation call while items is null or empty, falls back to
 * the base adapter. Each row created here is also appended to the inherited viewHolders list.
 */
package cn.com.elrotor.mobile.xhnsearch.search.searchfragment.common;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.elrotor.mobile.base.recyclerview.BaseViewHolder;
import cn.com.elrotor.mobile.xhnsearch.search.searchfragment.views.activityview.ActivityView;
import cn.com.elrotor.mobile.xhnsearch.search.searchfragment.views.activityview.ActivityViewModel;
import cn.com.elrotor.mobile.xhnsearch.search.searchfragment.views.channelview.SearchResultChannelView;
import cn.com.elrotor.mobile.xhnsearch.search.searchfragment.views.channelview.SearchResultChannelViewModel;
import cn.com.elrotor.mobile.xhnsearch.search.searchfragment.views.labelview.LabelView;
import cn.com.elrotor.mobile.xhnsearch.search.searchfragment.views.labelview.LabelViewModel;
import cn.com.elrotor.mobile.xhnsearch.search.searchfragment.views.leaderview.LeaderView;
import cn.com.elrotor.mobile.xhnsearch.search.searchfragment.views.leaderview.LeaderViewModel;
import cn.com.elrotor.mobile.xhnsearch.search.searchfragment.views.recommendview.RecommendView;
import cn.com.elrotor.mobile.xhnsearch.search.searchfragment.views.recommendview.RecommendViewModel;
import cn.com.elrotor.mobile.xhnsearch.search.searchfragment.views.serviceview.SearchResultServiceView;
import cn.com.elrotor.mobile.xhnsearch.search.searchfragment.views.serviceview.SearchResultServiceViewModel;
import cn.com.elrotor.mobile.xhnsearch.search.searchfragment.views.tryallcontentview.TryAllContentView;
import cn.com.elrotor.mobile.xhnsearch.search.searchfragment.views.tryallcontentview.TryAllContentViewModel;

import com.evnedor.wxhn.newslist.basenewslist.BaseNewsListRecyclerViewAdapter;

/**
 * The type constants must stay distinct from each other and from every type the base adapter's
 * getItemViewType can return, because onCreateViewHolder picks the view by value alone.
 */
public class SearchRecyclerViewAdapter extends BaseNewsListRecyclerViewAdapter {

    //频道
    private static final int TYPE_CHANNEL = 0xffff;
    //服务
    private static final int TYPE_SERVICE = 0xfffe;
    //标签
    private static final int TYPE_LABEL = 0xfffd;
    //活动
    private static final int TYPE_ACTIVITY = 0xfffc;
    //政务号
    private static final int TYPE_LEADER = 0xfffb;
    //你可能想搜
    private static final int TYPE_RECOMMEND = 0xfffa;
    //查看全部
    private static final int TYPE_TRYALL = 0xfff9;

    /**
     * Passes null to the base constructor, so items may be null until data arrives;
     * onCreateViewHolder checks for that.
     */
    public SearchRecyclerViewAdapter() {
        super(null);
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in this order and the first match wins, so an item that is an instance of two
        // of these classes gets the earlier type. Anything that matches none of them takes the
        // base type. position must be a valid index into items.
        if (items.get(position) instanceof SearchResultChannelViewModel) {
            return TYPE_CHANNEL;
        } else if (items.get(position) instanceof SearchResultServiceViewModel) {
            return TYPE_SERVICE;
        } else if (items.get(position) instanceof LabelViewModel) {
            return TYPE_LABEL;
        } else if (items.get(position) instanceof ActivityViewModel) {
            return TYPE_ACTIVITY;
        } else if (items.get(position) instanceof LeaderViewModel) {
            return TYPE_LEADER;
        } else if (items.get(position) instanceof RecommendViewModel) {
            return TYPE_RECOMMEND;
        } else if (items.get(position) instanceof TryAllContentViewModel) {
            return TYPE_TRYALL;
        }

        return super.getItemViewType(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Shared by every row built here: full width and content height.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        BaseViewHolder viewHolder = null;
        // While items is null or empty, every type is delegated to the base class, including the
        // search types.
        if (items != null && items.size() > 0) {
            if (viewType == TYPE_CHANNEL) {
                SearchResultChannelView itemView = new SearchResultChannelView(parent.getContext());
                itemView.setLayoutParams(layoutParams);
                viewHolder = new BaseViewHolder(itemView);
                // Each holder created in this method is appended to the inherited viewHolders
                // list; holders created through the base class path are not added here.
                viewHolders.add(viewHolder);
            } else if (viewType == TYPE_SERVICE) {
                SearchResultServiceView itemView = new SearchResultServiceView(parent.getContext());
                itemView.setLayoutParams(layoutParams);
                viewHolder = new BaseViewHolder(itemView);
                viewHolders.add(viewHolder);
            } else if (viewType == TYPE_LABEL) {
                LabelView itemView = new LabelView(parent.getContext());
                itemView.setLayoutParams(layoutParams);
                viewHolder = new BaseViewHolder(itemView);
                viewHolders.add(viewHolder);
            } else if (viewType == TYPE_ACTIVITY) {
                ActivityView itemView = new ActivityView(parent.getContext());
                itemView.setLayoutParams(layoutParams);
                viewHolder = new BaseViewHolder(itemView);
                viewHolders.add(viewHolder);
            } else if (viewType == TYPE_LEADER) {
                LeaderView itemView = new LeaderView(parent.getContext());
                itemView.setLayoutParams(layoutParams);
                viewHolder = new BaseViewHolder(itemView);
                viewHolders.add(viewHolder);
            } else if (viewType == TYPE_RECOMMEND) {
                RecommendView itemView = new RecommendView(parent.getContext());
                itemView.setLayoutParams(layoutParams);
                viewHolder = new BaseViewHolder(itemView);
                viewHolders.add(viewHolder);
            } else if (viewType == TYPE_TRYALL) {
                TryAllContentView itemView = new TryAllContentView(parent.getContext());
                itemView.setLayoutParams(layoutParams);
                viewHolder = new BaseViewHolder(itemView);
                viewHolders.add(viewHolder);
            }
            //判断是不是正常类型，如果不是则调用父类方法返回
            else {
                return super.onCreateViewHolder(parent, viewType);
            }
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }

        // viewHolder is non-null here, because every branch that reaches this line assigned it.
        return viewHolder;
    }

}
