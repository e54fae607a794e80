/*
 * Shows a news-list item with a scrolling marquee of headlines and a side picture, and keeps the
 * marquee text size in step with the app-wide text size setting. The constructor subscribes to
 * BaseApplication.sTextSizeProgress through the hosting context as LifecycleOwner, and onDestroy
 * drops those subscriptions. setDataToView restarts the marquee only when it receives a different
 * item list, wires each headline tap to its router and read history, and announces every bind on
 * the RxBus. The hosting context must be a LifecycleOwner, because both the constructor and
 * onDestroy cast it to one.
 */
package com.evnedor.wxhn.newslist.newslistfragment.views.gcdt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.recyclerview.base.BaseNewsListItemView;
import cn.com.elrotor.mobile.base.rxbus.RxBus;
import cn.com.elrotor.mobile.base.util.GsonUtils;
import cn.com.elrotor.mobile.common.databinding.CommonBindingAdapters;
import cn.com.elrotor.mobile.common.db.tables.News_list;
import cn.com.elrotor.mobile.common.router.IntentUtil;
import cn.com.elrotor.mobile.common.rxbusevent.GcdtDataReturnEvent;
import cn.com.elrotor.mobile.common.views.marqueeview.MarqueeView;

import com.evnedor.wxhn.newslist.R;
import com.evnedor.wxhn.newslist.databinding.ItemGcdtBinding;
import com.evnedor.wxhn.newslist.readhistory.UpdateNewsListReadHistory;

import java.util.ArrayList;

@SuppressLint("ViewConstructor")
public class GcdtView extends BaseNewsListItemView<ItemGcdtBinding, GcdtViewModel> {

    private ArrayList<GcdtItemViewModel> cachedItems;
    public GcdtView(Context context, boolean clickable) {
        super(context, clickable);
        dataBinding.gcdtPicId.setOnClickListener(this);
        // Marquee size is the x17 dimension plus the current progress value; it is set once right
        // away below and again on every later change of the setting.
        BaseApplication.sTextSizeProgress.observe((LifecycleOwner) getContext(), new Observer<Float>() {
            @Override
            public void onChanged(Float aFloat) {
                ViewDataBinding dataBinding1 = dataBinding;
                if (dataBinding1 != null){
                    ((ItemGcdtBinding)dataBinding1).marqueeView.setMarqueeTextSize(BaseApplication.INSTANCE.getResources().getDimension(R.dimen.x17) + BaseApplication.sTextSizeProgress.getValue());

                }
            }
        });
        ((ItemGcdtBinding) dataBinding).marqueeView.setMarqueeTextSize(BaseApplication.INSTANCE.getResources().getDimension(R.dimen.x17) + BaseApplication.sTextSizeProgress.getValue());

    }

    @Override
    public void onClick(View view) {
        // Only the side picture is handled here; it opens picRouter, and nothing happens before a
        // view model is present.
        if (view.getId() == R.id.gcdt_pic_id) {
            if (viewModel != null) {
                IntentUtil.launch(getContext(), viewModel.picRouter);
            }
        }
    }

    @Override
    public int setViewLayoutId() {
        return R.layout.item_gcdt;
    }

    @Override
    public void setDataToView(GcdtViewModel model) {

        // Compares list references, not contents: binding the same list instance again leaves the
        // running marquee alone, while a new list stops, clears and restarts it.
        if (model != null && cachedItems != model.items) {
            ((ItemGcdtBinding) dataBinding).marqueeView.stopMarquee();
            ((ItemGcdtBinding) dataBinding).marqueeView.clearMarquee();
            ((ItemGcdtBinding) dataBinding).marqueeView.startWithList(model.items);
            ((ItemGcdtBinding) dataBinding).marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                @Override
                public void onItemClick(int i, TextView textView) {
                    // The tapped index i selects the entry in viewModel.items, whose router is
                    // opened and whose stored News_list JSON is parsed and added to read history.
                    IntentUtil.launch(textView.getContext(), viewModel.items.get(i).router);
                    UpdateNewsListReadHistory.Companion.addReadHistory(GsonUtils.fromLocalJson(viewModel.items.get(i).newsListString, News_list.class));
                }
            });
            if (!TextUtils.isEmpty(model.picUrl)) {
                CommonBindingAdapters.loadImage(((ItemGcdtBinding) dataBinding).gcdtPicId, model.picUrl);
            }
            cachedItems = model.items;
        }
        // Posted on every call, including null models and unchanged lists.
        RxBus.getDefault().post(new GcdtDataReturnEvent());
    }

    @Override
    public void onRootClick(View view) {

    }

    @Override
    public void onDestroy() {
        // Removes every observer registered on sTextSizeProgress under this owner.
        BaseApplication.sTextSizeProgress.removeObservers((LifecycleOwner) getContext());
    }
}
