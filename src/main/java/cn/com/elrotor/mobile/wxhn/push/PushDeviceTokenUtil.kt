/*
 * Reports the push token to the server when the app moves to the foreground or background, when a
 * login or push-state event arrives, and when connectivity returns before any submit has
 * succeeded. Each report builds a PushDataBean from the root state and a call type code, turns it
 * into JSON, encrypts it with SM2 using a key from Jni, hex-encodes it, and posts it as plain text
 * from GlobalScope. The init block registers the object with ForegroundManager and RxBus. Only a
 * successful response sets the preference flag that later inits check.
 */
package cn.com.elrotor.mobile.wxhn.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.foreground.ForegroundListener
import cn.com.elrotor.composebase.foreground.ForegroundManager
import cn.com.elrotor.composebase.network.kotlincoroutine.networkresponse.NetworkResponse
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.composebase.rxbus.Subscribe
import cn.com.elrotor.composebase.utils.GsonUtils
import cn.com.elrotor.composebase.utils.RootUtil
import cn.com.elrotor.jni.Jni
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.common.rxbusevent.LoginEvent
import cn.com.elrotor.mobile.common.rxbusevent.UPushStateEvent
import cn.com.elrotor.mobile.network.xhn.PushCoroutineApi
import cn.com.elrotor.mobile.wxhn.push.api.NetworkUtil
import cn.com.elrotor.mobile.wxhn.push.api.PushApiInterface
import cn.com.elrotor.mobile.wxhn.push.api.PushDataBean
import cn.hutool.crypto.SmUtil
import cn.hutool.crypto.asymmetric.KeyType
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.bouncycastle.crypto.engines.SM2Engine
import org.bouncycastle.util.encoders.Hex
import java.util.ArrayList

object PushDeviceTokenUtil : ForegroundListener {
    /**
     * Set to 1 when RootUtil reports a rooted device, otherwise 0; it is computed once in init and
     * passed into every PushDataBean.
     */
    var rootState = 0
    /**
     * These network fields are read when the object is first accessed and are refreshed in
     * onBackground.
     */
    var wifiName: String = NetworkUtil.getWifiName()
    /**
     * Throws if the application context is still null when the object is first touched.
     */
    var operatorName: String = (ComposeBaseApplication.context!!.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).getNetworkOperatorName()
    var networkInfo: String = NetworkUtil.getNetworkInfo()
    private val TAG = "PushDeviceTokenUtil"

    private const val SUBMIT_SUCCESS_KEY = "device_token_submit_success"

    init {
        ForegroundManager.addListener(this)
        RxBus.getDefault().register(this)
        // The connectivity receiver is only registered while no submit has succeeded, so process
        // starts after a stored success skip it.
        if (!SharedPreferencesTools.getCommonBoolean(SUBMIT_SUCCESS_KEY, false)) {
            val intentFilter = IntentFilter()
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            val networkReceiver = PushDeviceTokenUtil.NetworkReceiver()
            ComposeBaseApplication.context!!.registerReceiver(networkReceiver, intentFilter)
        }
        // 是否ROOT
        rootState = if (RootUtil.isRooted()) 1 else 0
    }




    /**
     * Returning false keeps this listener active for every foreground and background change.
     */
    override fun isIgnored(): Boolean {
        return false
    }

    override fun onForeground() {
        reportToken("1")
    }

    override fun onBackground() {
        // Network details are refreshed here, before the call type "0" background report.
        wifiName = NetworkUtil.getWifiName()
        operatorName =
            (ComposeBaseApplication.context!!.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).getNetworkOperatorName()
        networkInfo = NetworkUtil.getNetworkInfo()
        reportToken("0")
    }

    @Subscribe
    fun onLoginEvent(item: LoginEvent?){
        reportToken("2")
    }

    @Subscribe
    fun onUPushStateEvent(item: UPushStateEvent?){
        reportToken("3")
    }

    /**
     * Returns a new list without the entries whose request_time equals timeSlot, and leaves the
     * input unchanged; for example, times A, B, A filtered by A leave only B.
     */
    fun filterByTimeSlot(timeSlot: String, dataList: ArrayList<PushDataBean>): ArrayList<PushDataBean> {
        return ArrayList(dataList.filter {
            it.request_time != timeSlot
        })
    }


    /** 刷新上报推送 token（同意隐私协议后，应用在前台） */
    fun refreshDeviceToken() {
        reportToken("1")
    }

    fun reportToken(callType: String) {
        // Only failures while building or encrypting are caught here; exceptions thrown inside the
        // launched coroutine are not covered.
        try {
            val dataBean = PushDataBean(rootState)
            dataBean.call_type = callType
            val requestInfo = GsonUtils.toJson(dataBean)
            // The SM2 object gets only a public key from native code, with no private key, so it
            // is used only to encrypt.
            val sm = SmUtil.sm2(null, Jni().pKeyFromJNI())
            // C1C3C2 fixes the ciphertext layout the receiving side must parse.
            sm.setMode(SM2Engine.Mode.C1C3C2)
            val signBytes = sm.encrypt(
                requestInfo, KeyType.PublicKey
            )

            // The request runs on GlobalScope, so it is not tied to any lifecycle, and reportToken
            // returns before the response arrives.
            GlobalScope.launch {
                when (val result = PushCoroutineApi.service(PushApiInterface::class.java).pushToken("v4", String(Hex.encode(signBytes)).toRequestBody("text/plain".toMediaType()))) {
                    is NetworkResponse.Success -> {
                        result.body.run {
                            GsonUtils.toJson(this)
                        }
                        // Only Success stores the flag, so failed reports leave the connectivity
                        // receiver registered on the next init.
                        SharedPreferencesTools.putCommonBoolean(SUBMIT_SUCCESS_KEY, true)
                    }
                    is NetworkResponse.ApiError -> {
                        result.body.run {
                            GsonUtils.toJson(this)
                        }
                    }
                    is NetworkResponse.NetworkError -> {
                        result.error.run {
                            GsonUtils.toJson(this)
                        }
                    }
                    is NetworkResponse.UnknownError -> {
                        result.error.run {
                            GsonUtils.toJson(this)
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            // Failures while building or encrypting the report are ignored
        }
    }

    class NetworkReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A report is sent only when an active network exists and is available, so disconnect
            // broadcasts are skipped.
            if (intent.action == ConnectivityManager.CONNECTIVITY_ACTION) {
                val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val networkInfo = connectivityManager.activeNetworkInfo
                if (networkInfo != null && networkInfo.isAvailable) {
                    // Call type "4" marks a report triggered by a connectivity change, alongside
                    // "0" background, "1" foreground, "2" login and "3" push state.
                    reportToken("4")
                }
            }
        }

    }
}
