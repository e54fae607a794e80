/*
 * Keeps the app's points configuration in memory and awards points for network requests that match
 * configured rules. load fetches the configuration when points are enabled and hands the response
 * to this same object's onSuccess or onFailure. Those callbacks store or clear pointsData and then
 * post a PointsInfoUpdateEvent so listeners re-read it. onSuccess also picks the login rule (id 1)
 * for pointsText and requests the login award. Once registered with PointsInterceptor, the object
 * receives outgoing requests in onRequest, which matches them against the stored rules' appUrl and
 * appMethod.
 */
package cn.com.elrotor.mobile.common.basicdata.usergrow.pointconfig

import android.text.TextUtils
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.mvvm.model.MvvmBaseModel
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.composebase.network.interceptor.PointsInterceptor
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.mobile.common.R
import cn.com.elrotor.mobile.common.api.UserGrowApiInterface
import cn.com.elrotor.mobile.common.api.beans.AppPointsInfoResponseData
import cn.com.elrotor.mobile.common.basicdata.appinfo.AppInfoManager
import cn.com.elrotor.mobile.common.basicdata.usergrow.pointsinfo.PointsInfoUpdateEvent
import cn.com.elrotor.mobile.network.observerv2.BaseObserver
import cn.com.elrotor.mobile.network.xhn.TuiGuangApi
import okhttp3.Request

object AppPointsInfo : MvvmBaseModel<AppPointsInfoResponseData, AppPointsInfoResponseData>(
    false,
    "usergrow_app_points_info_pref_key",
    null,
    initPageNumber = null,
    isRefreshAfterCache = false
),
    PointsInterceptor.RequestCallback {

    val pointsName: String
        get() = if (pointsData != null && pointsData!!.appPointsConfig != null) {
            // When appPointsConfig is present but pointsName is null, this falls back to the
            // default name.
            pointsData!!.appPointsConfig.pointsName ?: "积分"
        } else {
            "积分"
        }

    /**
     * Set only by onSuccess from the rule whose id matches ruleIdOne. It is not cleared when a
     * later load fails or returns no data, so pointsText keeps using it.
     */
    var primaryPointsRule: AppPointsInfoResponseData.PointsRule? = null
    var secondaryPointsRule: AppPointsInfoResponseData.PointsRule? = null

    /**
     * 积分详情
     */
    var pointsData: AppPointsInfoResponseData.Data? = null

    @JvmField
    val ruleIdOne: String = "1" //登录的积分任务id
    @JvmField
    val ruleIdTwo: String = "2"
    @JvmField
    val ruleIdFive: String = "5"
    @JvmField
    val ruleIdFiftyFour: String = "54"
    @JvmField
    val ruleIdFiftyFive: String = "55"

    init {
        // Runs when the object is first accessed, so it is registered with PointsInterceptor only
        // after something touches AppPointsInfo.
        PointsInterceptor.addCallback(this)
    }

    /**
     * Returns the durationPhase of the first rule whose id, as a string, equals ruleId exactly. It
     * returns null with no data, an empty list or no match, and skips null entries and entries
     * without an id.
     */
    fun getRuleUrlById(ruleId: String): String? {
        if (pointsData?.pointsRuleBeanList == null || pointsData!!.pointsRuleBeanList.isEmpty()) {
            return null
        }
        for (rule in pointsData!!.pointsRuleBeanList) {
            if (rule == null) continue
            if (rule.pointsRuleId != null && rule.pointsRuleId.toString() == ruleId) {
                return rule.durationPhase
            }
        }
        return null
    }

    /**
     * 登录成功后获得积分的规则，即规则id为1的规则
     * 格式为 "积分值+ 积分名称"，如"5积分", "10分"
     */
    val pointsText: String
        get() = if (primaryPointsRule != null) {
            // With rule 1 worth 10 points and no configured name, this gives "10积分"; until a rule
            // 1 is loaded it is empty.
            primaryPointsRule!!.points.toString() + pointsName
        } else {
            ""
        }


    /**
     * 有配置的ruleId
     */
    fun hasRuleId(ruleId: String): Boolean {
        // Uses the same exact-string id match as getRuleUrlById.
        if (pointsData?.pointsRuleBeanList == null || pointsData!!.pointsRuleBeanList.isEmpty()) {
            return false
        }
        for (rule in pointsData!!.pointsRuleBeanList) {
            if (rule == null) continue
            if (rule.pointsRuleId != null && rule.pointsRuleId.toString() == ruleId) {
                return true
            }
        }
        return false
    }

    /**
     * 请求积分详情
     */
    override suspend fun load() {
        // 未开启积分功能
        if(!AppInfoManager.isPointsVisible)
            // Returning here leaves pointsData unchanged and posts no event.
            return

        val api = TuiGuangApi.getService(UserGrowApiInterface::class.java)
            // BaseObserver receives this object, so the result arrives in onSuccess or onFailure
            // below. The call throws if the application context is null.
            api.getAppPointsInfo("v2", ComposeBaseApplication.context!!.resources.getString(R.string.appid))
            .subscribe(BaseObserver(null, this))
    }

    /**
     * 请求积分详情数据加载完毕时的回调
     * @param isFromCache 是否从历史缓存中读取的数据
     */
    override fun onSuccess(
        t: AppPointsInfoResponseData,
        isFromCache: Boolean
    ) { //获取积分数据成功
        if (t.data != null) {
            pointsData = t.data
            for (pointsRule in t.data!!.pointsRuleBeanList) {
                if (pointsRule == null) {
                    continue
                }
                // Ids are compared as text, ignoring case; a null id becomes "null" and matches
                // neither rule.
                if (ruleIdOne.equals("${pointsRule.pointsRuleId}", true)) {
                    primaryPointsRule = pointsRule
                    break
                }
                if (ruleIdTwo.equals("${pointsRule.pointsRuleId}", true)) {
                    secondaryPointsRule = pointsRule
                    break
                }
            }
            // PointsApiUtil itself returns early when the user is logged out or the login award is
            // already marked complete.
            if (hasRuleId(ruleIdOne)) {
                //登录时的积分
                PointsApiUtil.requestPointApi(ruleIdOne)
            }
        } else {
            pointsData = null
        }

        // Posted whether or not data came back, as onFailure also does, so subscribers re-read
        // pointsData after each load callback.
        RxBus.getDefault().post(
            PointsInfoUpdateEvent()
        )
    }

    /**
     * 请求积分详情加载失败时的回调
     */
    override fun onFailure(e: ResponseThrowable) {
        e.printStackTrace()
        pointsData = null
        RxBus.getDefault().post(PointsInfoUpdateEvent())
    }

    /**
     * Get 和 post 外网请求添加积分
     */
    override fun onRequest(request: Request?) {
        val requestKey = RequestUtil.buildRequestKey(request)
        if (TextUtils.isEmpty(requestKey)) {
            return
        }
        if (pointsData == null || pointsData!!.pointsRuleBeanList == null) {
            return
        }
        if (pointsData!!.pointsRuleBeanList.isEmpty()) {
            return
        }
        for (rule in pointsData!!.pointsRuleBeanList) {
            if (rule == null) continue
            if (TextUtils.isEmpty(rule.appUrl)) {
                continue
            }
            // Only the first rule whose appUrl occurs in the key and whose appMethod is empty or
            // contains the request method (lower-cased, "get" when unknown) is awarded. For
            // example, appMethod "GET,POST" accepts a POST, because "get,post" contains "post". A
            // URL match with a different method moves on to the next rule.
            if (requestKey!!.contains(rule.appUrl)) {
                //URL匹配，判断METHOD
                if (TextUtils.isEmpty(rule.appMethod) || rule.appMethod.lowercase()
                        .contains(request?.method?.lowercase() ?: "get")
                ) {
                    val requestParams = RequestUtil.encodeParams(request)
                    PointsApiUtil.requestPointApi("${rule.pointsRuleId}", requestParams)
                    break
                }
            }
        }
    }

    override fun isEnabled(): Boolean {
        return AppInfoManager.isPointsVisible
    }

}
