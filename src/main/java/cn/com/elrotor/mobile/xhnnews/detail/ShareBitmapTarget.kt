/*
 * Glide target that builds a share card once the article's bitmap has loaded. It fills the card
 * view with the title, category, publish time, an app attribution line and a QR code for the
 * article URL taken from NewsDetailActivity. It then passes the view and bitmap to the share
 * service. Every field read requires activity.newsDetail to be non-null at load time.
 */
package cn.com.elrotor.mobile.xhnnews.detail

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.utils.DateUtil
import cn.com.elrotor.mobile.xhnnews.R
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class ShareBitmapTarget(
    private val view: View,
    private val activity: NewsDetailActivity
) : SimpleTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
        //赋值相关控件信息
        view.findViewById<TextView>(R.id.tv_title).text = activity.newsDetail!!.title;
        view.findViewById<TextView>(R.id.tv_type).text = activity.newsDetail!!.ClassCn;
        // The pattern gives a four-digit year, month and day, then hours in 24-hour form and
        // minutes.
        view.findViewById<TextView>(R.id.tv_time).text =
            DateUtil.formatDate(activity.newsDetail!!.PublishTime, "yyyy-MM-dd HH:mm")
        view.findViewById<TextView>(R.id.tv_qrcode).text =    //在分享的文档显示“分享自@app名称客户端”
            "分享自@${ComposeBaseApplication.appContext!!.resources.getString(R.string.application_name)}客户端"

        val scan =
            SPIInstance.scanService
        // The QR code image is created from newsDetail.Url by the scan service.
        view.findViewById<ImageView>(R.id.im_qrcode).setImageBitmap(
            scan.createQrCode(activity.newsDetail!!.Url)
        )   //获取文档中二维码对应的图片

        //分享至第三方
        val rmtShare =
            SPIInstance.shareService
        // Called last so the card's text and QR code are already set; the share also receives the
        // article URL and the activity's shareTitle.
        rmtShare.shareBitmap(
            activity,
            view,
            resource,
            activity.newsDetail!!.Url,
            activity.shareTitle
        )
    }
}
