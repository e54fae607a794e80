package cn.com.elrotor.mobile.common.beans

/** 见证视频 */
class Witness {
    var id: String? = null
}
