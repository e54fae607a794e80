/*
 * Pages the news list of one topic from one of two backends, chosen by
 * BaseApplication.sIsXinhunan. One is the CGI action "get_zhtnews". The other is a cloud topic
 * endpoint that also needs a subscription did. For that endpoint the did comes from the local
 * subscription row for the topic, else fallbackDid, else an empty string. Both paths report back
 * through BaseObserver, and onSuccess parses data.value under topicId with the flag true.
 */
package com.evnedor.wxhn.newslist.newslistfragment.model.apimodels;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.customview.BaseViewModel;
import cn.com.elrotor.mobile.base.mvvm.model.ResponseThrowable;
import cn.com.elrotor.mobile.common.beans.NewsListBean;
import cn.com.elrotor.mobile.common.db.NewsDBHelper;
import cn.com.elrotor.mobile.common.db.tables.Dingyue_list;
import cn.com.elrotor.mobile.common.db.tables.News_list;
import cn.com.elrotor.mobile.network.base.BaseNetworkApi;
import cn.com.elrotor.mobile.network.observerv2.BaseObserver;
import cn.com.elrotor.mobile.network.xhn.CgiApi;
import cn.com.elrotor.mobile.network.xhncloud.ApixhncloudApi;

import com.evnedor.wxhn.newslist.api.CgiNewsListApiInterface;
import com.evnedor.wxhn.newslist.api.QxrmtApiInterface;
import com.evnedor.wxhn.newslist.newslistfragment.model.INewsListModel;
import com.evnedor.wxhn.newslist.newslistfragment.utils.NewsListConverterUtil;

import java.util.List;

public class ZhuantiModel extends INewsListModel<NewsListBean, List<BaseViewModel>> {
    private String topicId;
    private String fallbackDid;

    public ZhuantiModel(String topicId, String fallbackDid) {
        // The same flag that picks the backend in load picks the fourth super argument here: 0 for
        // the CGI path, 1 for the cloud path.
        super(true,null, null, BaseApplication.sIsXinhunan ? 0 : 1);
        this.topicId = topicId;
        this.fallbackDid = fallbackDid;
    }


    @Override
    public void onItemClick(BaseViewModel baseViewModel) {

    }

    @Override
    public void onSuccess(NewsListBean newsListBean, boolean isRefresh) {
        notifyResultToListeners(newsListBean, NewsListConverterUtil.toViewModels(News_list.parseNewsList((newsListBean != null && newsListBean.data != null) ? newsListBean.data.value : null, topicId, true)), isRefresh);
    }

    @SuppressLint("CheckResult")
    @Override
    public void load() {
        if (BaseApplication.sIsXinhunan) {

            CgiApi.getService(CgiNewsListApiInterface.class)
                    .getNewsList(CgiApi.cgiAppId,"get_zhtnews", topicId, String.valueOf(pageNumber))
                    .subscribe(new BaseObserver<>(this, this));
        }
        else{
            // topicId must be a decimal integer string here, because Integer.valueOf throws before
            // any request is made.
            Dingyue_list dingyue_list = NewsDBHelper.getDingyue(Integer.valueOf(topicId));
            // If neither the local row nor fallbackDid gives a value, the request is sent with an
            // empty did.
            String did = "";
            if (dingyue_list != null) {
                did = String.valueOf(dingyue_list.getDid());
            } else if (!TextUtils.isEmpty(fallbackDid)) {
                did = fallbackDid;
            }
            ApixhncloudApi.getService(QxrmtApiInterface.class)
                    .getTopicList(BaseNetworkApi.appId,topicId,did,String.valueOf(pageNumber))
                    .subscribe(new BaseObserver<>(this, this));
        }

    }

    @Override
    public void onFailure(ResponseThrowable e) {
        loadFail(e.getMessage());
    }
}
