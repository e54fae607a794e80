/*
 * Renders a standard news-list row: title, optional tag, live icon and live state, read-state
 * colouring, left picture and one of two bottom bars. setDataToView fills the row from a
 * NewsNormalViewModel, and onRootClick handles a tap on the row by opening the article, recording
 * read history, reporting the click and, for topic items, logging a topic statistic. A non-empty
 * zhuantiId passed at construction marks the row as belonging to a topic: it is copied onto the
 * view model on each bind and forces the compact bottom bar. The single-argument and two-argument
 * constructors both delegate to the three-argument one with clickable false and no topic id.
 */
package com.evnedor.wxhn.newslist.newslistfragment.views.newsnormal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.recyclerview.base.BaseNewsListItemView;
import cn.com.elrotor.mobile.base.util.GsonUtils;
import cn.com.elrotor.mobile.common.db.tables.News_list;
import cn.com.elrotor.mobile.common.router.IntentUtil;
import cn.com.elrotor.mobile.wxhn.statistical.Monitor;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evnedor.wxhn.newslist.R;
import com.evnedor.wxhn.newslist.databinding.NewsListItemNormalBinding;
import com.evnedor.wxhn.newslist.newslistfragment.utils.NotInterestUtil;
import com.evnedor.wxhn.newslist.readhistory.UpdateNewsListReadHistory;

@SuppressLint("ViewConstructor")
public class NewsNormalView extends BaseNewsListItemView<NewsListItemNormalBinding, NewsNormalViewModel> {
    private String zhuantiId;
    public NewsNormalView(Context context) {
        this(context,false,null);
    }

    @Override
    public void onRootClick(View view) {

        // Items flagged isWZ open a separate detail route keyed by the news id; all others use the
        // item's own router.
        if (!viewModel.router.isWZ) {
            IntentUtil.launch(view.getContext(), viewModel.router);
        }else
        {
            ARouter.getInstance().build("/zhengwu/detail")
                    .withString("id", viewModel.router.newsId)
                    .navigation();
        }
        updateViews(viewModel.readState,dataBinding.includeContent.readStateView);

        UpdateNewsListReadHistory.Companion companion = UpdateNewsListReadHistory.Companion;
        // Read history is stored from the item's serialized News_list JSON, and clicks on history
        // entries are not reported.
        companion.addReadHistory(GsonUtils.fromLocalJson(viewModel.newsListString, News_list.class));
        if (!viewModel.isHistory()) {

            companion.reportClick(getContext(), viewModel.newsId, companion.getPageName(), view);
        }
        // Topic statistics are sent only when a topic id is present, carrying title, topic id,
        // news id and class id.
        if (!TextUtils.isEmpty(viewModel.getZhuanti_id())) {
            //专题的统计
            String TAG_ACTION_ZHUANTI_NEWS="zhuanti_news";
            Monitor.getInstance().onEvent(TAG_ACTION_ZHUANTI_NEWS
                    , Monitor.toParams(
                            new Pair<String, String>("title", viewModel.title.toString())
                            , new Pair<String, String>("topic_id", viewModel.getZhuanti_id())
                            , new Pair<String, String>("news_id", viewModel.newsId)
                            , new Pair<String, String>("class_id", viewModel.classId)
                    ));
        }
    }

    private boolean isCompact = false;
    public NewsNormalView(Context context, boolean isCompactStyle) {
        this(context,false,null);
        // Assigned after the delegated constructor returns, so isCompact is still false while the
        // base constructor runs.
        isCompact = isCompactStyle;
    }

    public NewsNormalView(Context context, boolean clickable, String zhuanti_id) {
        super(context,clickable);
        zhuantiId = zhuanti_id;
    }

    @Override
    public int setViewLayoutId() {
        return R.layout.news_list_item_normal;
    }

    @Override
    public void setDataToView(NewsNormalViewModel model) {
        if (!TextUtils.isEmpty(zhuantiId)) {
            // Copies the topic id onto viewModel, so the topic statistics in onRootClick see it.
            viewModel.setZhuanti_id(zhuantiId);
        }
        dataBinding.setViewModel(model);
        // tagFlag 1 always shows the tag; otherwise sIsXinhunan hides it; otherwise it shows only
        // when tagText is non-empty. Example: tagFlag 0, sIsXinhunan false, tagText empty gives
        // GONE.
        if (model.tagFlag==1) {
            dataBinding.tagView.setVisibility(VISIBLE);
        }else if(BaseApplication.sIsXinhunan) {
            dataBinding.tagView.setVisibility(GONE);
        } else {
            if (android.text.TextUtils.isEmpty(model.tagText)) {
                dataBinding.tagView.setVisibility(GONE);
            } else {
                dataBinding.tagView.setVisibility(VISIBLE);
            }
        }
        // Only newsType 14 shows liveIcon.
        if(model.newsType==14) {
            dataBinding.liveIcon.setVisibility(VISIBLE);
        }else {
            dataBinding.liveIcon.setVisibility(GONE);
        }
        if (!viewModel.isHistory) {

            // Titles of news ids recorded as read in shared preferences turn gray, others get the
            // normal title colour; history rows skip this step and keep whatever colour they
            // already have.
            if (SharedPreferencesTools.getNewsReadHistory(model.newsId)) {
                dataBinding.titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray));
            } else {
                dataBinding.titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.list_item_title_color));
            }

        }
        // The not-interest handler is reattached on every bind and reads viewModel when tapped.
        dataBinding.getRoot().findViewById(R.id.not_interest).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NotInterestUtil.show(v,viewModel);
            }
        });

        // Both live-state views get the same state; only the visible bottom bar shows it.
        dataBinding.liveStateView.setLiveState(viewModel.liveState);
        dataBinding.compactLiveStateView.setLiveState(viewModel.liveState);

        if (isCompact){
            dataBinding.normalBottom.setVisibility(GONE);
            dataBinding.compactBottom.setVisibility(VISIBLE);
        }else{
            dataBinding.normalBottom.setVisibility(VISIBLE);
            dataBinding.compactBottom.setVisibility(GONE);
        }
        // Runs after the isCompact choice, so a topic row always gets the compact bar even when
        // isCompact is false.
        if (!TextUtils.isEmpty(zhuantiId)){
            dataBinding.normalBottom.setVisibility(GONE);
            dataBinding.compactBottom.setVisibility(VISIBLE);
        }
        // Left picture shows only when hasLeftPic is set.
        dataBinding.includeContent.getRoot().findViewById(R.id.view_pic_left).setVisibility(
                model.hasLeftPic?VISIBLE:GONE
        );

    }

}
