/*
 * Screen that lists the live streams on air for the module_id passed in the intent. A
 * TipsComposable switches between loading, empty, error and content. The content is a LazyColumn
 * driven by a snapshot state list. load sets the loading state, asks LiveApi, then either replaces
 * the list and picks EMPTY or SUCCESS, or sets ERROR. Retry calls load again.
 */
package cn.com.elrotor.mobile.xhnmedia.live.ui.living

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.composebase.modifierext.noAnimateClick
import cn.com.elrotor.composebase.modifierext.parseColor
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.composebase.tips.TipsComposable
import cn.com.elrotor.composebase.tips.TipsState
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.common.views.livestateview.LiveStatusType
import cn.com.elrotor.mobile.network.observerv2.BaseObserver
import cn.com.elrotor.mobile.xhnmedia.live.api.LiveApi
import cn.com.elrotor.mobile.xhnmedia.live.beans.LiveItem
import cn.com.elrotor.mobile.xhnmedia.live.beans.LiveListBean
import com.evnedor.wxhn.newslist.home.views.newsnormal.LiveStatusComposable

/**
 * 正在直播列表页（extra module_id）：每场直播的封面和标题，点击打开直播页
 */
class VideoLivingActivity : AppCompatActivity() {

    /**
     * Starts in LOADING so the first frame shows the loader before any response.
     */
    private val tipsState = mutableStateOf(TipsState.LOADING)
    /**
     * A snapshot state list, so clear and addAll in load recompose the LazyColumn without extra
     * state.
     */
    private val lives = mutableStateListOf<LiveItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            Column(Modifier.fillMaxSize().background(Color.White)) {
                VocText(
                    text = "正在直播", modifier = Modifier.padding(13.dimenDp), color = "#131516".parseColor(),
                    fontSize = 17.dimenSp, fontWeight = FontWeight.Bold
                )
                // onRetry reruns load, which first puts the state back to LOADING.
                TipsComposable(tipsState, onRetry = { load() }) {
                    LazyColumn(Modifier.fillMaxSize()) {
                        items(lives) { live ->
                            Column(Modifier.padding(horizontal = 13.dimenDp, vertical = 9.dimenDp).noAnimateClick {
                                // Each item opens its playerPageUrl through the news service; an
                                // empty URL is passed on unchanged.
                                SPIInstance.newsService.openNewsDetail(live.playerPageUrl)
                            }) {
                                Box(Modifier.fillMaxWidth().height(166.dimenDp).clip(RoundedCornerShape(3.dimenDp))) {
                                    VocAsyncImage(model = live.cover, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
                                    // Every item carries the living badge, since this list only
                                    // holds streams that are on air.
                                    LiveStatusComposable(LiveStatusType.LiveSateLiving.value, this)
                                }
                                VocText(text = live.title, modifier = Modifier.padding(top = 5.dimenDp), color = "#131516".parseColor(), fontSize = 16.dimenSp, maxLines = 2)
                            }
                        }
                    }
                }
            }
        }
        // The first request starts after setContent, so the loader is already in place when state
        // changes arrive.
        load()
    }

    private fun load() {
        tipsState.value = TipsState.LOADING
        // A missing module_id extra gives null, and LiveApi documents that null means the
        // audio-visual page's live module.
        LiveApi.getLivingList(intent.getStringExtra("module_id"), BaseObserver(null, object : MvvmNetworkObserver<LiveListBean>() {
            override fun onSuccess(t: LiveListBean, isFromCache: Boolean) {
                lives.clear()
                lives.addAll(t.data.list ?: emptyList())
                // An empty or null list shows EMPTY, for example no items from the server, and one
                // or more items show SUCCESS.
                tipsState.value = if (lives.isEmpty()) TipsState.EMPTY else TipsState.SUCCESS
            }

            override fun onFailure(e: ResponseThrowable) {
                // The list from an earlier success is left in place; only the tips state turns to
                // ERROR.
                tipsState.value = TipsState.ERROR
            }
        }))
    }
}
