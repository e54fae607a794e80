package cn.com.elrotor.mobile.common.services

import android.content.Context

/** 友盟分享、统计服务 */
interface IUmengService {
    fun openWebPage(context: Context?, url: String?, title: String?)

    fun openUrl(context: Context?, url: String?)
}
