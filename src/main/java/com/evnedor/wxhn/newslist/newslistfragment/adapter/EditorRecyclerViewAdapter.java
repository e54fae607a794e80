/*
 * Lists editor items grouped by publish day, showing a header on the first item of each day and a
 * footer on the last. The view type for a position is a bit set of those two flags, and
 * onCreateViewHolder builds an EditorSubView with its header and footer shown or hidden to match,
 * so binding only passes the model.
 */
package com.evnedor.wxhn.newslist.newslistfragment.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.elrotor.mobile.base.customview.BaseViewModel;
import cn.com.elrotor.mobile.base.recyclerview.BaseViewHolder;
import cn.com.elrotor.mobile.common.utils.DateUtil;

import com.evnedor.wxhn.newslist.databinding.ItemSubEditorBinding;
import com.evnedor.wxhn.newslist.newslistfragment.views.editor.EditorSubView;

import java.util.List;

public class EditorRecyclerViewAdapter extends NewsListRecyclerViewAdapter {
    /**
     * Header and footer flags combine into view types 0 through 3.
     */
    private static final int FLAG_HEADER_VISIBLE = 0x01;
    private static final int FLAG_FOOTER_VISIBLE = 0x02;



    public EditorRecyclerViewAdapter(List<BaseViewModel> items) {
        super(items);
    }

    public EditorRecyclerViewAdapter(List<BaseViewModel> items, boolean hasVideo, boolean hasBigPic) {
        super(items);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 always gets a header and never a footer, even when the next item falls on
        // another day.
        if (position == 0){
            return FLAG_HEADER_VISIBLE;
        } else {
            // PublishTime is multiplied by 1000 below, so it is treated as seconds and compared as
            // milliseconds.
            long now = items.get(position-1).PublishTime;
            long nextTime = items.get(position).PublishTime;
            // Example: items 4 and 5 on the same day, item 6 on the next day, gives position 5 the
            // type 0x00 | 0x02, footer only.
            int flag = DateUtil.isSameDay(now*1000, nextTime*1000) ? 0x00 : FLAG_HEADER_VISIBLE;
            // foot visible
            if (position < items.size()-1){
                // The last item gets no footer flag, since there is no following item to compare.
                if (!DateUtil.isSameDay(items.get(position+1).PublishTime*1000, nextTime*1000)){
                    flag = flag | FLAG_FOOTER_VISIBLE;
                }
            }
            return flag;
        }

    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        EditorSubView editorSubView = new EditorSubView(parent.getContext());
        ItemSubEditorBinding itemSubEditorBinding = (ItemSubEditorBinding)editorSubView.dataBinding;
        int show_header = (viewType&FLAG_HEADER_VISIBLE) == 0 ? View.GONE : View.VISIBLE;
        itemSubEditorBinding.header.setVisibility(show_header);
        int show_footer = (viewType&FLAG_FOOTER_VISIBLE) == 0 ? View.GONE : View.VISIBLE;
        itemSubEditorBinding.footer.setVisibility(show_footer);
        editorSubView.setLayoutParams(params);
        return new BaseViewHolder(editorSubView);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Positions beyond the list leave the holder unbound.
        if (items == null || position >= items.size()) {
            return;
        }
        holder.bind(items.get(position));
    }

}
