package cn.com.elrotor.mobile.common.services.audiorecord

import androidx.appcompat.app.AppCompatActivity

/**
 * Contract for a recorder. The activity is a required parameter placed after the defaulted
 * callback, so callers that omit the callback must pass the activity by name.
 */
interface IAudioRecorderService {
    /**
     * 开始录音
     * @param fileName 录音文件存储的文件路径
     * @param type 录音文件类型
     * @param rate 录音采样率
     * @param maxDuration 最大录制时长
     * @param webViewCallback 用于回调流数据
     * */
    fun begin(
        fileName: String,
        type: String,
        rate: Int,
        maxDuration: Int,
        webViewCallback: ((String) -> Unit)? = null,
        activity: AppCompatActivity
    )

    // 停止录音
    fun stopRecord(needSaveFile: Boolean)
    // 暂停录音
    fun pause()
    // 恢复录音
    fun resume()
    // 销毁录音机
    fun destroy()
}
