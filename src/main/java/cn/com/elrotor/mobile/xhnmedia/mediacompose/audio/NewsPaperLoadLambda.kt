/*
 * Offers a shared instance whose loadNewsPaper asks the news service to open tab 3 with
 * needPermission set to true.
 */
package cn.com.elrotor.mobile.xhnmedia.mediacompose.audio

import cn.com.elrotor.mobile.common.services.SPIInstance

internal class NewsPaperLoadLambda {

    fun loadNewsPaper() {
        SPIInstance.newsService.openNewsTab(3, needPermission = true)
    }

    companion object {
        val instance = NewsPaperLoadLambda()
    }
}
