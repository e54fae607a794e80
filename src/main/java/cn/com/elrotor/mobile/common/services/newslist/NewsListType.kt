package cn.com.elrotor.mobile.common.services.newslist

/**
 * 列表的种类
 */
enum class NewsListType(@JvmField val value: Int) {
    /** 新闻列表 */
    News(0)
}
