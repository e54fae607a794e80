/*
 * Lets other modules open topic and "more" lists and get a channel's news list fragment.
 */
package cn.com.elrotor.mobile.common.services.newslist

import androidx.fragment.app.Fragment
import cn.com.elrotor.composebase.newslist.basenewslist.NewsListParams

/** 新闻列表服务 */
interface INewsListFragmentService {
    /**
     * Opens the quick Zhuanti page for the given id, title and url.
     */
    fun openQuickZhuanti(id: String?, title: String?, url: String?)

    // 带参数打开“更多”列表
    fun openMoreWithParam(title: String?, param: String?)

    // 在新闻列表内打开“更多”
    fun openMoreInList(title: String?)

    // 按参数生成一个栏目的新闻列表页
    fun getFragment(params: NewsListParams): Fragment
}
