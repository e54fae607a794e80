/*
 * Holds the state for one banner: the list of News_ad entries, a selected index, display text and
 * image, and a player state that Compose reads. As a BaseVideoView state listener, it copies
 * player-state changes into that observable value.
 */
package com.evnedor.wxhn.newslist.home.views.banner

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.mobile.common.customview.BaseViewModel
import cn.com.elrotor.mobile.common.db.tables.News_ad
import com.evnedor.wxhn.newslist.R
import xyz.doikki.videoplayer.player.BaseVideoView

class BannerViewModel : BaseViewModel(), BaseVideoView.OnStateChangeListener {
    public var data: ArrayList<News_ad> = arrayListOf()
    /**
     * Starts at -1, before any valid list index.
     */
    public var currentIndex = -1
    /**
     * Resolved once per instance from an application boolean resource: "4" when it is true,
     * otherwise an empty string.
     */
    public var videoType = if (ComposeBaseApplication.appContext.resources.getBoolean(R.bool.isBenShiPin)) "4" else ""

    public var imageUrl: String? = ""
    public var title: String? = ""
    public var playerState: MutableState<Int> = mutableStateOf(0)
    override fun onPlayStateChanged(playState: Int) {

    }

    /**
     * playerState is a Compose MutableState, so this write triggers recomposition of anything
     * reading it; play-state callbacks are ignored above.
     */
    override fun onPlayerStateChanged(playerState: Int) {
        this.playerState.value = playerState
    }
}
