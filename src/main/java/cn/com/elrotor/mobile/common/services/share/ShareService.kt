package cn.com.elrotor.mobile.common.services.share

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import androidx.lifecycle.MutableLiveData

/** 分享服务 */
interface ShareService {
    /** 显示分享面板 */
    fun showKotlin(context: Context, url: String?, title: String?, content: String?,
                   img_url: String?, poster_url: String?, isShowPoster: Boolean?,
                   isShowReport: Boolean?, isShowDislike: Boolean?, isShowCopyLink: Boolean?,
                   isShowFontSize: Boolean?, contentType: Int, newsId: String?, classId: String?,
                   onClickShoucang: (() -> Unit)?, getShoucangStatus: () -> MutableLiveData<Boolean>)

    /** 直接分享到 share_type 指定的平台（1..5），其它值显示分享面板 */
    fun shareWithoutDialog(share_type: Int?, title: String?, content: String?, img_url: String?,
                           url: String?, poster_img: String?, content_type: Int,
                           onClickShoucang: (() -> Unit)?, getShoucangStatus: () -> MutableLiveData<Boolean>)

    /** 分享海报：poster 为海报的 View，cover 为新闻的图片 */
    fun sharePoster(activity: Activity, poster: View, cover: Bitmap)
}
