/*
 * Decides whether to show a promotional popup from a stored activity record and, if so, loads its
 * image with Glide and opens it. showIfNeeded reads and parses the stored JSON. setHotpotData then
 * tries the full-screen entry first and the big entry second, and shouldShow gates each entry
 * against the saved date, the saved picture and the in-memory hasShownPopup flag. After a popup is
 * shown, the date and picture are saved and the flag is set, and later shouldShow calls test these
 * values.
 */
package cn.com.elrotor.mobile.xhnnews.main.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.util.Pair

import cn.com.elrotor.composebase.utils.GsonUtils
import cn.com.elrotor.mobile.common.basicdata.welcome.bean.Huodong
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.common.services.IntentUtil
import cn.com.elrotor.mobile.common.utils.DateUtil
import cn.com.elrotor.mobile.common.utils.Tools
import cn.com.elrotor.mobile.wxhn.statistical.Monitor

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView

import java.text.SimpleDateFormat
import java.util.Date

object HuodongPopWindow {
    /**
     * 是否已展示过活动弹窗
     */
    var hasShownPopup = false

    fun showIfNeeded(context: Context) {
        // 获取活动信息
        val data = SharedPreferencesTools.getHuodong()
        if (!TextUtils.isEmpty(data) && !Tools.isPopupDisabled()) {
            // Any exception while parsing or starting the loads is caught and ignored, so bad
            // stored JSON simply shows no popup.
            try {
                // 解析获得活动信息推荐数据
                val huodong = GsonUtils.fromJson(data, Huodong::class.java)
                if (huodong != null) {
                    setHotpotData(huodong, context)
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * 当前是否显示
     *
     * @param nowDate 当前日期
     * @param beanHot 广告图信息
     *
     * @return 是否需要显示
     */
    @SuppressLint("SimpleDateFormat")
    fun shouldShow(nowDate: String, beanHot: Huodong.HuodongBean): Boolean {

        // 上次显示日期
        val lastDate = SharedPreferencesTools.getHuodongDate()

        // 上次显示图片地址
        val lastPic = SharedPreferencesTools.getLastPic()

        // 没有缓存过该数据
        return !(beanHot.pic == lastPic && !TextUtils.isEmpty(lastDate) && !DateUtil.isDifferentDay(lastDate, nowDate)) ||
                !hasShownPopup && "1" == beanHot.isAlert // 还没展示过且要求弹出
    }

    /**
     * 推广图
     */
    @SuppressLint("SimpleDateFormat", "CheckResult", "ClickableViewAccessibility")
    fun setHotpotData(data: Huodong, context: Context) {
        // 获取当前系统日期
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        // nowDate, in yyyy-MM-dd form, is what shouldShow compares with the saved date and what
        // gets saved after showing. shouldShow passes an entry unless its picture equals the saved
        // one and the saved date is the same day. Even then, because && binds tighter than ||, it
        // passes while hasShownPopup is false and isAlert is "1". So an unchanged picture already
        // shown today returns only for isAlert "1" entries, once per process.
        val nowDate = sdf.format(Date()) // 当日日期

        // 首先尝试展示全屏活动广告
        data.full?.let { full ->
            if (!TextUtils.isEmpty(full.pic) && shouldShow(nowDate, full)) {
                // 加载全屏活动广告图片
                if (Build.VERSION.SDK_INT >= 28) {
                    // The full-screen entry is tried only from API 28 on, and below that control
                    // falls through to the big entry. preload() fetches the image without a view,
                    // and the popup is built in onResourceReady.
                    Glide.with(context)
                        .asDrawable()
                        .load(full.pic)
                        .listener(object : RequestListener<Drawable> {
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable>,
                                isFirstResource: Boolean,
                            ): Boolean {
                                // Returning false lets Glide report the failure to the target as
                                // usual, and no popup is shown.
                                return false
                            }

                            override fun onResourceReady(
                                resource: Drawable,
                                model: Any,
                                target: Target<Drawable>,
                                dataSource: DataSource,
                                isFirstResource: Boolean,
                            ): Boolean {
                                // 弹窗配置
                                val builder = XPopup.Builder(context)
                                builder.a.hasShadowBg = true
                                builder.a.b = false
                                val imagePopup: BasePopupView =
                                    object : FullActivityPopupView(context, resource) {
                                        override fun onContentClick() {
                                            IntentUtil.open(context, data.full.router)
                                            // Only the full-screen click is reported to Monitor,
                                            // with the entry's id and url.
                                            Monitor.getInstance().onEvent("huodong_full_view",
                                                Monitor.buildParams(
                                                    Pair("id", data.full.id),
                                                    Pair("url", data.full.url)
                                                )
                                            )
                                        }
                                    }
                                imagePopup.a = builder.a
                                imagePopup.show()
                                // This is saved only after show(), so the next shouldShow call
                                // treats this picture as already shown today.
                                SharedPreferencesTools.saveHuodongDateAndPic(nowDate, data.full.pic)
                                hasShownPopup = true
                                return false
                            }
                        }).preload();
                    // Once a full-screen load has started, the big entry is skipped, even if that
                    // load later fails.
                    return
                }
            }
        }

        // 如果全屏活动广告不满足条件，再尝试展示大图广告
        data.big?.let { big ->
            if (!TextUtils.isEmpty(big.pic) && shouldShow(nowDate, big)) {
                // 加载大图广告图片
                Glide.with(context)
                    .asDrawable()
                    .load(big.pic)
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean,
                        ): Boolean {
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>,
                            dataSource: DataSource,
                            isFirstResource: Boolean,
                        ): Boolean {
                            // 弹窗配置
                            val builder = XPopup.Builder(context)
                            builder.a.hasShadowBg = true
                            builder.a.b = false
                            val imagePopup: BasePopupView =
                                object : HotspotPopupView(context, resource) {
                                    override fun onContentClick() {
                                        IntentUtil.open(context, data.big.router)
                                    }
                                }
                            imagePopup.a = builder.a
                            imagePopup.show()
                            // This is the same bookkeeping as in the full-screen branch, so this
                            // date and picture now gate later calls.
                            SharedPreferencesTools.saveHuodongDateAndPic(nowDate, data.big.pic)
                            hasShownPopup = true
                            return false
                        }
                    }).preload();
            }
        }
    }
}
