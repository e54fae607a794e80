/*
 * Fetches recommended services for the given strings and, on a successful response with non-empty
 * data, caches the response body as JSON, replaces the activity's serviceList and sets show to
 * true; failures and empty results change none of these.
 */
package cn.com.elrotor.mobile.xhnsearch.search

import androidx.compose.runtime.MutableState

import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.network.kotlincoroutine.networkresponse.NetworkResponse
import cn.com.elrotor.composebase.utils.GsonUtils
import cn.com.elrotor.mobile.common.livedata.ChangeCityColumnLiveData
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.network.xhn.XhnRmtApi
import cn.com.elrotor.mobile.xhnsearch.api.XhnRmtSearchApiInterface

internal class RecommendServicesLoader(
    private val list: ArrayList<String>,
    private val activity: SearchActivityV2,
    private val show: MutableState<Boolean>
) {
    suspend fun load() {
        val xhnRmtSearchApiInterface =
            XhnRmtApi.getService(XhnRmtSearchApiInterface::class.java)
        when (val response = xhnRmtSearchApiInterface.getRecommendServices(
            ComposeBaseApplication.instance!!.getAppId(),
            ChangeCityColumnLiveData.getCityColumnId(),
            GsonUtils.toJson(list)
        )) {
            is NetworkResponse.Success -> {
                // Null or empty data is handled like a failure, so an earlier cached value and
                // list are kept.
                response.body.data?.takeIf { it.isNotEmpty() }?.let {
                    // Cache the fetched list before showing it
                    SharedPreferencesTools.putCommonString(
                        activity.serviceListPrefKey,
                        GsonUtils.toJson(response.body)
                    )
                    // Clearing first makes the new result replace the shown items rather than
                    // extend them.
                    activity.serviceList.clear()
                    activity.serviceList.addAll(response.body.data!!)
                    // Raised only after the list is filled, so anything observing show sees the
                    // new items.
                    show.value = true
                }
            }
            else -> {}
        }
    }
}
