/*
 * Declares opening a video page and saving a watch record, all of whose fields, including seconds
 * and duration, are nullable strings.
 */
package cn.com.elrotor.mobile.common.services.video

import android.content.Context

/**
 * @name cn.com.elrotor.mobile.common.services.video
 */

interface IVideoService {
    fun openVideoPage(mContext: Context?)
    fun saveWatchRecord(
        tid: String?, vid: String?, class_id: String?, is_finished: String?, play_seconds: String?, duration: String?
    )
}
