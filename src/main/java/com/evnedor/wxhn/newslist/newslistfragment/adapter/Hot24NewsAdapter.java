/*
 * Picks city-news, normal, big-picture or video rows for the 24-hour hot list from each item's
 * model type plus two settings fixed at construction. showCityNews, taken from hasBigPic, lets
 * items marked isTopCityView use city-news rows; topFlag, true for hasVideo without hasBigPic, is
 * copied onto every Hot24NewsViewModel at bind time. Models this adapter does not recognise fall
 * back to the parent for both view type and holder creation.
 */
package com.evnedor.wxhn.newslist.newslistfragment.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.elrotor.mobile.base.customview.BaseViewModel;
import cn.com.elrotor.mobile.base.recyclerview.BaseViewHolder;

import com.evnedor.wxhn.newslist.newslistfragment.views.hot24newsviews.CityNewsView;
import com.evnedor.wxhn.newslist.newslistfragment.views.hot24newsviews.Hot24BigPicView;
import com.evnedor.wxhn.newslist.newslistfragment.views.hot24newsviews.Hot24BigPicViewModel;
import com.evnedor.wxhn.newslist.newslistfragment.views.hot24newsviews.Hot24NewsNormalView;
import com.evnedor.wxhn.newslist.newslistfragment.views.hot24newsviews.Hot24NewsNormalViewModel;
import com.evnedor.wxhn.newslist.newslistfragment.views.hot24newsviews.Hot24NewsViewModel;
import com.evnedor.wxhn.newslist.newslistfragment.views.hot24newsviews.Hot24VideoView;
import com.evnedor.wxhn.newslist.newslistfragment.views.hot24newsviews.Hot24VideoViewModel;

import java.util.List;

/**
 * 24小时新闻(热点24小时)的 Adapter
 *
 */
public class Hot24NewsAdapter extends NewsListRecyclerViewAdapter {

    /**
     * View type ids that onCreateViewHolder matches to build its own row views.
     */
    private static final int TYPE_CITY_NEWS_TOP = 99;
    private static final int TYPE_CITY_NEWS = 100;
    private static final int TYPE_NEWS_NORMAL2 = 101;
    private static final int TYPE_BIG_PIC = 102;
    private static final int TYPE_VIDEO2 = 103;


    /**
     * Both stay false with the single-argument constructor, so that adapter never uses city-news
     * rows and always copies a false topFlag.
     */
    private boolean showCityNews = false;
    private boolean topFlag;
    public Hot24NewsAdapter(List<BaseViewModel> items) {
        super(items);
    }

    public Hot24NewsAdapter(List<BaseViewModel> items, boolean hasVideo, boolean hasBigPic) {
        super(items);
        // Example: hasVideo true and hasBigPic false give topFlag true with no city rows;
        // hasBigPic true gives city rows and topFlag false.
        topFlag = hasVideo && !hasBigPic;
        showCityNews = hasBigPic;
    }

    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof Hot24NewsNormalViewModel){
            if (items.get(position).isTopCityView){
                // With showCityNews, a flagged item at position 0 gets the top city row and a
                // flagged item at any other position the regular city row; without it, flagged
                // items fall through to the normal row.
                if (position == 0 &&showCityNews ){
                    return TYPE_CITY_NEWS_TOP;
                } else if ((position>0 || position < 9) && showCityNews){
                    return TYPE_CITY_NEWS;
                }
            }
            return TYPE_NEWS_NORMAL2;
        } else if (items.get(position) instanceof Hot24BigPicViewModel){
            return TYPE_BIG_PIC;
        } else if (items.get(position) instanceof Hot24VideoViewModel){
            return TYPE_VIDEO2;
        }
        // Unrecognised models use the parent's view type.
        return super.getItemViewType(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With no items, every view type goes to the parent's holder creation.
        if(items == null || items.size() <=0){
            return super.onCreateViewHolder(parent, viewType);
        }
        if (viewType == TYPE_CITY_NEWS_TOP){
            CityNewsView cityNewsView = new CityNewsView(parent.getContext(), true);
            cityNewsView.setLayoutParams(params);
            return new BaseViewHolder(cityNewsView);
        } else if (viewType == TYPE_CITY_NEWS){
            CityNewsView cityNewsView = new CityNewsView(parent.getContext());
            cityNewsView.setLayoutParams(params);
            return new BaseViewHolder(cityNewsView);
        } else if (viewType == TYPE_NEWS_NORMAL2){
            Hot24NewsNormalView normalView = new Hot24NewsNormalView(parent.getContext());
            normalView.setLayoutParams(params);
            return new BaseViewHolder(normalView);
        } else if (viewType == TYPE_BIG_PIC){
            Hot24BigPicView bigPicView = new Hot24BigPicView(parent.getContext());
            bigPicView.setLayoutParams(params);
            return new BaseViewHolder(bigPicView);
        } else if (viewType == TYPE_VIDEO2){
            Hot24VideoView videoView = new Hot24VideoView(parent.getContext());
            videoView.setLayoutParams(params);
            return new BaseViewHolder(videoView);
        }else
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (items == null || position >= items.size()) {
            return;
        }
        // isCityNews is only ever set to true here, so a model keeps the mark after once being
        // bound to a city-news row.
        if (holder.itemView instanceof CityNewsView){
            ((Hot24NewsViewModel)items.get(position)).isCityNews = true;
        }
        // The video row is told its adapter position before the model is bound.
        if (holder.itemView instanceof Hot24VideoView){
            ((Hot24VideoView) holder.itemView).setPositionInRecyclerView(position);
        }
        // topFlag is copied on every bind, before holder.bind, so the row sees this adapter's
        // setting whatever the model held before.
        if (items.get(position) instanceof Hot24NewsViewModel){
            ((Hot24NewsViewModel)items.get(position)).topFlag = topFlag;
        }
        holder.bind(items.get(position));
    }

}
