/*
 * Bottom sheet of share rows built in onCreate. The first row has five platforms handed to
 * SPIInstance.shareService by position. The second row adds poster, favourite and copy-link items
 * according to the flags and whether a sharePopupViewInterface exists. Every item goes through
 * addItem, so the sheet always dismisses before its action runs.
 */
package com.elrotor.xhn.social_sdk_library

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.common.rxbusevent.SharePosterEvent
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.services.share.SharePopupViewInterface
import com.lxj.xpopup.core.BottomPopupView

/**
 * 分享面板：第一行为分享平台（微信、朋友圈、QQ、QQ空间、微博），第二行为海报、收藏、复制链接等功能
 */
class ShareNewPopupView(
    context: Context,
    private val title: String?,
    private val content: String?,
    private val imgUrl: String?,
    private val posterUrl: String?,
    private val url: String,
    private val newsId: String?,
    private val classId: String?,
    private val isShowPoster: Boolean,
    private val isShowReport: Boolean,
    private val isShowDislike: Boolean,
    private val isShowCopyLink: Boolean,
    private val isShowFontSize: Boolean,
    private val contentType: Int,
    private val sharePopupViewInterface: SharePopupViewInterface?
) : BottomPopupView(context) {

    override fun getImplLayoutId() = R.layout.share_new_popup_layout

    override fun onCreate() {
        super.onCreate()
        val platforms = findViewById<LinearLayout>(R.id.first_list)
        // 顺序与 ShareServiceImplementation.shareMediaList 的 1..5 一致
        listOf("微信", "朋友圈", "QQ", "QQ空间", "微博").forEachIndexed { index, name ->
            addItem(platforms, name) {
                // Positions are 1-based, so 微信 at index 0 is sent as 1 and 微博 at index 4 as 5.
                SPIInstance.shareService.shareWithoutDialog(index + 1, title, content, imgUrl, url, posterUrl, contentType,
                    { sharePopupViewInterface?.onShoucangClick() }) {
                    // Without an interface, a LiveData fixed at false stands in for the favourite
                    // status.
                    sharePopupViewInterface?.getShoucangStatusLiveData() ?: androidx.lifecycle.MutableLiveData(false)
                }
            }
        }
        val functions = findViewById<LinearLayout>(R.id.second_list)
        if (isShowPoster) {
            addItem(functions, "海报") { RxBus.getDefault().post(SharePosterEvent()) }
        }
        sharePopupViewInterface?.let {
            // The label is read once when the sheet is created. It does not follow later changes
            // to the LiveData while the sheet is open.
            addItem(functions, if (it.getShoucangStatusLiveData().value == true) "取消收藏" else "收藏") { it.onShoucangClick() }
        }
        if (isShowCopyLink) {
            addItem(functions, "复制链接") {
                (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText(title, url))
                MyToast.show("链接已复制")
            }
        }
        findViewById<TextView>(R.id.cancel).setOnClickListener { dismiss() }
    }

    /** 加入一项：点击后关闭面板再执行 */
    private fun addItem(row: LinearLayout, name: String, onClick: () -> Unit) {
        val item = inflate(context, R.layout.share_new_popup_item, null) as TextView
        item.text = name
        item.setOnClickListener {
            // Dismissing first means the action runs after the sheet starts closing, including
            // actions that open other screens.
            dismiss()
            onClick()
        }
        // Zero width with weight 1 splits the row evenly among however many items it has.
        row.addView(item, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
    }
}
