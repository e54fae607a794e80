/*
 * Holds the class id of a witness channel on a BaseViewModel so it can travel in a list of view
 * models.
 */
package cn.com.elrotor.mobile.xhnmedia.mediacompose.witness.model.home

import cn.com.elrotor.mobile.common.customview.BaseViewModel

/**
 * 目击者频道：按频道 id 列出视频
 */
class WitnessChannelViewModel : BaseViewModel() {
    var classID: String? = null
}
