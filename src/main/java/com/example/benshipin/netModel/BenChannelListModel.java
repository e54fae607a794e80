/*
 * Loads the channel list through BenShiPinApi and caches each good response as JSON in shared
 * preferences under one key. loadChannels starts the request and then, if a cache exists, passes
 * it to the callback during the same call. The callback can therefore get the cached list and then
 * the network result. The inner observer forwards success, failure and finish to the callback and
 * treats a response without data as a failure.
 */
package com.example.benshipin.netModel;

import android.text.TextUtils;

import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.model.BaseModel;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.util.GsonUtils;
import cn.com.elrotor.mobile.network.beans.BaseBean;
import cn.com.elrotor.mobile.network.observer.NetworkObserver;
import cn.com.elrotor.mobile.xhnmedia.witness.beans.ChannelListBean;

import com.example.benshipin.api.BenShiPinApi;
import com.example.benshipin.beans.BenChannelListBean;

/**
 * 数据操作类 编写数据请求方法
 */
public class BenChannelListModel extends BaseModel {
    private BaseCallbackInterface callback;
    private boolean cancelled = false;
    public void markCancelled(){
        cancelled = true;
    }
    public BenChannelListModel(BaseCallbackInterface callback) {
        this.callback = callback;
    }
    /**
     * Created in the field initializer before the constructor body sets callback; the observer
     * reads the outer callback when a response arrives, so it sees the assigned value.
     */
    private NewsListNetworkObserver observer = new NewsListNetworkObserver(this);
    /**
     * 加载栏目列表
     */
    private static final String channelsPrefKey = "ben_channels_pref";
    public void loadChannels() {
        // The request is started before the cache is read.
        BenShiPinApi.getChannelList(observer);
        // 先用本地缓存的栏目列表回调
        if (!TextUtils.isEmpty(SharedPreferencesTools.getCommonDataString(channelsPrefKey, ""))) {
            // The cached JSON is read from preferences twice, once for the emptiness check and
            // once to parse.
            BenChannelListBean channelListCache = GsonUtils.fromLocalJson(SharedPreferencesTools.getCommonDataString(channelsPrefKey, ""), BenChannelListBean.class);
            if (callback != null) {
                callback.onSuccess(channelListCache);
            }
        }
    }


    /**
     * 网络请求回调
     */
    public class NewsListNetworkObserver extends NetworkObserver<BenChannelListBean> {

        public NewsListNetworkObserver(BaseModel smartRefreshLoadMoreView) {
            super(smartRefreshLoadMoreView);
        }

        @Override
        public void onSuccess(BenChannelListBean response) {
            // A null response or one with null data is not cached and goes to onFailure with that
            // response, which may itself be null.
            if (callback != null && response != null && response.data != null) {
                // The cache is overwritten before the callback runs, so the next loadChannels
                // first delivers this response.
                SharedPreferencesTools.setCommonDataString(channelsPrefKey, GsonUtils.toJson(response));
            callback.onSuccess(response);
            }else if (callback != null) {
                callback.onFailure(response);
            }
        }

        @Override
        public void onFailure(BaseBean response) {
            if (callback != null) {
                callback.onFailure(response);
            }
        }

        @Override
        public void onFinish() {
            // The callback's onFinish runs after the base observer's own finish handling.
            super.onFinish();
            if (callback != null) {
                callback.onFinish();
            }
        }
    }
}
