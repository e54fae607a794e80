/*
 * Posts a points award to the server for one rule and reacts to the result. requestPointApi drops
 * the call when points are hidden, the user is logged out, or the login rule is already marked
 * done. Otherwise it sends the oauth token, the appid and the optional article fields. The
 * response handler shows a points toast, handles an expired login, marks the login rule complete,
 * and may show the gift dialog or a lottery popup over the foreground activity. The optional
 * onSuccess and onFailure lambdas let callers observe the result.
 */
package cn.com.elrotor.mobile.common.basicdata.usergrow.pointconfig

import android.widget.Toast
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.foreground.ForegroundManager
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.composebase.utils.GsonUtils
import cn.com.elrotor.mobile.common.R
import cn.com.elrotor.mobile.common.api.UserGrowApiInterface
import cn.com.elrotor.mobile.common.api.beans.PointsResponseData
import cn.com.elrotor.mobile.common.basicdata.appinfo.AppInfoManager
import cn.com.elrotor.mobile.common.basicdata.appinfo.LotteryInfoFullActivityPopupView
import cn.com.elrotor.mobile.common.basicdata.usergrow.views.PointGetToast
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.common.rxbusevent.LoginEvent
import cn.com.elrotor.mobile.common.services.loginutil.UpdateInfoEvent
import cn.com.elrotor.mobile.network.observerv2.BaseObserver
import cn.com.elrotor.mobile.network.xhn.TuiGuangApi
import com.lxj.xpopup.XPopup
import kotlin.jvm.JvmStatic

object PointsApiUtil {

    /**
     *请求积分    传稿件的话要传article classid newsid
     */
    @JvmStatic
    fun requestPointApi(
        pointsRuleId: String,  //积分id
        article: String? = null,
        classId: String? = null,   //稿件栏目id
        newsId: String? = null,    //稿件id
        phaseId: String? = null,   //时期id
        onFailure: ((String?, Int?) -> Unit)? = null,
        onSuccess: ((PointsResponseData) -> Unit)? = null
    ) {
        if(!AppInfoManager.isPointsVisible)
            return

        //判断是否登录
        if (!SharedPreferencesTools.isLoggedIn()) {
            return
        }
        //未完成登录的积分
        if (AppPointsInfo.ruleIdOne == pointsRuleId && SharedPreferencesTools.isPointsLoginComplete()) {
            return
        }

        //添加积分
        val api = TuiGuangApi.getService(UserGrowApiInterface::class.java)

        api.postPoints(
            "v2",
            SharedPreferencesTools.getUserInfoValue("oauth_token"),
            ComposeBaseApplication.context!!.resources.getString(R.string.appid),
            pointsRuleId, article, classId, newsId, phaseId
        )
            .subscribe(BaseObserver(null, object : MvvmNetworkObserver<PointsResponseData>() {

                // onSuccess is invoked once for a response: a success with data calls it in the
                // first two branches, any other rule-1 success or code 80001 in the rule-1 branch.
                override fun onSuccess(t: PointsResponseData, isFromCache: Boolean) {
                    // A normal rule (isSpecialRule 0) with state 1 shows the toast only for
                    // positive points, such as 5 points with its successNote. Zero points shows no
                    // toast but still calls onSuccess.
                    if (t.data != null && t.stateCode == 1 && t.data.isSpecialRule == 0) {
                        if (t.data.points.toInt() > 0) {
                            PointGetToast.show(t.data.successNote, t.data.points.toInt())
                        }
                        onSuccess?.invoke(t)
                    } else {
                        // Special-rule successes that carry data also reach onSuccess here.
                        if (t.data != null && t.stateCode == 1) {
                            onSuccess?.invoke(t)
                        }
                        GsonUtils.toJson(t)
                    }
                    // State 20001 is handled as an expired login: user info is cleared, an info
                    // update and a logged-out LoginEvent are posted, and a long toast is shown.
                    if (t.stateCode == 20001) {
                        SharedPreferencesTools.clearUserInfo(ComposeBaseApplication.context)
                        RxBus.getDefault().post(UpdateInfoEvent(true))
                        Toast.makeText(
                            ComposeBaseApplication.context,
                            R.string.login_expired, Toast.LENGTH_LONG
                        ).show()
                        RxBus.getDefault().post(LoginEvent(false))
                    }
                    val isRuleOne = AppPointsInfo.ruleIdOne == pointsRuleId
                    // Once the login rule is marked complete, later rule-1 calls return at the
                    // guard above.
                    if (isRuleOne && (t.stateCode == 1 || t.stateCode == 80001)) {
                        //登录积分规则配置
                        SharedPreferencesTools.setPointsLoginComplete()
                        if (t.data == null || t.stateCode == 80001) onSuccess?.invoke(t)
                    }

                    // A special-rule success opens the gift dialog with the shop URL, the points
                    // as text and the rule name.
                    if (t.stateCode == 1 && t.data?.isSpecialRule == 1) {
                        showRegisterGiftDialog(
                            t.data.shopUrl,
                            "${t.data.points}",
                            t.data.ruleName
                        );
                    }

                    // The lottery popup is shown only when an activity is in the foreground.
                    // Otherwise it is dropped.
                    if (t.stateCode == 1 && t.data?.lotteryPopInfo != null) {
                        ForegroundManager.getCurrentActivity()?.let {
                            val builder = XPopup.Builder(ForegroundManager.getCurrentActivity())
                            builder.popupInfo.hasShadowBg = true
                            builder.popupInfo.b = false
                            val popup = object: LotteryInfoFullActivityPopupView(ForegroundManager.getCurrentActivity()!!, t.data.lotteryPopInfo!!){
                                override fun handleLotteryPopup() {
                                }
                            }
                            popup.popupInfo = builder.popupInfo
                            popup.show()
                        }
                    }
                }

                // Errors print their trace, then pass their message and code to the caller's
                // onFailure, if one was given.
                override fun onFailure(e: ResponseThrowable) {
                    e.printStackTrace()
                    onFailure?.invoke(e.message, e.code)
                }

            }))
    }

    /**
     * Shown over the foreground activity; with none, nothing is shown.
     */
    fun showRegisterGiftDialog(url: String, pointsNumber: String, taskName: String) {
        val activity = ForegroundManager.getCurrentActivity() ?: return
        val builder = XPopup.Builder(activity)
        builder.popupInfo.J = true
        builder.popupInfo.b = false
        builder.popupInfo.a = false
        builder.popupInfo.hasShadowBg = true

        // This function takes pointsNumber before taskName, but the dialog takes taskName before
        // pointsNumber, so taskName is passed third here and pointsNumber fourth.
        val view = NewRegisterGiftDialog(
            activity,
            url,
            taskName, pointsNumber
        );
        // The builder's popupInfo, with its shadow background, is assigned to the view before
        // show().
        view.popupInfo = builder.popupInfo
        view.show()
    }
}
