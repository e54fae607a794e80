/*
 * Share listener that shows a toast for success, failure or cancel. Only success runs the optional
 * onSuccess, after the toast. @JvmOverloads lets Java callers pass just the url.
 */
package com.elrotor.xhn.social_sdk_library

import cn.com.elrotor.mobile.base.widget.MyToast
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * 分享结果：提示用户，分享成功时调用 onSuccess（如告知网页）
 */
class ShareCallback @JvmOverloads constructor(
    val url: String,
    val newsId: String? = null,
    val classId: String? = null,
    val title: String? = null,
    private val onSuccess: (() -> Unit)? = null
) : UMShareListener {
    override fun onStart(platform: SHARE_MEDIA) {}

    override fun onResult(platform: SHARE_MEDIA) {
        MyToast.show("分享成功")
        onSuccess?.invoke()
    }

    override fun onError(platform: SHARE_MEDIA, t: Throwable?) {
        MyToast.show("分享失败")
    }

    override fun onCancel(platform: SHARE_MEDIA) {
        MyToast.show("分享取消")
    }
}
