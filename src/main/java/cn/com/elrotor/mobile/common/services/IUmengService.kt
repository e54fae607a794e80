/*
 * A contract for web pages, mini programs and sharing. openUrl and showCaptcha default to
 * openLink, so an implementation that overrides only openLink handles all three.
 */
package cn.com.elrotor.mobile.common.services

import android.content.Context
import android.net.Uri
import java.io.UnsupportedEncodingException

/** 友盟分享、统计服务 */
interface IUmengService {
    fun openWebPage(context: Context?, url: String?, title: String?)

    fun openWebPageWithTitle(context: Context?, url: String?, title: String?, isShowTitle: Boolean?)

    fun openBusinessView(businessType: String, query: String)

    fun launchMiniProgram(uri: Uri)

    fun openLink(context: Context?, url: String?)

    /** 打开链接（openLink 的另一名称） */
    fun openUrl(context: Context?, url: String?) = openLink(context, url)

    /** 打开图形验证页，结果由页面的 captchaCallback 以 VerifyEvent 发出 */
    fun showCaptcha(context: Context?, url: String?) = openLink(context, url)

    fun shareWebPage(context: Context?, url: String?, title: String?, content: String?, pic: String?, bigPicType: Int?, bigPic: String?)

    /**
     * The checked exception is declared so that Java callers must catch or rethrow it.
     */
    @Throws(UnsupportedEncodingException::class)
    fun shareFromUri(uri: Uri)
}
