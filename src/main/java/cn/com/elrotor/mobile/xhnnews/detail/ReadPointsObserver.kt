/*
 * Receives the result of the read-time Single on a news detail page and, on success, stops the
 * timing, marks the article as rewarded and requests the reading points.
 */
package cn.com.elrotor.mobile.xhnnews.detail

import cn.com.elrotor.mobile.common.basicdata.usergrow.pointconfig.AppPointsInfo
import cn.com.elrotor.mobile.common.basicdata.usergrow.pointconfig.PointsApiUtil
import cn.com.elrotor.mobile.common.basicdata.usergrow.utils.ReadStatus
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

/**
 * 仅用于提交阅读积分
 */
class ReadPointsObserver(private val keyPrefix: String, val activity: NewsDetailActivity) :
    SingleObserver<Any> {
    override fun onSubscribe(d: Disposable) {}

    override fun onSuccess(o: Any?) {
        // The emitted value must be a Number; any other type throws ClassCastException.
        val time = (o as Number).toLong()
        activity.cancelReadTimeSubscription()  //取消单次阅读时间统计的订阅
        activity.readStatus = ReadStatus.POINTS_SUBMITTED
        // The key is keyPrefix plus newsId, e.g. "read_" and "123" give "read_123", so the flag is
        // kept per article.
        SharedPreferencesTools.putCommonBoolean(keyPrefix + activity.newsId, true)
        // Points are requested under ruleIdTwo, with the title and id of the current article.
        PointsApiUtil.requestPoint(
            AppPointsInfo.ruleIdTwo, title = activity.newsTitle, newsId = activity.newsId
        )
    }

    /**
     * On error nothing is recorded, so readStatus and the stored flag stay unchanged.
     */
    override fun onError(e: Throwable) {
        val errorCode = e.cause
        val errorMessage = e.message
    }
}
