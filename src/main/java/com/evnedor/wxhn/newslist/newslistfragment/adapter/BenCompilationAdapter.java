/*
 * Fills each row of a BaseQuickAdapter list with a video's formatted duration, title and cover
 * image. The layout passed to the constructor must contain tv_time, tv_title and im_image views,
 * which are looked up on every bind.
 */
package com.evnedor.wxhn.newslist.newslistfragment.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import cn.com.elrotor.mobile.base.customview.BaseViewModel;
import cn.com.elrotor.mobile.common.utils.CommonTools;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evnedor.wxhn.newslist.R;
import com.evnedor.wxhn.newslist.newslistfragment.views.video.VideoViewModel;

import java.util.List;

public class BenCompilationAdapter extends BaseQuickAdapter<BaseViewModel, BaseViewHolder> {
    public BenCompilationAdapter(int layoutResId, List<BaseViewModel> list) {
        super(layoutResId, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseViewModel item) {
        // Only VideoViewModel items are bound; for any other item the row's views are left as they
        // were.
        if (item instanceof VideoViewModel) {
            TextView tv_time = (TextView) helper.itemView.findViewById(R.id.tv_time);
            tv_time.setText(CommonTools.formatDuration(((VideoViewModel) item).videoPackage.video.duration));
            TextView tv_title = (TextView) helper.itemView.findViewById(R.id.tv_title);
            tv_title.setText(((VideoViewModel) item).title);
            CommonTools.loadImage(this.mContext, ((VideoViewModel) item).pic, (ImageView) helper.itemView.findViewById(R.id.im_image), R.drawable.default_pic, R.drawable.default_pic);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Delegates unchanged, so view types come from the base adapter.
        return super.getItemViewType(position);
    }
}
