/*
 * Base list adapter that can cut its item list down to a set maximum length. setLimitCount only
 * stores the cap; it takes effect when trimToLimit is called, which shortens the list in place and
 * refreshes the whole view.
 */
package com.evnedor.wxhn.newslist.newslistfragment.adapter;

import cn.com.elrotor.mobile.base.customview.BaseViewModel;
import cn.com.elrotor.mobile.common.router.newslist.NewsListAdapter;

import com.evnedor.wxhn.newslist.basenewslist.BaseNewsListRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class NewsListRecyclerViewAdapter extends BaseNewsListRecyclerViewAdapter implements NewsListAdapter {

    /**
     * Any value of 0 or below, including the default -1, disables trimming.
     */
    private int limitCount = -1;

    public NewsListRecyclerViewAdapter(List<BaseViewModel> items) {
        super(items);
    }

    public void trimToLimit() {
        // Example: a limit of 10 with 15 items keeps items 0 to 9; with 8 items nothing changes
        // and no refresh is sent.
        if (limitCount > 0 && items.size() > limitCount) {
            List<BaseViewModel> list = new ArrayList<>();
            for (int i = 0; i < limitCount; i++) {
                list.add(items.get(i));
            }
            // Clearing and refilling keeps the same list object rather than replacing it.
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void setLimitCount(int flag) {
        this.limitCount = flag;
    }

    public NewsListRecyclerViewAdapter(List<BaseViewModel> items, String ad) {
        super(items, ad);
    }

}
