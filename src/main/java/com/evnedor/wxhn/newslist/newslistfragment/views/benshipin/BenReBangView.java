/*
 * Shows a hot-list header made of a scrolling marquee of items, a picture and an arrow, where the
 * picture and the arrow both open the same channel route. Its constructor observes the app-wide
 * text-size LiveData, with the host context as lifecycle owner, so the marquee text resizes, and
 * onDestroy removes that observation. setDataToView rebuilds the marquee only when a different
 * item list arrives. It parses each item's stored news JSON into view models, so a tap opens video
 * detail for video items and the item's router for all others, and the tap is always recorded in
 * read history.
 */
package com.evnedor.wxhn.newslist.newslistfragment.views.benshipin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.autoservice.VocServiceLoader;
import cn.com.elrotor.mobile.base.customview.BaseViewModel;
import cn.com.elrotor.mobile.base.recyclerview.base.BaseNewsListItemView;
import cn.com.elrotor.mobile.base.rxbus.RxBus;
import cn.com.elrotor.mobile.base.util.GsonUtils;
import cn.com.elrotor.mobile.common.databinding.CommonBindingAdapters;
import cn.com.elrotor.mobile.common.db.tables.News_list;
import cn.com.elrotor.mobile.common.router.IntentUtil;
import cn.com.elrotor.mobile.common.router.benshipin.BenShiPinService;
import cn.com.elrotor.mobile.common.rxbusevent.GcdtDataReturnEvent;
import cn.com.elrotor.mobile.common.views.marqueeview.MarqueeView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evnedor.wxhn.newslist.R;
import com.evnedor.wxhn.newslist.databinding.BenRebangLayoutBinding;
import com.evnedor.wxhn.newslist.newslistfragment.utils.NewsListConverterUtil;
import com.evnedor.wxhn.newslist.newslistfragment.views.gcdt.GcdtItemViewModel;
import com.evnedor.wxhn.newslist.newslistfragment.views.gcdt.GcdtViewModel;
import com.evnedor.wxhn.newslist.newslistfragment.views.video.VideoViewModel;
import com.evnedor.wxhn.newslist.newslistfragment.views.video.benshipin.BenVideoDetailParams;
import com.evnedor.wxhn.newslist.readhistory.UpdateNewsListReadHistory;

import java.util.ArrayList;

@SuppressLint("ViewConstructor")
public class BenReBangView extends BaseNewsListItemView<BenRebangLayoutBinding, GcdtViewModel> {

    /**
     * Built from each item's newsListString; the click handler indexes this list and
     * viewModel.items with the same marquee position.
     */
    private ArrayList<BaseViewModel> marqueeItems;
    /**
     * Reference of the last bound item list, compared by identity so the same list is not bound
     * twice.
     */
    private ArrayList<GcdtItemViewModel> gcdtItems;

    public BenReBangView(Context context, boolean cash) {
        super(context, cash);

        dataBinding.gcdtPicId.setOnClickListener(this);
        dataBinding.rebangArrow.setOnClickListener(this);
        // The cast requires the hosting context to implement LifecycleOwner. On each change the
        // size becomes the x17 dimension plus the current progress value.
        BaseApplication.sTextSizeProgress
                .observe((LifecycleOwner) getContext(), new Observer<Float>() {
            @Override
            public void onChanged(Float aFloat) {
                if (dataBinding != null) {
                    dataBinding.marqueeView.setTextSize(BaseApplication.INSTANCE.getResources().getDimension(R.dimen.x17) + BaseApplication.sTextSizeProgress.getValue());
                }
            }
        });

        // The initial size uses the x12 dimension plus the progress value.
        dataBinding.marqueeView.setTextSize(BaseApplication.INSTANCE.getResources().getDimension(R.dimen.x12) + BaseApplication.sTextSizeProgress.getValue());
    }


    /**
     * Routes to the web page when there is no router or the video is live. Otherwise it opens a
     * single-video detail with paging off. A media-less item or benType 3 goes to an ARouter page,
     * and any other item with media goes through BenShiPinService.
     */
    private void openVideoDetail(VideoViewModel item) {
        if (item.router == null || item.isLiveVideo()) {
            ARouter.getInstance().build("/social_sdk_library/web").withString("url", item.url).navigation();
        } else {
            BenVideoDetailParams params = new BenVideoDetailParams();
            params.setPage("1");
            params.setStartIndex("0");
            params.setPosition("0");
            params.setLoadType("0");
            params.setClassId(item.ClassID);
            params.setNewsId(item.news_id);
            ArrayList<VideoViewModel> videoViewModels = new ArrayList<>();
            videoViewModels.add(item);
            params.setVideoList(videoViewModels);
            params.setNeedLoadMore(false);
            params.setFromNewsList(true);
            params.setCompilation(item.benType == 3);
            params.setBenTypeFour(item.benType == 4);
            // This JSON lacks topic fields. Only the compilation branch re-serializes after adding
            // them, so for example benType 3 with is_video_topic 0 opens ben detail with the
            // compilation flag set but no topic.
            String benVideoParams = GsonUtils.toJson(params);
            if (item.media == null || item.benType == 3) {
                if (item.is_video_topic == 1 && item.benType == 3) {
                    params.setTopicId(item.topic_id + "");
                    params.setTopicTitle(item.topic_title);
                    benVideoParams = GsonUtils.toJson(params);
                    ARouter.getInstance().build("/video/ben/compilation").withString("benVideoParams", benVideoParams).navigation();
                } else {
                    ARouter.getInstance().build("/video/ben/detail").withString("benVideoParams", benVideoParams).navigation();
                }
            } else {
                VocServiceLoader.load(BenShiPinService.class).startBenVideoDetail(getContext(), benVideoParams);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Picture and arrow lead to the same channel route.
        if (v.getId() == R.id.gcdt_pic_id) {
            ARouter.getInstance().build("/xhnnews/channel_ben").navigation();
        } else if (v.getId() == R.id.rebang_arrow) {
            ARouter.getInstance().build("/xhnnews/channel_ben").navigation();
        }
    }

    @Override
    public void onDestroy() {
        // removeObservers drops every observer of sTextSizeProgress registered under this same
        // owner, not only the one added in the constructor.
        BaseApplication.sTextSizeProgress.removeObservers((LifecycleOwner) getContext());
    }

    @Override
    public int setViewLayoutId() {
        return R.layout.ben_rebang_layout;
    }

    @Override
    public void setDataToView(GcdtViewModel viewModel) {
        // A null model or an unchanged list reference skips the rebuild, but the event below is
        // still posted.
        if (viewModel != null && gcdtItems != viewModel.items) {
            marqueeItems = new ArrayList<>();

            final ArrayList<News_list> news_listArrayList = new ArrayList<>();
            //更新marquee数据
            for (int i = 0; i < viewModel.items.size(); i++) {
                news_listArrayList.add(GsonUtils.fromLocalJson(viewModel.items.get(i).newsListString, News_list.class));
            }
            marqueeItems = NewsListConverterUtil.toViewModels(news_listArrayList);
            // Stopping and clearing first keeps entries from the previous list out of the new
            // marquee.
            dataBinding.marqueeView.stopMarquee();
            dataBinding.marqueeView.clearMarquee();
            dataBinding.marqueeView.startWithList(viewModel.items);
            dataBinding.marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                @Override
                public void onItemClick(final int position, TextView textView) {
                    if (marqueeItems.get(position) instanceof VideoViewModel) {
                        openVideoDetail(((VideoViewModel) marqueeItems.get(position)));
                    } else {
                        // Reads the view's currently bound model rather than the parameter
                        // captured at bind time.
                        IntentUtil.openRouter(textView.getContext(), ((GcdtViewModel) BenReBangView.this.viewModel).items.get(position).router);
                    }

                    // Read history is updated for every tap, whichever branch opened the item.
                    UpdateNewsListReadHistory.INSTANCE.update(GsonUtils.fromLocalJson(((GcdtViewModel) BenReBangView.this.viewModel).items.get(position).newsListString, News_list.class));
                }
            });
            // With an empty URL no load happens, so the picture from an earlier bind stays.
            if (!TextUtils.isEmpty(viewModel.imgUrl)) {
                CommonBindingAdapters.loadImageUrl(dataBinding.gcdtPicId,viewModel.imgUrl);
            }
            gcdtItems = viewModel.items;
        }
        // Posted on every bind, whether or not anything was rebuilt.
        RxBus.getDefault().post(new GcdtDataReturnEvent());
    }

    @Override
    public void onRootClick(View v) {
    }
}
