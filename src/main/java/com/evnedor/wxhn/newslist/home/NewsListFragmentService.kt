/*
 * Service found through AutoService that other modules call for news-list features. It opens a
 * quick topic as a web page, opens the editor list activity by class name, and builds the fragment
 * for a column.
 */
package com.evnedor.wxhn.newslist.home

import android.content.Intent
import android.text.TextUtils
import androidx.fragment.app.Fragment
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.newslist.basenewslist.NewsListParams
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.services.newslist.INewsListFragmentService
import com.google.auto.service.AutoService

/**
 * 新闻列表服务：栏目的新闻列表页，快闪专题与“更多”列表的打开
 */
@AutoService(INewsListFragmentService::class)
class NewsListFragmentService : INewsListFragmentService {

    /** 快闪专题打开网页 */
    override fun openQuickZhuanti(id: String?, title: String?, url: String?) {
        SPIInstance.umengService.openWebPage(ComposeBaseApplication.appContext, url, title)
    }

    /** “更多”进入小编列表页，带上列表参数 */
    override fun openMoreWithParam(title: String?, param: String?) {
        val context = ComposeBaseApplication.appContext
        // The activity is named by a string, so a rename breaks this only at runtime. NEW_TASK is
        // needed because the application context is not an activity.
        context.startActivity(
            Intent().setClassName(context, "cn.com.elrotor.mobile.xhnnews.editor.EditorListActivity")
                .putExtra("title", title).putExtra("param", param).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    override fun openMoreInList(title: String?) {
        // Opens the same editor list with no param.
        openMoreWithParam(title, null)
    }

    /** 栏目自己的 id 在 classId，有关联栏目（lbo）时列表显示关联栏目 */
    override fun getFragment(params: NewsListParams): Fragment {
        // This mutates the passed params. For example, an empty columnId with classId "12" gives
        // columnId "12" and then sourceType "12", because the second check runs after the first.
        if (TextUtils.isEmpty(params.columnId)) {
            params.columnId = params.classId
        }
        if (TextUtils.isEmpty(params.sourceType)) {
            params.sourceType = params.columnId
        }
        return NewsCategoryFragment.newInstance(params)
    }
}
