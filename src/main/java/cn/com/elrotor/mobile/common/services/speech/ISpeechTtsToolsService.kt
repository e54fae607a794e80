package cn.com.elrotor.mobile.common.services.speech

/** 语音合成工具：发音人 */
interface ISpeechTtsToolsService {
    /** 当前发音人：[名称, 发音人参数] */
    fun getVoiceInfo(): Array<String>

    /** 选择发音人，选定后回调（名称, 发音人参数） */
    fun initialize(callback: (String, String) -> Unit)
}
