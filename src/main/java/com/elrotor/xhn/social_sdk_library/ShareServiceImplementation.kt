/*
 * Implements the ShareService contract, registered through AutoService, by sending share requests
 * either straight to a Umeng ShareAction or into XPopup share popups. shareWithoutDialog is the
 * main entry. A share_type from 1 to 5 picks the platform from shareMediaList and the Monitor
 * event key from shareDialogKeys at the same index. Any other value falls back to
 * doContentPrepara, which loads or decodes an image for the picture popup (showPicPopup), or opens
 * the link popup (showKotlin) for text. The two arrays must stay in the same order, and
 * ForegroundManager's current activity is the host wherever no context is passed in.
 */
package com.elrotor.xhn.social_sdk_library

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.util.Base64
import android.util.Pair
import android.view.View
import android.widget.Toast

import androidx.lifecycle.MutableLiveData

import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.foreground.ForegroundManager
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.services.share.ShareService
import cn.com.elrotor.mobile.common.services.share.SharePopupViewInterface
import cn.com.elrotor.mobile.wxhn.statistical.Monitor

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.auto.service.AutoService
import com.lxj.xpopup.XPopup
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

@AutoService(ShareService::class)
class ShareServiceImplementation : ShareService {

    /**
     * shareWithoutDialog only indexes positions 1 to 5, so MORE at index 0 is never chosen by that
     * method.
     */
    val shareMediaList = arrayOf(SHARE_MEDIA.MORE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA)
    //对应Monitor内的key
    val shareDialogKeys = arrayOf("share_dialog_more", "share_dialog_weixin", "share_dialog_weixin_circle", "share_dialog_qq", "share_dialog_qq_zone", "share_dialog_sina")

    override fun showPicPopup(
        context: Context?,
        view: View?,
        bitmap: Bitmap?,
        url: String?,
        title: String?,
        isReporter: Boolean
    ) {
        // The popup needs at least a view or a bitmap to render. A null context still reaches the
        // context!! below and throws there.
        if (view == null&&bitmap == null) {
            Toast.makeText(context, "无数据分享", Toast.LENGTH_LONG).show()
            return
        }
        // Blank url or title become empty strings because the popup constructor takes non-null
        // strings.
        SharePicPopupView(context!!,view, bitmap,if(TextUtils.isEmpty(url))"" else url!!, if(TextUtils.isEmpty(title))"" else title!!, isReporter).apply {
            // The builder's popup info is adjusted and assigned to the view before show(). Unlike
            // the link popup in showKotlin, this one has no shadow background.
            val popupInfo = XPopup.Builder(context).a
            popupInfo.J = true
            popupInfo.hasShadowBg = false
            a = popupInfo
            show()
        }

    }

    /**
     * A link is required. Each Boolean? flag is unwrapped with !!, so a null flag throws before
     * any popup is built.
     */
    override fun showKotlin(context: Context, url: String?, title: String?, content: String?,
                                img_url: String?, poster_url: String?, isShowPoster: Boolean?,
                                isShowReport: Boolean?, isShowDislike: Boolean?, isShowCopyLink: Boolean?,
                                isShowFontSize: Boolean?, contentType: Int, newsId: String?, classId: String?,
                                onClickShoucang:(()->Unit)?, getShoucangStatus:() -> MutableLiveData<Boolean>) {
        if (url.isNullOrEmpty()) {
            MyToast.show("无数据分享")
            return
        }
        val sharePopupView = ShareNewPopupView(context, title, content, img_url, poster_url, url, newsId, classId, isShowPoster!!,
            isShowReport!!, isShowDislike!!,isShowCopyLink!!,isShowFontSize!!,contentType,onClickShoucang?.let {
                object : SharePopupViewInterface {
                    override fun onShoucangClick() {
                        onClickShoucang.invoke()
                    }
                    override fun getShoucangStatusLiveData(): MutableLiveData<Boolean> {
                        return getShoucangStatus.invoke()
                    }

                }
            })
        val popupInfo = XPopup.Builder(context).a
        popupInfo.J = true
        popupInfo.hasShadowBg = true
        sharePopupView.a = popupInfo
        sharePopupView.show()
    }

    /**
     * url and title are passed as null, so showPicPopup turns them into empty strings. The popup
     * gets both the poster view and the cover bitmap.
     */
    override fun sharePoster(activity: Activity, poster: View, cover: Bitmap) {
        // 海报：新闻图片在上，海报布局在下
        showPicPopup(activity, poster, cover, null, null, false)
    }

    /**
     * Must be forwarded from the host activity's onActivityResult so the Umeng platform share can
     * finish and reach its callback.
     */
    override fun handleActivityResult(context: Context, requestCode: Int, resultCode: Int, data: Intent?) {
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data)
    }

    override fun shareWithoutDialog(share_type: Int?, title: String?, content: String?, img_url: String?,
                        url: String?, poster_img:String?, content_type: Int,
                        onClickShoucang:(()->Unit)?, getShoucangStatus:() -> MutableLiveData<Boolean>) {
        // A null or out-of-range type, for example 0 or 6, opens a popup instead of sharing
        // directly.
        if (share_type == null || share_type !in 1..5) {
            doContentPrepara(title,content,img_url,url,content_type,poster_img,onClickShoucang,getShoucangStatus)
            return
        }
        // The key shares its index with the platform: share_type 2 logs
        // "share_dialog_weixin_circle" and targets WEIXIN_CIRCLE. The event is logged before any
        // content checks, so it is recorded even when a branch below returns without sharing.
        Monitor.getInstance().onEvent(shareDialogKeys[share_type],
                Monitor.buildParams(Pair<String, String?>("url", url),  Pair<String, String?>("title", title), Pair<String, String?>("from", "dialog")))
        val currentActivity = ForegroundManager.getCurrentActivity()
        // This is a var because the text branch replaces it with the result of withMedia. A null
        // url reaches the callback as "".
        var shareAction = ShareAction(currentActivity)
            .setPlatform(shareMediaList[share_type])
            .setCallback(ShareCallback(url.orEmpty(), null, null, title))
        when(content_type) {
            0 -> {//文本
                // A web share has nothing to link to without a url, so nothing is shared.
                if(url.isNullOrEmpty()) return
                shareAction = shareAction.withMedia(UMWeb(url).apply {
                    setTitle(ShareUtils.resolveTitle(title))
                    setDescription(ShareUtils.resolveDescription(content))
                    if (img_url.isNullOrEmpty().not()) {
                        setThumb(UMImage(ComposeBaseApplication.appContext, img_url))
                    }
                })
            }
            1, 2 -> {//纯图/标题图
                // The plain image is used only when there is no poster. For example, img_url "a"
                // with poster_img "b" shares "b". With neither, nothing is shared.
                if (img_url.isNullOrEmpty().not() && poster_img.isNullOrEmpty()) {
                    UMImage(ComposeBaseApplication.appContext, img_url).apply {
                        setThumb(this)
                        shareAction.withMedia(this)
                    }
                } else if (poster_img.isNullOrEmpty().not()) {
                    UMImage(ComposeBaseApplication.appContext, poster_img).apply {
                        setThumb(this)
                        shareAction.withMedia(this)
                    }
                } else {
                    return
                }
            }
            // This branch shares and returns on its own, so the trailing share() is skipped. A
            // string that fails to decode shares nothing.
            3 -> {//base64的纯图
                if (img_url.isNullOrEmpty()) {
                    return
                }
                val image = decodeBitmap(img_url)
                image?.let {//不为空
                    UMImage(ComposeBaseApplication.appContext, image).apply {
                        setThumb(this)
                        shareAction.withMedia(this).share()
                    }
                }
                return
            }
            else -> return
        }

        // Reached only by types 0, 1 and 2 after their media is attached.
        shareAction.share()
    }
    /**
     * Accepts a data URI or bare base64 by decoding only the part after the last comma. For
     * example, "data:image/png;base64,XYZ" decodes "XYZ", and a string without a comma is decoded
     * whole. Invalid base64 throws and is caught as null; bytes that are not an image make
     * BitmapFactory return null.
     */
    fun decodeBitmap(encodedString: String) : Bitmap?{
        return try {
            val baseStringList = encodedString.split(",")
            val encodeByte: ByteArray = Base64.decode(baseStringList[baseStringList.size-1], Base64.DEFAULT)
            val bitmap= BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.size)
            bitmap
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The popup fallback. Types 1 to 3 first need a bitmap, so they open the picture popup only
     * once it is loaded; every other type opens the link popup. A foreground activity must exist,
     * or the !! calls throw.
     */
    fun doContentPrepara(
        title: String?,
        content: String?,
        img_url: String?,
        url: String?,
        content_type:Int,
        poster_img: String?,
        onClickShoucang: (() -> Unit)? = null,
        getShoucangStatus:() -> MutableLiveData<Boolean>
    ) {
        when(content_type) {

            1 -> {//纯图
                // Loading is asynchronous. The callback looks up the current activity again when
                // the bitmap is ready, which may not be the activity used to start the load.
                Glide.with(ForegroundManager.getCurrentActivity()!!).asBitmap().load(img_url).into(object :
                    SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        showPicPopup(ForegroundManager.getCurrentActivity(),null, resource,url,title)
                    }
                })
            }
            2 -> {//标题图
                // The title-image type loads poster_img rather than img_url.
                Glide.with(ForegroundManager.getCurrentActivity()!!).asBitmap().load(poster_img).into(object :
                    SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        showPicPopup(ForegroundManager.getCurrentActivity(),null, resource,url,title)
                    }
                })
            }
            3 -> {//base64的纯图
                // A null img_url or a failed decode shows no popup at all.
                val image = img_url?.let { decodeBitmap(it) }
                image?.let {//不为空
                    Glide.with(ForegroundManager.getCurrentActivity()!!).asBitmap().load(image).into(object :
                        SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            showPicPopup(ForegroundManager.getCurrentActivity(),null, resource,url,title)
                        }
                    })
                }
                return
            }
            else -> {//文本/无
                // The poster option is shown only when poster_img is non-empty, and the copy-link
                // option is always turned on here.
                showKotlin(ForegroundManager.getCurrentActivity()!!, url, title, content,img_url,poster_img,!poster_img.isNullOrEmpty(),isShowCopyLink = true,contentType = content_type, onClickShoucang = onClickShoucang, getShoucangStatus = getShoucangStatus)
            }
        }
    }
}
