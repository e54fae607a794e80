/*
 * MVP contract pairing a View that shows loading, an error, a TodayNews list or one item by id
 * with a Presenter whose loadData drives it.
 */
package cn.com.elrotor.mobile.xhnmedia.audio

import cn.com.elrotor.mobile.base.presenter.BasePresenterInterface
import cn.com.elrotor.mobile.base.presenter.BaseViewInterface
import cn.com.elrotor.mobile.wxhn.speech.audio.bean.TodayNews

interface AudioContract {
    interface View : BaseViewInterface {
        fun showLoading()
        fun showError2(error: String)
        fun showNewsList(list: List<TodayNews>)
        fun showNewsById(id: String)
    }

    interface Presenter : BasePresenterInterface<View> {
        fun loadData()
    }
}
