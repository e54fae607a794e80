/*
 * Draws the comment button on the home video screen: an icon above a label with the comment count.
 * Tapping the button opens a comment dialog through the comment service. The dialog's show and
 * dismiss callbacks set the shared isShowCommentDialog flag. VideoPlayerCoreComposable reads that
 * same flag to replay the video instead of advancing while the dialog is open.
 */
package cn.com.elrotor.mobile.xhnmedia.videoplay.videoPlayerCompose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import cn.com.elrotor.composebase.autoservice.VocServiceLoader
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.composebase.modifierext.noAnimateClick
import cn.com.elrotor.mobile.common.services.comment.CommentShowCallBack
import cn.com.elrotor.mobile.common.services.comment.ICommentService
import coil.compose.AsyncImage
import com.evnedor.wxhn.newslist.R
import com.evnedor.wxhn.newslist.home.views.video.VideoViewModel

/**
 * @desc： 首页评论区域
 */

@Composable
fun VideoPlayerHomeCommentComposable(
    viewModel: VideoViewModel,
    isShowCommentDialog: MutableState<Boolean>
) {
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .noAnimateClick {
                // Skips opening a dialog while the flag says one is already showing.
                if (!isShowCommentDialog.value) {
                    // When no comment service is loaded, the tap has no effect. The 0 is passed to
                    // the service as given.
                    VocServiceLoader.load(ICommentService::class.java)
                        ?.showCommentDialog(context, viewModel.news_id, 0, object : CommentShowCallBack() {
                            // Setting the flag here, not on tap, ties it to the dialog actually
                            // appearing.
                            override fun show() { isShowCommentDialog.value = true }

                            // Clearing the flag lets the next completion advance to the following
                            // video again.
                            override fun dismiss() { isShowCommentDialog.value = false }
                        })
                }
            },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        AsyncImage(
            model = R.mipmap.icon_witness_comment,
            contentDescription = null,
            modifier = Modifier
                .padding(0.dp, 0.dp, 0.dp, dimenDp(3))
                .width(dimenDp(25)),
        )
        // Falls back to the fixed label when the count is null or empty. The !! is reached only
        // after that check found a non-empty value.
        VocText(
            text = if (viewModel.commentCount.isNullOrEmpty()) "评论" else viewModel.commentCount!!,
            color = Color.White,
            fontSize = dimenSp(11),
            textAlign = TextAlign.Center
        )
    }
}
