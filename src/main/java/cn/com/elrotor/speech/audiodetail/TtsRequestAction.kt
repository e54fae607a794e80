/*
 * Usable as a plain no-argument function: invoke forwards to requestTtsTools. If VocServiceLoader
 * returns null, nothing is initialized and no error is raised.
 */
package cn.com.elrotor.speech.audiodetail

import cn.com.elrotor.composebase.autoservice.VocServiceLoader
import cn.com.elrotor.mobile.common.services.speech.ISpeechTtsToolsService

/**
 * 加载语音合成工具服务，并传入空回调
 */
object TtsRequestAction : () -> Unit {

    fun requestTtsTools() {
        VocServiceLoader.load(ISpeechTtsToolsService::class.java)?.apply {
            initialize(::onTtsCallback)
        }
    }

    private fun onTtsCallback(onTtsCallbackFinal: String, onTtsCallbackProgress: String) {}

    override fun invoke() {
        requestTtsTools()
    }
}
