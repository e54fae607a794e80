package cn.com.elrotor.mobile.xhnmedia.mediacompose.audio.bean

/** 音频页的精选栏目 */
class AudioChannelViewModel(
    val id: String,
    val name: String,
    val intro: String,
    val pictureUrl: String,
    /** 最近更新时间（毫秒） */
    val lastTime: Long,
    /** 期数 */
    val total: Int
)
