/*
 * Loads the push notification list, one page per call, from the CGI API or the cloud API depending
 * on BaseApplication.sIsXinhunan. Every item is shown as a ReWenViewModel with a date label.
 * onSuccess parses data.value into normal news view models and wraps each one through
 * toReWenViewModels. It then hands the wrapped list and the raw bean to the listeners.
 */
package com.evnedor.wxhn.newslist.newslistfragment.model.apimodels;

import android.annotation.SuppressLint;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.customview.BaseViewModel;
import cn.com.elrotor.mobile.base.mvvm.model.ResponseThrowable;
import cn.com.elrotor.mobile.common.beans.NewsListBean;
import cn.com.elrotor.mobile.common.db.tables.News_list;
import cn.com.elrotor.mobile.common.utils.DateUtil;
import cn.com.elrotor.mobile.network.base.BaseNetworkApi;
import cn.com.elrotor.mobile.network.observerv2.BaseObserver;
import cn.com.elrotor.mobile.network.xhn.CgiApi;
import cn.com.elrotor.mobile.network.xhncloud.ApixhncloudApi;

import com.evnedor.wxhn.newslist.api.CgiNewsListApiInterface;
import com.evnedor.wxhn.newslist.api.QxrmtApiInterface;
import com.evnedor.wxhn.newslist.newslistfragment.model.INewsListModel;
import com.evnedor.wxhn.newslist.newslistfragment.utils.NewsListConverterUtil;
import com.evnedor.wxhn.newslist.newslistfragment.views.newsnormal.NewsNormalViewModel;
import com.evnedor.wxhn.newslist.newslistfragment.views.rewen.ReWenViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送列表数据模型
 */
public class PushModel extends INewsListModel<NewsListBean, List<BaseViewModel>> {
    /**
     * The factory passes "-1000" here; it is used only as the column id argument to
     * News_list.parseNewsList.
     */
    private String columnId;

    public PushModel(String columnId) {
        // The last super argument is 1 unless sIsXinhunan is true, then 0.
        super(true, null, null, !BaseApplication.sIsXinhunan ? 1 : 0);
        this.columnId = columnId;
    }

    /**
     * Casts every element to NewsNormalViewModel, so callers must pass only that type; onSuccess
     * supplies the output of toNewsNormalViewModels. An empty input gives an empty list.
     */
    private List<BaseViewModel> toReWenViewModels(List<BaseViewModel> baseViewModels) {
        List<BaseViewModel> childViewModels = new ArrayList<>();
        for (int i = 0; i < baseViewModels.size(); i++) {
            ReWenViewModel reWenViewModel = new ReWenViewModel();
            reWenViewModel.newsNormalViewModel = ((NewsNormalViewModel) baseViewModels.get(i));
            // The date comes from the news model's own publishTime, not from its
            // commonBottomViewModel as in Hot24NewsModel.
            reWenViewModel.dateText = DateUtil.formatDate(reWenViewModel.newsNormalViewModel.publishTime);
            childViewModels.add(reWenViewModel);
        }
        return childViewModels;
    }


    @Override
    public void onSuccess(NewsListBean newsListBean, boolean shouldClean) {
        List<NewsListBean.NewsItem> newsItemList = null;
        if (newsListBean != null && newsListBean.data != null) {
            newsItemList = newsListBean.data.value;
        }
        List<BaseViewModel> baseViewModels = NewsListConverterUtil.toNewsNormalViewModels(News_list.parseNewsList(newsItemList, columnId, false));
        List<BaseViewModel> reWenViewModels = toReWenViewModels(baseViewModels);
        notifyResultToListeners(newsListBean, reWenViewModels, shouldClean);
    }

    @Override
    @SuppressLint("CheckResult")
    public void load() {
        // The CGI branch sends the fixed "get_push_list" action with null as the third argument.
        // The cloud branch sends only the app id and the page. Both replies are read from
        // data.value in onSuccess.
        if (BaseApplication.sIsXinhunan == true) {
            CgiApi.getService(CgiNewsListApiInterface.class).getNewsList(
                    CgiApi.appId,
                    "get_push_list",
                    null,
                    String.valueOf(pageNumber)
            ).subscribe(new BaseObserver(this, this));
        } else {
            ApixhncloudApi.getService(QxrmtApiInterface.class).getPushList(
                    BaseNetworkApi.appId,
                    String.valueOf(this.pageNumber)
            ).subscribe(new BaseObserver(this, this));
        }
    }

    @Override
    public void onFailure(ResponseThrowable loadingEventError) {
        loadFail(loadingEventError.getMessage());
    }

    @Override
    public void onItemClick(BaseViewModel positionInList) {

    }


}
