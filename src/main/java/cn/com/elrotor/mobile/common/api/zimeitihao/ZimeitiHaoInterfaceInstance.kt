/*
 * Chooses one Retrofit-backed network configuration when this object is first accessed and builds
 * ZimeitiHaoInterface service proxies from it. The choice depends on application settings and
 * gives one of three base URL pairs (v5, v3 or v4). Every variant adds the same request
 * interceptor.
 */
package cn.com.elrotor.mobile.common.api.zimeitihao

import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.mobile.network.base.RxJavaBaseNetworkApi
import cn.com.elrotor.mobile.network.utils.interceptRequest

import okhttp3.Interceptor

internal object ZimeitiHaoInterfaceInstance {

    /**
     * useV5Api is checked first, so it takes priority over the app id. Only when it is false is
     * ComposeBaseApplication.instance read, and that instance must already be set or the !!
     * throws. The result is kept in a val on the object, so later changes to these settings have
     * no effect.
     */
    val api = if (ComposeBaseApplication.useV5Api) {
        object : RxJavaBaseNetworkApi() {

            override fun getProductionBaseUrl(): String {
                return "https://xhnapi2.elrotor.com.cn/v5/"
            }

            //测试服
            override fun getTestBaseUrl(): String {
                return "https://dev-xhn.elrotor.com.cn/v5/"
            }

            override fun getInterceptor(): Interceptor {
                return Interceptor {
                    it.interceptRequest()
                }
            }
        }
    } else {
        // App id "122" gets the v3 paths on the xhnapi2 and dev-xhn hosts. Every other id gets v4
        // on different hosts.
        if (ComposeBaseApplication.instance!!.getAppId() == "122") {
            object : RxJavaBaseNetworkApi() {


                override fun getProductionBaseUrl(): String {
                    return "https://xhnapi2.elrotor.com.cn/v3/"
                }

                //测试服
                override fun getTestBaseUrl(): String {
                    return "https://dev-xhn.elrotor.com.cn/v3/"
                }

                override fun getInterceptor(): Interceptor {
                    return Interceptor {
                        it.interceptRequest()
                    }
                }
            }
        } else {
            object : RxJavaBaseNetworkApi() {


                override fun getProductionBaseUrl(): String {
                    return "https://api-xhncloud.elrotor.com.cn/v4/"
                }

                //测试服
                override fun getTestBaseUrl(): String {
                    return "https://dev-rmt.elrotor.com.cn/v4/"
                }

                override fun getInterceptor(): Interceptor {
                    return Interceptor {
                        it.interceptRequest()
                    }
                }
            }
        }
    }

    /**
     * By default the coroutine Retrofit is used. Passing false uses the api's other retrofit
     * instance. Each call creates a new proxy from whichever api was chosen above.
     */
    fun create2(isKotlinCoroutine: Boolean = true): ZimeitiHaoInterface {
        val zimeitiHaoInterface = if (isKotlinCoroutine) {
            api.getCoroutineRetrofit().create(ZimeitiHaoInterface::class.java)!!
        } else {
            api.retrofit.create(
                ZimeitiHaoInterface::class.java
            )!!
        }
        return zimeitiHaoInterface
    }
}
