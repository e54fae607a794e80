package cn.com.elrotor.mobile.common.services.share

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import androidx.lifecycle.MutableLiveData

/** 分享服务 */
interface ShareService {
    /** 显示分享面板 */
    fun showKotlin(context: Context, url: String?, title: String?, content: String?,
                   img_url: String?, poster_url: String?, isShowPoster: Boolean?,
                   isShowReport: Boolean? = false, isShowDislike: Boolean? = false, isShowCopyLink: Boolean?,
                   isShowFontSize: Boolean? = false, contentType: Int, newsId: String? = null, classId: String? = null,
                   onClickShoucang: (() -> Unit)?, getShoucangStatus: () -> MutableLiveData<Boolean>)

    /** 直接分享到 share_type 指定的平台（1..5），其它值显示分享面板 */
    fun shareWithoutDialog(share_type: Int?, title: String?, content: String?, img_url: String?,
                           url: String?, poster_img: String?, content_type: Int,
                           onClickShoucang: (() -> Unit)?, getShoucangStatus: () -> MutableLiveData<Boolean>)

    /** 分享图片：view（画成图片）与 bitmap 至少有一个 */
    fun showPicPopup(context: Context?, view: View?, bitmap: Bitmap?, url: String?, title: String?, isReporter: Boolean = false)

    /** 第三方平台返回的结果交给分享 SDK */
    fun handleActivityResult(context: Context, requestCode: Int, resultCode: Int, data: Intent?)

    /** 分享海报：poster 为海报的 View，cover 为新闻的图片 */
    fun sharePoster(activity: Activity, poster: View, cover: Bitmap)
}
