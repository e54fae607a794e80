/*
 * Binds each NewsMenu entry into a side-sliding menu cell by setting its title text, loading its
 * picture through the supplied Glide RequestManager, and resizing the cell so the menu divides the
 * screen width among its entries. The adapter's library base class calls convert once per visible
 * item, and every call resizes that item's own view from the current total entry count.
 */
package com.evnedor.wxhn.newslist.newslistfragment.views.functionmenu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.com.elrotor.mobile.common.db.tables.NewsMenu;

import com.bumptech.glide.RequestManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evnedor.wxhn.newslist.R;

import java.util.List;

public class NewsMenuAdapter extends BaseQuickAdapter<NewsMenu, BaseViewHolder> {
    /**
     * Glide request manager supplied by the caller; every picture load in convert goes through it.
     */
    private RequestManager requestManager;

    public NewsMenuAdapter(RequestManager requestManager, int layoutResId, List<NewsMenu> data) {
        super(layoutResId, data);
        this.requestManager = requestManager;
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsMenu item) {
        helper.setText(R.id.item_sideslip_tv, item.Title);
        requestManager
                .load(item.pic)
                .into((ImageView) helper.getView(R.id.item_sideslip_img));
        // Width is recomputed from the full data size on every bind, so entries bound after the
        // list changes size take the new share.
        adjustItemWidth(helper, mData.size());
    }

    /**
     * 调整item宽度
     *
     * @param helper
     * @param newSize
     */
    private void adjustItemWidth(BaseViewHolder helper, int newSize) {
        View itemView = helper.getConvertView();
        ViewGroup.LayoutParams itemViewLayoutParams = itemView.getLayoutParams();
        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // Fewer than four entries share the full width evenly, otherwise each gets a quarter. On a
        // 1080-pixel-wide display, 3 entries get 360 each and 6 entries get 270 each, so four fit
        // across the screen.
        if (newSize < 4) {
            itemViewLayoutParams.width = width / newSize;
        }else{
            itemViewLayoutParams.width = width / 4;
        }
        itemView.setLayoutParams(itemViewLayoutParams);
    }
}
