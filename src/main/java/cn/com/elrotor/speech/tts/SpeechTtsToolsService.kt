/*
 * Keeps the chosen voice under key voicer in the speech_tts preferences. names and voicers are
 * parallel arrays matched by index. initialize shows a single-choice dialog on the current
 * foreground activity and reports the choice to the callback.
 */
package cn.com.elrotor.speech.tts

import android.app.AlertDialog
import android.content.Context
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.foreground.ForegroundManager
import cn.com.elrotor.mobile.common.services.speech.ISpeechTtsToolsService

/**
 * 讯飞发音人：选择主播，选定的发音人保存在本地
 */
@com.google.auto.service.AutoService(ISpeechTtsToolsService::class)
class SpeechTtsToolsService : ISpeechTtsToolsService {

    private val names = arrayOf("小燕", "小宇", "小峰", "小梅（粤语）")
    private val voicers = arrayOf("xiaoyan", "xiaoyu", "xiaofeng", "xiaomei")

    private val prefs get() = ComposeBaseApplication.appContext.getSharedPreferences("speech_tts", Context.MODE_PRIVATE)

    override fun getVoiceInfo(): Array<String> {
        // A stored value missing from voicers gives -1, which becomes 0. For example "abc" falls
        // back to names[0] and voicers[0].
        val index = voicers.indexOf(prefs.getString("voicer", voicers[0])).coerceAtLeast(0)
        return arrayOf(names[index], voicers[index])
    }

    override fun initialize(callback: (String, String) -> Unit) {
        // With no foreground activity the dialog is skipped and the callback is never called.
        val activity = ForegroundManager.getCurrentActivity() ?: return
        AlertDialog.Builder(activity)
            .setTitle("主播")
            .setSingleChoiceItems(names, voicers.indexOf(getVoiceInfo()[1])) { dialog, which ->
                prefs.edit().putString("voicer", voicers[which]).apply()
                dialog.dismiss()
                // The choice is saved before the callback, so getVoiceInfo() called inside the
                // callback already returns it.
                callback(names[which], voicers[which])
            }
            .show()
    }
}
