/*
 * Two hooks that connect the share panel's favourite button to its host page.
 */
package cn.com.elrotor.mobile.common.services.share

import androidx.lifecycle.MutableLiveData

/**
 * 显示分享面板的页面：面板中的收藏按钮读它的收藏状态，点击时交给它处理
 */
interface SharePopupViewInterface {
    /**
     * The panel observes this LiveData to draw the favourite state.
     */
    fun getShoucangStatusLiveData(): MutableLiveData<Boolean>

    fun onShoucangClick()
}
