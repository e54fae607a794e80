package cn.com.elrotor.composebase.mvvm.composablemodel

/** 列表项的基类 */
open class BaseComposableModel {
    companion object {
        /** 已读新闻记录的配置文件名 */
        const val SP_NEWS_READ_HISTORY = "news_read_history"
    }
}
