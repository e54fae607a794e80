/*
 * A FrameLayout that hosts one video player, built in code for an embedded Android view, which
 * inflates a layout holding a player container. When playVideo is called, it records the video in
 * history and hands the view model's video package and container to one of two player singletons.
 * The singleton is chosen by sourceType: 0 selects the home player and any other value selects the
 * detail player. The shared sliderPosition state is passed straight through to whichever player
 * runs.
 */
package cn.com.elrotor.mobile.xhnmedia.videoplay.videoPlayerCompose

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.compose.runtime.MutableState
import cn.com.elrotor.composebase.autoservice.VocServiceLoader
import cn.com.elrotor.mobile.common.services.IHistoryService
import com.evnedor.wxhn.newslist.R
import com.evnedor.wxhn.newslist.home.views.video.VideoViewModel

/**
 * The view has only this custom constructor and no (Context, AttributeSet) one, so it can only be
 * created in code, not inflated from XML.
 */
@SuppressLint("ViewConstructor")
class VideoPlayerAndroidView(
    context: Context,
    var viewModel: VideoViewModel?,
    private val sliderPosition: MutableState<Float>,
    private val sourceType: Int = 0,
) : FrameLayout(context) {
    /**
     * When the loader returns null, history recording in playVideo is skipped.
     */
    private val historyService: IHistoryService? = VocServiceLoader.load(IHistoryService::class.java)
    private val playerContainer: FrameLayout

    init {
        // Inflates with attachToRoot false, so the inflated view must be added by hand with
        // addView below.
        val view = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            R.layout.video_android_view,
            this,
            false
        )
        // 初始化播放器所在view
        playerContainer = view.findViewById<FrameLayout>(R.id.player_container)!!
        this.addView(view)


    }

    /**
     * Does nothing when viewModel or its videoPackage is null, and history is written only when
     * newsListString is non-empty.
     */
    fun playVideo() {
        viewModel?.let {
            it.videoPackage?.let { videoPackage->
                // 把当前video放到历史记录
                if (!TextUtils.isEmpty(it.newsListString)) {
                    historyService?.addHistory(it.router.newsId, it.newsListString)
                }
                // For example, sourceType 1, or any other non-zero value, falls through to the
                // detail player.
                if (sourceType == 0) {
                    VideoHomePlayer.getInstance().play(
                        context,
                        videoPackage,
                        playerContainer,
                        isLiveVideo = viewModel?.isLiveVideo() == true,
                        isVertical = true,
                        autoPlay = true,
                        sliderPosition = sliderPosition
                    )
                } else {
                    VideoDetailPlayer.getInstance().play(
                        context,
                        videoPackage,
                        playerContainer,
                        isLiveVideo = viewModel?.isLiveVideo() == true,
                        isVertical = true,
                        autoPlay = true,
                        sliderPosition = sliderPosition
                    )
                }
            }

        }
    }
}
