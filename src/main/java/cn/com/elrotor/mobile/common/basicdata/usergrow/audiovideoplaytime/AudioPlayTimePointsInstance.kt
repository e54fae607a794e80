/*
 * Counts listening time for the audio points rule. uploadPlayTime is called repeatedly during
 * playback and reports once per three minutes measured from the start mark. release resets the
 * mark once playback has stopped.
 */
package cn.com.elrotor.mobile.common.basicdata.usergrow.audiovideoplaytime

import android.app.Activity
import android.os.SystemClock
import cn.com.elrotor.mobile.common.basicdata.usergrow.pointconfig.AppPointsInfo
import cn.com.elrotor.mobile.common.basicdata.usergrow.pointconfig.PointsApiUtil
import cn.com.elrotor.mobile.common.services.SPIInstance

/**
 * 听新闻积分（积分规则 54“收听音频满 3 分钟”）：从上次上报（或首次收听）算起收听满 3 分钟时上报领取
 */
object AudioPlayTimePointsInstance {
    private const val MIN_PLAY_TIME = 3 * 60 * 1000L

    private var since = 0L

    fun uploadPlayTime(activity: Activity) {
        val now = SystemClock.elapsedRealtime()
        // The first call only starts the clock. At 10,000 ms, since becomes 10,000; a later call
        // at 190,000 ms is 180,000 ms on, so it reports.
        if (since == 0L) {
            since = now
            return
        }
        if (now - since >= MIN_PLAY_TIME && AppPointsInfo.hasRuleId(AppPointsInfo.ruleIdFiftyFour)) {
            since = now
            PointsApiUtil.requestPointApi(AppPointsInfo.ruleIdFiftyFour, phaseId = AppPointsInfo.getRuleUrlById(AppPointsInfo.ruleIdFiftyFour))
        }
    }

    /** 播放页关闭时已不在播放：下次收听重新计时 */
    fun release(activity: Activity) {
        if (SPIInstance.audioPlayerService?.isPlaying() != true) {
            since = 0L
        }
    }
}
