/*
 * Callbacks the share popup's host supplies: a Boolean MutableLiveData for the popup to read or
 * update, and a refresh request.
 */
package com.elrotor.xhn.social_sdk_library;

import androidx.lifecycle.MutableLiveData;

public interface SharePopupViewInterface {
    /**
     * 获取收藏状态livedata
     */
    public MutableLiveData<Boolean> getShoucangStatusLiveData();

    /**
     * 刷新界面
     */
    public void refreshView();
}
