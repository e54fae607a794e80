/*
 * Offers a shared instance whose loadNewsPaperPage opens news tab 3 like NewsPaperLoadLambda, but
 * without setting needPermission.
 */
package cn.com.elrotor.mobile.xhnmedia.mediacompose.audio

import cn.com.elrotor.mobile.common.services.SPIInstance

internal class NewsPaperPageLoadLambda {

    fun loadNewsPaperPage() {
        SPIInstance.newsService.openNewsTab(3)
    }

    companion object {
        val instance = NewsPaperPageLoadLambda()
    }
}
