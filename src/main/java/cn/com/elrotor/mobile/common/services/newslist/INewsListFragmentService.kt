package cn.com.elrotor.mobile.common.services.newslist

/** 新闻列表服务 */
interface INewsListFragmentService {
    fun openQuickZhuanti(id: String?, title: String?, url: String?)
}
