/*
 * Supplies full-page video items to a ViewPager, reusing detached item views and keeping the video
 * preload queue in step with the pages that exist. instantiateItem takes a pooled view or inflates
 * item_ben_tik_tok, queues the item's URL with PreloadManager under its position, and binds the
 * model to the BenVideoDetailViewV3. destroyItem detaches the view, removes that same URL from the
 * queue and returns the view to the pool. Each item view is its own page key, so isViewFromObject
 * compares by identity.
 */
package com.evnedor.wxhn.newslist.newslistfragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import cn.com.elrotor.mobile.videoplayer.util.cache.PreloadManager;

import com.evnedor.wxhn.newslist.R;
import com.evnedor.wxhn.newslist.newslistfragment.views.video.VideoViewModel;
import com.evnedor.wxhn.newslist.newslistfragment.views.video.benshipin.BenVideoDetailViewV3;

import java.util.ArrayList;
import java.util.List;

public class BenTiktok2Adapter extends PagerAdapter {
    /**
     * Attached to a page's compilation_ll view only when it is set before that page is
     * instantiated; pages already created keep whatever listener they had.
     */
    View.OnClickListener onClickListener;

    /**
     * Stored as the item view's tag, so a pooled view gets its child views back without another
     * lookup.
     */
    public static class ViewHolder {
        public BenVideoDetailViewV3 detailView;
        /**
         * Page index the view is currently showing, rewritten on every bind.
         */
        public int position;
        public FrameLayout container;

        ViewHolder(View view) {
            detailView = view.findViewById(R.id.tiktok_View);
            container = view.findViewById(R.id.container);
            view.setTag(this);
        }
    }

    /**
     * Held by reference and read live by getCount, so changes to this list must be followed by
     * notifyDataSetChanged.
     */
    private final List<VideoViewModel> videoModels;
    // detached item views kept for reuse
    private final List<View> recycledViews = new ArrayList<>();
    public BenTiktok2Adapter(List<VideoViewModel> videoModels, boolean showBackView) {
        this.videoModels = videoModels;
    }
    public void setItemClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View) object;
        container.removeView(view);
        // Removal uses the same URL the item was queued under: livePackage.url for live items,
        // videoPackage.video.url otherwise.
        VideoViewModel videoModel = videoModels.get(position);
        if (videoModel.isLiveVideo()) {
            PreloadManager.Companion.getInstance(container.getContext()).removePreloadTask(videoModel.livePackage.url);
        } else {
            PreloadManager.Companion.getInstance(container.getContext()).removePreloadTask(videoModel.videoPackage.video.url);
        }
        // Pooled views are handed out again oldest first by instantiateItem.
        recycledViews.add(view);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages.
        return videoModels == null ? 0 : videoModels.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View itemView = null;
        Context context = container.getContext();

        // The pool is empty until the first page is destroyed, so early pages are always inflated.
        if (recycledViews.size() > 0) {
            itemView = recycledViews.get(0);
            recycledViews.remove(0);
        }
        ViewHolder viewHolder;
        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_ben_tik_tok, container, false);
            viewHolder = new ViewHolder(itemView);
        } else {
            viewHolder = (ViewHolder) itemView.getTag();
        }
        VideoViewModel videoModel = videoModels.get(position);
        if (videoModel.isLiveVideo()) {
            PreloadManager.Companion.getInstance(context).addPreloadTask(videoModel.livePackage.url, position);
        } else {
            PreloadManager.Companion.getInstance(context).addPreloadTask(videoModel.videoPackage.video.url, position);
        }
        viewHolder.detailView.setData(videoModel);
        // Without a listener set, a reused view's compilation_ll keeps whatever listener it
        // already had.
        if (onClickListener != null) {
            viewHolder.detailView.findViewById(R.id.compilation_ll).setOnClickListener(onClickListener);
        }
        viewHolder.position = position;

        // The adapter adds the view to the container itself, and the returned view serves as the
        // page key.
        container.addView(itemView);
        return itemView;
    }


    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
