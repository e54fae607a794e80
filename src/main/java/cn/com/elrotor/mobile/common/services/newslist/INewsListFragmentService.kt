package cn.com.elrotor.mobile.common.services.newslist

/** 新闻列表服务 */
interface INewsListFragmentService {
    fun openQuickZhuanti(id: String?, title: String?, url: String?)

    // 带参数打开“更多”列表
    fun openMoreWithParam(title: String?, param: String?)

    // 在新闻列表内打开“更多”
    fun openMoreInList(title: String?)
}
