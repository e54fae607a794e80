/*
 * Offers a shared instance whose loadNews asks the news service to open tab 0.
 */
package cn.com.elrotor.mobile.xhnmedia.mediacompose.audio

import cn.com.elrotor.mobile.common.services.SPIInstance

internal class Hour24NewsLambda {

    fun loadNews() {
        SPIInstance.newsService.openNewsTab(0)
    }

    companion object {
        val instance = Hour24NewsLambda()
    }
}
