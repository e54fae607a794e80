/*
 * Wraps a ServiceData as a no-argument function usable as a callback. Each invocation opens the
 * data's url through the umeng service.
 */
package cn.com.elrotor.mobile.xhnsearch.search

import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.xhnsearch.api.beans.ServiceData


internal class RecommendServiceOpener(it: ServiceData) : () -> Unit {
    override fun invoke() = openService()

    private val serviceData = it

    fun openService() {
        SPIInstance.umengService.openLink(ComposeBaseApplication.appContext, serviceData.url)
    }
}
