/*
 * Loads a paged list from the cloud getBspList endpoint, ten items per page, on top of
 * NewsListWithBannerModel, overriding its load, onSuccess and onFailure. The constructor passes
 * empty strings for the base menu and column ids and its own argument as the third; the factory
 * fills that argument with cityColumnId.
 */
package com.evnedor.wxhn.newslist.newslistfragment.model.apimodels;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import cn.com.elrotor.mobile.base.mvvm.model.ResponseThrowable;
import cn.com.elrotor.mobile.common.beans.NewsListBean;
import cn.com.elrotor.mobile.common.db.tables.News_list;
import cn.com.elrotor.mobile.network.base.BaseNetworkApi;
import cn.com.elrotor.mobile.network.observerv2.BaseObserver;
import cn.com.elrotor.mobile.network.xhncloud.ApixhncloudApi;

import com.evnedor.wxhn.newslist.api.QxrmtApiInterface;
import com.evnedor.wxhn.newslist.newslistfragment.utils.NewsListConverterUtil;
import com.evnedor.wxhn.newslist.newslistwithbanner.NewsListWithBannerModel;

import java.util.List;

/**
 * 本地直播版数据模型
 */
public class BenVideoLiveHomeModelV2 extends NewsListWithBannerModel {

    /**
     * Sent as a paging cursor only on a non-refresh load, and only when non-empty.
     */
    private String lastTime = "";
    /**
     * topicId and fallbackDid are exclusive in the request. An empty topicId sends null for the
     * topic and fallbackDid as the device id; a non-empty one sends the topic and null for the
     * device id.
     */
    private String topicId;
    private String fallbackDid;
    private String columnId;

    public BenVideoLiveHomeModelV2(String columnId) {
        super("", "", columnId);
        this.columnId = columnId;
    }

    @Override
    public void onSuccess(NewsListBean newsListBean, boolean shouldClean) {
        List<NewsListBean.NewsItem> newsItemList = null;
        if (newsListBean != null && newsListBean.data != null) {
            // Reads data.data, as BenCompilationModel does, rather than data.value.
            newsItemList = newsListBean.data.data;
        }

        notifyResultToListeners(newsListBean, NewsListConverterUtil.toViewModels(News_list.parseNewsList(newsItemList)), shouldClean);
    }

    @SuppressLint("CheckResult")
    @Override
    public void load() {
        // For example, a refresh sends null for lastTime even when it is set, while a later page
        // sends it alongside String.valueOf(pageNumber) and the fixed size "10".
        ApixhncloudApi.getService(QxrmtApiInterface.class)
                .getBspList(
                        BaseNetworkApi.appId,
                        TextUtils.isEmpty(topicId) ? null : topicId,
                        TextUtils.isEmpty(topicId) ? this.fallbackDid : null, // 如果传话题id,就不传自己手机的did
                        String.valueOf(pageNumber),
                        (TextUtils.isEmpty(this.lastTime) || isRefresh()) ? null : lastTime,
                        columnId,
                        "10"
                )
                .subscribe(new BaseObserver(this, this));
    }

    @Override
    public void onFailure(ResponseThrowable loadingEventError) {
        loadFail(loadingEventError.getMessage());
    }

}
