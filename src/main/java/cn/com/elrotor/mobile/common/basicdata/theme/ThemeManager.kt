package cn.com.elrotor.mobile.common.basicdata.theme

import androidx.lifecycle.MutableLiveData
import cn.com.elrotor.mobile.common.basicdata.welcome.bean.NewsTopBg

/**
 * 主题：App 配置下发的新闻页顶部背景，界面观察 newsTopBg
 */
class ThemeManager private constructor() {

    val newsTopBg = MutableLiveData<NewsTopBg?>()

    /** 可在任意线程调用，null 表示没有主题背景 */
    fun setNewsTopBg(newsTopBg: NewsTopBg?) {
        this.newsTopBg.postValue(newsTopBg)
    }

    companion object {
        private val instance = ThemeManager()

        @JvmStatic
        fun getInstance(): ThemeManager = instance
    }
}
