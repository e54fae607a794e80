/*
 * Packages a monitoring event and its params as JSON, encrypts it with SM2 in C1C3C2 mode using a
 * public key supplied by native code, and sends the ciphertext from a background coroutine. Any
 * failure is silently dropped.
 */
package cn.com.elrotor.mobile.wxhn.statistical

import cn.com.elrotor.composebase.utils.GsonUtils
import cn.com.elrotor.composebase.utils.RootUtil
import cn.com.elrotor.jni.Jni
import cn.hutool.crypto.SmUtil
import cn.hutool.crypto.asymmetric.KeyType
import cn.hutool.crypto.asymmetric.SM2
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.bouncycastle.crypto.engines.SM2Engine

object MonitorActionUtil {
    const val logTag = "MonitorActionUtil"

    fun addAction(event_id:String,params: Map<String, String>?){
        try {
            // Only a LinkedHashMap gets the emulator flag, and the flag is written into the
            // caller's own map; other map types are sent unchanged.
            if (params is LinkedHashMap){
                params["emulator_status"] = if (RootUtil.isEmulator()) "1" else "0"
            }
            val monitorDataBean = MonitorDataBean()
            monitorDataBean.event_id = event_id
            monitorDataBean.params = params
            val paramJson = GsonUtils.toJson(monitorDataBean)
            val sm2: SM2 = SmUtil.sm2(null, Jni().pKeyFromJNI())
            sm2.setMode(SM2Engine.Mode.C1C3C2)
            val encrypt = sm2.encrypt(paramJson, KeyType.PublicKey)
            GlobalScope.launch {
                sendMonitorData(encrypt)
            }
        }catch (e:Throwable){
            // 上报失败时忽略异常
        }
    }

}
