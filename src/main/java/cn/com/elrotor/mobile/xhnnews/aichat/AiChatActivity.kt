/*
 * Builds an agent chat screen in Compose on top of a base activity. A lazily obtained view model
 * supplies the agent name, chat list, bottom bar and voice state, and the activity ties its
 * lifecycle to it by stopping audio on pause and releasing it on destroy. composableContent draws
 * a background image, then stacks the action bar and chat content below padding equal to the
 * status bar height. While the voice button is in the Pressing state, that stack becomes invisible
 * so only the voice overlay shows, and a keyed effect starts speech recognition.
 */
package cn.com.elrotor.mobile.xhnnews.aichat

import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.lifecycle.ViewModelProvider
import cn.com.elrotor.composebase.composables.ImmerseComposable
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.composebase.modifierext.noAnimateClick
import cn.com.elrotor.composebase.modifierext.parseColor
import cn.com.elrotor.composebase.mvvm.view.BaseComposeActivity
import cn.com.elrotor.mobile.common.utils.Tools
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.wxhn.statistical.Monitor
import cn.com.elrotor.mobile.xhnnews.R
import cn.com.elrotor.mobile.xhnnews.aichat.model.AiChatComposeModel
import cn.com.elrotor.mobile.xhnnews.aichat.views.AiChatBottomBar
import cn.com.elrotor.mobile.xhnnews.aichat.views.AiChatListComposable
import cn.com.elrotor.mobile.xhnnews.aichat.views.SendVoiceComposable
import cn.com.elrotor.mobile.xhnnews.aichat.views.VoiceButtonState
import cn.com.elrotor.speech.asr.AsrUtils

/**
 * @description 智能体对话页
 */
class AiChatActivity : BaseComposeActivity() {

    /**
     * The lazy wrapper means ViewModelProvider is queried only on first access, so the model is
     * never requested before the activity exists.
     */
    private val viewModelLazy = lazy {
        ViewModelProvider(this).get(AiChatComposeModel::class.java)
    }

    val viewModel: AiChatComposeModel
        get() = viewModelLazy.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Records the open event on every creation, including recreations after a configuration
        // change.
        Monitor.getInstance().onEvent("aiagent_open", null)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Reading viewModel here creates the model through the lazy wrapper if nothing accessed it
        // earlier.
        viewModel.release()
    }

    override fun onPause() {
        super.onPause()
        // Audio is halted each time the activity leaves the foreground, and this activity has no
        // matching restart in onResume.
        viewModel.stopAudio()
    }

    @Composable
    override fun drawActionBar() {
        Row(
            modifier = Modifier.height(dimenDp(36)).fillMaxWidth().padding(start = dimenDp(9), end = dimenDp(13)),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            VocAsyncImage(
                R.mipmap.ic_ai_chat_close,
                modifier = Modifier.height(dimenDp(25)).width(dimenDp(25)).noAnimateClick {
                    // Finishing leads to onPause and onDestroy above, so audio stops and the model
                    // is released.
                    finish()
                },
                contentScale = ContentScale.Inside
            )
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.Center,
            ) {
                // A null agent leaves the title as an empty string rather than failing.
                val agentName = viewModel.agent.value
                VocText(
                    text = agentName?.agentName ?: "",
                    color = "#1D3152".parseColor(),
                    fontSize = dimenSp(15),
                    fontWeight = FontWeight.Bold,
                )
            }
            VocAsyncImage(
                R.mipmap.ic_ai_chat_clean,
                contentDescription = "清空对话",
                modifier = Modifier.height(dimenDp(15)).width(dimenDp(16)).noAnimateClick {
                    // The clean icon only delegates to the model, and the list and title redraw
                    // from whatever state the model exposes afterwards.
                    viewModel.clearChat()
                },
                contentScale = ContentScale.Inside
            )
        }

    }

    @Composable
    override fun composeContent() {
        Column(
            Modifier
                .fillMaxSize()
                .padding(top = dimenDp(13))
                .navigationBarsPadding()
        ) {
            // The weight of 1f gives the list all height left over by the bottom bar, so the bar
            // stays pinned to the bottom above the navigation bar padding.
            AiChatListComposable(
                Modifier
                    .fillMaxWidth()
                    .padding(start = dimenDp(13), end = dimenDp(13))
                    .weight(1f),
                viewModel
            )
            AiChatBottomBar(viewModel)
        }
    }

    @Composable
    override fun composableContent() {
        val context = LocalContext.current
        val density = LocalDensity.current
        // The status bar height is converted from pixels to dp and used as top padding, so the
        // action bar clears the status bar while the background image still starts at the top.
        val actionBarHeight = with(density) { Tools.getStatusBarHeight(context).toDp() }

        ImmerseComposable(false, false) {
            Box(
                Modifier.background("#F5F7F8".parseColor())
            ) {

                VocAsyncImage(
                    R.mipmap.bg_ai_chat,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(dimenDp(221)),
                    contentScale = ContentScale.Crop
                )

                // Alpha hides the content without removing it from layout, so nothing shifts when
                // the voice overlay appears or disappears.
                Column(
                    Modifier
                        .fillMaxSize()
                        .padding(top = actionBarHeight)
                        .alpha(
                            if (viewModel.voiceButtonState().value == VoiceButtonState.Pressing) {
                                0f
                            } else {
                                1f
                            }
                        )
                ) {
                    drawActionBar()
                    composeContent()
                }
                // It is declared after the column, so the Box draws it on top of the chat content.
                SendVoiceComposable(
                    viewModel.voiceButtonState(),
                    viewModel.sendVoiceInfo(),
                )
            }


        }
        // 按住语音按钮时启动语音识别
        LaunchedEffect(viewModel.voiceButtonState().value) {
            // The effect restarts whenever the state value changes, but listening starts only on
            // entering Pressing, and leaving that state does not stop recognition here.
            if (viewModel.voiceButtonState().value == VoiceButtonState.Pressing) {
                AsrUtils.startListening()
            }
        }
    }
}
