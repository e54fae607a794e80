/*
 * Declares how callers open a short-video recording page or open a short video by id.
 */
package cn.com.elrotor.mobile.common.services.shortvideo

import android.content.Context

interface IShortVideoService {
    /**
     * Every option except context defaults to an empty string or zero.
     */
    fun startVideoRecordSimplePage(
        context: Context,
        upload_scene: String = "",
        record_config_max_duration: Int = 0,
        file_name: String = "",
        short_video_watermark: String = ""
    )

    fun openShortVideo(context: Context, id: String, autoPlay: Boolean)
}
