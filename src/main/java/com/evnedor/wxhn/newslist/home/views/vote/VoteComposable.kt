/*
 * Renders a vote card for a news list and wires its voting, liking, commenting and sharing
 * actions. VoteComposable draws the header, description, original-link row, status line and action
 * bar. For the voting area it picks PKVotesViewComposable (type 0, two sides) or
 * VotesViewComposable (any other type, a list of options). Both voting views mark the vote in
 * SharedPreferencesTools, set the chosen options' isSelected, and then call voteNews. voteNews
 * builds the id string and submits it through INewsService. State is shared through the model's
 * mutable values (isSelected, hasSelected, percent, voteCount, ratio), the per-news preference
 * flags read on every composition, and the top-level leftWeight/rightWeight.
 */
package com.evnedor.wxhn.newslist.home.views.vote

import android.annotation.SuppressLint
import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.MutableLiveData
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.autoservice.VocServiceLoader
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.composebase.newslist.composablemanager.INewsListComposableService
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.composebase.theme.AppTheme
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.common.services.IntentUtil
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.services.comment.CommentShowCallBack
import cn.com.elrotor.mobile.common.services.comment.ICommentService
import cn.com.elrotor.mobile.common.services.xhnnews.INewsService
import cn.com.elrotor.mobile.common.utils.DateUtil
import cn.com.elrotor.mobile.common.utils.FontSizeUtil
import cn.com.elrotor.mobile.network.observerv2.BaseObserver
import cn.com.elrotor.mobile.videoplayer.VideoPlayer
import com.evnedor.wxhn.newslist.R
import com.google.auto.service.AutoService
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 投票卡片，通过 AutoService 注册，列表按 VoteComposableModel 的类名找到它
 */
@AutoService(INewsListComposableService::class)
class VoteComposable : INewsListComposableService<VoteComposableModel> {
    /**
     * The key is the model's fully qualified JVM class name, so renaming or moving
     * VoteComposableModel changes it.
     */
    override val type: String = VoteComposableModel::class.java.name

    @OptIn(ExperimentalFoundationApi::class)
    override val content: @Composable (VoteComposableModel) -> Unit = { VoteComposable(it) }
}

/**
 * Joins the voteIds of every selected option with commas and submits them in one request. Example:
 * options with ids "3" (selected), "5" (not) and "7" (selected) give "3,7". Callers set isSelected
 * before calling, because the selection is read only here. The result is handled only through the
 * response's onVoteTransform.
 */
fun voteNews(item: VoteComposableModel) {
    var vids = ""
    // A null option list adds nothing, leaving vids empty.
    item.voteItems?.forEach {
        if (it.isSelected.value) {
            // The per-option flag is written while the ids are collected, before the request is
            // sent. The choice therefore stays recorded locally whatever the server answers.
            SharedPreferencesTools.setVoteFlagWithId(item.newsId, it.voteId)
            // The first id goes in without a leading comma; each later one is prefixed with a
            // comma.
            vids += if (vids.isEmpty()) {
                it.voteId
            } else {
                "," + it.voteId
            }
        }
    }
    // The news service is looked up on every call rather than held.
    val newsService = VocServiceLoader.load(INewsService::class.java)
    // onFailure is empty, so a failed request leaves the local flags and selection exactly as they
    // were set before the call.
    val observer = object : MvvmNetworkObserver<VocBaseResponse>() {
        override fun onFailure(e: ResponseThrowable) {

        }

        // The Disposable returned by subscribe is dropped, which is why the lint check is
        // suppressed.
        @SuppressLint("CheckResult")
        override fun onSuccess(t: VocBaseResponse, isFromCache: Boolean) {
            // Moves the response onto the io scheduler so that onVoteTransform(item) runs off the
            // main thread. The main-thread subscriber does nothing further.
            Observable.just(t).observeOn(Schedulers.io()).doOnNext {
                t?.onVoteTransform(item)
            }.observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                }

        }

    }
    // The MVVM observer is wrapped in a BaseObserver before being handed to the service.
    newsService.submitVote(item.newsId, vids, BaseObserver(null, observer))
}

/**
 * These weights are top-level and shared by every PK card. Each composition of
 * PKVotesViewComposable overwrites them. The animateFloat target lambdas read whatever value they
 * hold when evaluated.
 */
var leftWeight: Float = 0.5f;
var rightWeight: Float = 0.5f;

@SuppressLint("UnusedTransitionTargetStateParameter")
@Composable
fun PKVotesViewComposable(item: VoteComposableModel){
    // Reads the first two entries of voteItemList, so the list needs at least two items with
    // non-null weights. A weight of zero or less becomes 0.15, because Compose's weight modifier
    // requires a value above zero. Example: weights 1.0 and 0 become 1.0 and 0.15, so the left bar
    // takes about 87% of the row left after the spacer.
    if(item.voteItemList[0]?.weight!! > 0f){
        leftWeight = item.voteItemList[0]?.weight!!
    }else
        leftWeight = 0.15f
    if(item.voteItemList[1]?.weight!! > 0f){
        rightWeight = item.voteItemList[1]?.weight!!
    }else
        rightWeight = 0.15f

    // Starts in Later when this user has already voted or status is 2, otherwise in Before.
    // Clicking a bar advances it through nextState.
    var boxState by remember {
        mutableStateOf(if (SharedPreferencesTools.isVoteFlagSet(item.newsId) || item.status == 2) BoxState.Later else BoxState.Before)
    }
    // This single transition drives every animated weight and dimension below, so they all move
    // together when boxState changes.
    val transitionData = updateTransition(boxState, label = "")
    // The labels inside the bars start hidden and animate in on first composition, but only for a
    // card not yet voted on and not in status 2. A click later flips the target relative to
    // currentState to hide them.
    val showAfterVote = remember {
        MutableTransitionState(false).apply {
            targetState = !SharedPreferencesTools.isVoteFlagSet(item.newsId) && item.status != 2
        }
    }
    // Mirrors showAfterVote with the opposite target. It controls the result row above the bars,
    // which is visible once voted or when status is 2.
    val animationState = remember {
          MutableTransitionState(false).apply {
              targetState = SharedPreferencesTools.isVoteFlagSet(item.newsId) || item.status == 2
          }
    }
    // While the transition's current state is Before, both sides target 0.5 and the bars split
    // evenly. Otherwise the target is the shared leftWeight.
    val leftWeight1 by transitionData.animateFloat(transitionSpec = { tween() }, label = "") { _ ->
        if (transitionData.currentState == BoxState.Before) 0.5f else leftWeight
    }
    // Mirror of leftWeight1 for the right side, reading the shared rightWeight.
    val rightWeight1 by transitionData.animateFloat(transitionSpec = { tween() }, label = "") { _ ->
        if (transitionData.currentState == BoxState.Before) 0.5f else rightWeight
    }
    // All dimensions below come from the current BoxState and are sized from the 320-wide design
    // to the screen width.
    val leftHeight by transitionData.animateDp(
        label = "",
        transitionSpec = {tween()},
        targetValueByState = { _ ->
            boxState.height.dimenDp
        }
    )
    // Both bars animate to the same height, taken from boxState.
    val rightHeight by transitionData.animateDp(
        label = "",
        transitionSpec = {tween()},
        targetValueByState = { _ ->
            boxState.height.dimenDp
        }
    )
    // Width of the gap between the two bars.
    val spaceWidth by transitionData.animateDp(
        label = "",
        transitionSpec = {tween()},
        targetValueByState = { _ ->
            boxState.spaceWidth.dimenDp
        }
    )
    // Only the inner corners of both bars use this animated radius; the outer corners stay at 17.
    val rcshape by transitionData.animateDp(
        label = "",
        transitionSpec = {tween()},
        targetValueByState = { _ ->
            boxState.corner.dimenDp
        }
    )
    // Top padding of the bar row.
    val topPadding by transitionData.animateDp(
        label = "",
        transitionSpec = {tween()},
        targetValueByState = { _ ->
            boxState.topPadding.dimenDp
        }
    )
    // Locks both bars after a vote: once this is true, clicks do nothing. It starts true for a
    // card already flagged, so a voted card never accepts a second vote.
    val showNoteA = remember {
        mutableStateOf(SharedPreferencesTools.isVoteFlagSet(item.newsId))
    }
    // The spring stiffness of 200 is used on both entry and exit of the result row.
    val enter = expandHorizontally(animationSpec = spring(stiffness = 200f)) +
            fadeIn(animationSpec = spring(stiffness = 200f))
    val exit = shrinkHorizontally(animationSpec = spring(stiffness = 200f)) +
            fadeOut(animationSpec = spring(stiffness = 200f))

       // Result row shown above the bars: each side's title plus its percent or count. It appears
       // only after voting or when status is 2.
       AnimatedVisibility(visibleState = animationState,enter = enter, exit = exit) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 13.dimenDp, end = 13.dimenDp)
                ) {
                Row(modifier = Modifier.fillMaxWidth()) {
                    Box(modifier = Modifier.weight(1f)) {
                        Column(modifier = Modifier.fillMaxWidth()) {
                            // The muted color applies only when voteStatus is 2 and this user has
                            // not voted. Otherwise the side's own color is used. This check reads
                            // voteStatus, while the bar backgrounds below read status.
                            item.voteItems[0]?.title?.let {
                                VocText(
                                    text = it,
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(top = 6.dimenDp),
                                    color = if (item.voteStatus == 2 && !SharedPreferencesTools.isVoteFlagSet(item.newsId)) Color(0xFF8C8C8C) else Color(0xFFFE851B),
                                    fontSize = dimenSp(15, FontSizeUtil.fontSizeLevel.value!!.toInt()),
                                    maxLines = 1
                                )
                            }
                            // resultShowType 0 shows the percent value; any other value shows the
                            // vote count followed by 票.
                            VocText(
                                text = if (item.resultShowType == 0) {
                                    item.voteItems[0].percent.value.toString()
                                } else {
                                    "${item.voteItems[0]?.voteCount?.value}票"
                                },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(top = 6.dimenDp),
                                color = if (item.voteStatus == 2 && !SharedPreferencesTools.isVoteFlagSet(item.newsId)) Color(0xFF8C8C8C) else Color(0xFFFE851B),
                                fontSize = dimenSp(13, FontSizeUtil.fontSizeLevel.value!!.toInt()),
                                maxLines = 1
                            )
                        }
                        // The check icon marks the side this user chose; isSelected comes from the
                        // click or from the restore step in VoteComposable.
                        if (item.voteItems[0].isSelected.value) {
                            Image(
                                painter = painterResource(id = R.mipmap.ic_vote_choice_orange),
                                contentDescription = "ic_vote_choice_orange",
                                modifier = Modifier
                                    .padding(start = 55.dimenDp, top = 15.dimenDp)
                                    .width(27.dimenDp)
                                    .height(21.dimenDp)
                                    .align(Alignment.CenterStart)
                            )
                        }
                    }
                    // The right half mirrors the left: the icon is aligned to the end and the text
                    // is end-aligned.
                    Box(modifier = Modifier.weight(1f)) {
                        if (item.voteItems[1].isSelected.value) {
                            Image(
                                painter = painterResource(id = R.mipmap.ic_vote_choice_blue),
                                contentDescription = "ic_vote_choice_orange",
                                modifier = Modifier
                                    .padding(top = 15.dimenDp, end = 55.dimenDp)
                                    .width(27.dimenDp)
                                    .height(21.dimenDp)
                                    .align(Alignment.CenterEnd)
                            )
                        }
                        Column(modifier = Modifier.fillMaxWidth()) {
                            item.voteItems[1]?.title?.let {
                                VocText(
                                    text = it,
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(top = 6.dimenDp),
                                    color = if (item.voteStatus == 2 && !SharedPreferencesTools.isVoteFlagSet(item.newsId)) Color(0xFF8C8C8C) else Color(0xFF3666FA),
                                    fontSize = dimenSp(15, FontSizeUtil.fontSizeLevel.value!!.toInt()),
                                    textAlign = TextAlign.End,
                                    maxLines = 1
                                )
                            }
                            // Cases 1 and else produce the same count text; only 0 switches to the
                            // percent.
                            VocText(
                                text = when (item.resultShowType) {
                                    0 -> item.voteItems[1].percent.value.toString()
                                    1 -> "${item.voteItems[1]?.voteCount?.value}票"
                                    else -> item.voteItems[1].voteCount.value.toString() + "票"
                                },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(top = 6.dimenDp),
                                color = if (item.voteStatus == 2 && !SharedPreferencesTools.isVoteFlagSet(item.newsId)) Color(0xFF8C8C8C) else Color(0xFF3666FA),
                                fontSize = dimenSp(13, FontSizeUtil.fontSizeLevel.value!!.toInt()),
                                textAlign = TextAlign.End,
                                maxLines = 1
                            )
                        }
                    }
                }
            }
        }
    // The Box stacks its two Rows, so the PK icon row is drawn over the bar row.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 13.dimenDp, end = 13.dimenDp)
    ) {
        // The animated top padding moves the bars when boxState changes.
        Row (
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = topPadding)
        ){
            //左侧投票图标
            Box(
                modifier = Modifier
                    .weight(leftWeight1)
                    .height(leftHeight)
                    .background(
                        if (item.status == 2 && !SharedPreferencesTools.isVoteFlagSet(item.newsId)) {
                            // Fill for a vote that has ended (status 2) when this user has not
                            // voted.
                            Brush.horizontalGradient(colors = listOf(Color(0xFFF3F3F3), Color(0xFFE4E4E4)))
                        } else {
                            // Two identical stops give a flat fill.
                            Brush.horizontalGradient(colors = listOf(Color(0xFFFE983D), Color(0xFFFE983D)))
                        },
                        shape = RoundedCornerShape(
                            topStart = 17.dimenDp,
                            topEnd = rcshape,
                            bottomEnd = rcshape,
                            bottomStart = 17.dimenDp
                        )
                    ).clickable(remember { MutableInteractionSource() }, null) {
                        // Accepts a tap only when the card is not locked and voteStatus is 1. The
                        // order matters: the selection is set before voteNews so that it gets
                        // submitted. boxState then changes to start the size animation. Finally
                        // both visibility states flip relative to their current state, hiding the
                        // in-bar labels and showing the result row.
                        if (!showNoteA.value) {
                            if (item.voteStatus == 1) {
                                // Sets the card-level flag that isVoteFlagSet reads on every later
                                // composition, including the color and background checks.
                                SharedPreferencesTools.setVoteFlag(item.newsId)
                                showNoteA.value = true
                                // This must come before voteNews, which only submits options whose
                                // isSelected is true.
                                item.voteItems[0].isSelected.value = true
                                voteNews(item)
                                // Changing the remembered state recomposes the card, and
                                // updateTransition animates every value toward the new state.
                                boxState = boxState.nextState
                                // Example: before a vote, showAfterVote is visible (true) so the
                                // target becomes false, while animationState is false so it
                                // becomes true.
                                showAfterVote.targetState = !showAfterVote.currentState
                                animationState.targetState = !animationState.currentState
                            }
                        }
                    }
            ) {
                // Holds the option title centered inside the bar while the bar is still unvoted.
                Row(modifier = Modifier.align(Alignment.Center)) {
                    AnimatedVisibility(
                        visibleState = showAfterVote,
                        enter = fadeIn(animationSpec = spring(stiffness = 200f)),
                        exit = fadeOut(animationSpec = spring(stiffness = 200f))
                    ) {
                        // A null title leaves the bar without a label.
                        item.voteItems[0].title?.let {
                            VocText(
                                text = it,
                                modifier = Modifier.align(Alignment.CenterVertically),
                                color = Color(0xFFFFFFFF),
                                fontSize = dimenSp(13, FontSizeUtil.fontSizeLevel.value!!.toInt()),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        }
                    }
                }
            }

            // The animated gap separates the two bars.
            Spacer(modifier = Modifier.width(spaceWidth))
            //右侧投票图标
            Box(
                modifier = Modifier
                    .height(rightHeight)
                    .weight(rightWeight1)
                    .background(
                        if (item.status == 2 && !SharedPreferencesTools.isVoteFlagSet(item.newsId)) {
                            // Mirror of the left bar's ended-and-not-voted fill.
                            Brush.horizontalGradient(colors = listOf(Color(0xFFE4E4E4), Color(0xFFF3F3F3)))
                        } else {
                            // The right side's normal gradient.
                            Brush.horizontalGradient(colors = listOf(Color(0xFF3987FE), Color(0xFF3563F9)))
                        },
                        shape = RoundedCornerShape(
                            topStart = rcshape,
                            topEnd = 17.dimenDp,
                            bottomEnd = 17.dimenDp,
                            bottomStart = rcshape
                        )
                    ).clickable(remember { MutableInteractionSource() }, null) {
                        // Same vote sequence as the left bar, selecting option index 1 instead of
                        // 0.
                        if (!showNoteA.value) {
                            if (item.voteStatus == 1) {
                                SharedPreferencesTools.setVoteFlag(item.newsId)
                                showNoteA.value = true
                                item.voteItems[1].isSelected.value = true
                                voteNews(item)
                                boxState = boxState.nextState
                                showAfterVote.targetState = !showAfterVote.currentState
                                animationState.targetState = !animationState.currentState
                            }
                        }
                    }
            ) {
                Row(modifier = Modifier.align(Alignment.Center)) {
                    AnimatedVisibility(
                        visibleState = showAfterVote,
                        enter = fadeIn(animationSpec = spring(stiffness = 200f)),
                        exit = fadeOut(animationSpec = spring(stiffness = 200f))
                    ) {
                        // A null title leaves the right bar without a label.
                        item.voteItems[1].title?.let {
                            VocText(
                                text = it,
                                modifier = Modifier.align(Alignment.CenterVertically),
                                color = Color(0xFFFFFFFF),
                                fontSize = dimenSp(13, FontSizeUtil.fontSizeLevel.value!!.toInt()),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        }
                    }
                }
            }

        }
        // Places the PK icon at the split point between the bars. The spacers use the same
        // animated weights as the bars. Example: weights 0.5 and 0.5 center the icon; 0.7 and 0.3
        // put it about 70% across, ignoring the icon's own width.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dimenDp)
                .align(Alignment.Center)
        ) {
            Spacer(modifier = Modifier.weight(leftWeight1))
            // Shares showAfterVote with the bar labels, so the icon disappears together with them
            // after a vote.
            AnimatedVisibility(
                visibleState = showAfterVote,
                enter = expandHorizontally(animationSpec = spring(stiffness = 200f)) +
                        fadeIn(animationSpec = spring(stiffness = 200f)),
                exit = shrinkHorizontally(animationSpec = spring(stiffness = 200f)) +
                        fadeOut(animationSpec = spring(stiffness = 200f))
            ) {
                Image(
                    painter = painterResource(id = R.mipmap.ic_vote_pk),
                    contentDescription = "vote_pk",
                    modifier = Modifier
                        .width(19.dimenDp)
                        .height(19.dimenDp)
                        .align(Alignment.CenterVertically)
                )
            }
            Spacer(modifier = Modifier.weight(rightWeight1))
        }
    }
}

/**
 * Builds the whole card. The header and description open routers. The voting area comes next, then
 * an optional original-article row and a status line. In list mode, the footer adds like, comment
 * and share icons and separator spacers.
 */
@SuppressLint("UnusedTransitionTargetStateParameter", "UnrememberedMutableState")
@ExperimentalFoundationApi
@Composable
fun VoteComposable(item: VoteComposableModel) {
    // The context is captured during composition so the click lambdas can open routes and dialogs.
    val context = LocalContext.current
    // On every composition of a card this user has voted on, each option's isSelected is reloaded
    // from its own per-option flag. The key pairs each option's newsId with its voteId.
    if (SharedPreferencesTools.isVoteFlagSet(item.newsId)) {
        item.voteItems?.forEach { vote ->
            vote.isSelected.value = SharedPreferencesTools.isVoteFlagSetWithId(vote.newsId, vote.voteId)
        }
    }
    AppTheme {
        // A top gap of 10 appears only outside the list; the background depends on isInList.
        Column(
            modifier = Modifier
                .padding(top = if (!item.isInList) 10.dimenDp else 0.dp)
                .background(if (item.isInList) Color.White else Color(0xFFF9FAF9))
        ) {
            Box(
                modifier = Modifier
                    .padding(start = 13.dimenDp, end = 13.dimenDp)
                    .fillMaxWidth()
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dimenDp)
                ) {
                    // The icon and title share one Box, and tapping anywhere on it opens
                    // item.router.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(remember { MutableInteractionSource() }, null) {
                                IntentUtil.open(context, item.router)
                            }
                    ) {
                        // The icon is drawn over the title in the same Box; the two leading spaces
                        // added to the title keep its first characters clear of the icon.
                        Image(
                            painter = painterResource(id = R.mipmap.ic_vote_im_small),
                            contentDescription = "",
                            modifier = Modifier
                                .padding(top = 3.dimenDp)
                                .size(11.dimenDp)
                        )
                        // Titles are capped at 2 lines in the list and 100 lines elsewhere.
                        VocText(
                            text = "  " + item.title,
                            modifier = Modifier
                                .fillMaxWidth()
                                .align(Alignment.Center)
                                .background(Color.Transparent),
                            fontSize = dimenSp(15, FontSizeUtil.fontSizeLevel.value!!.toInt()),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = if (item.isInList) 2 else 100
                        )
                    }
                    // An empty or null description is replaced by a 10-high spacer, keeping the
                    // gap before the voting area.
                    if (!item.description.isNullOrEmpty()) {
                        item.description?.let {
                            VocText(
                                text = it,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(top = 6.dimenDp)
                                    .clickable(remember { MutableInteractionSource() }, null) {
                                        // Tapping the description opens the original router only
                                        // when one is set; otherwise the tap does nothing.
                                        if (item.originalRouter != null) {
                                            item.originalRouter!!.let { router ->
                                                IntentUtil.open(context, router)
                                            }
                                        }
                                    },
                                color = Color(0xFF666666),
                                fontSize = dimenSp(13, FontSizeUtil.fontSizeLevel.value!!.toInt()),
                                lineHeight = 20.dimenSp,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = if (item.isInList) 2 else 100
                            )
                        }
                    } else {
                        Spacer(modifier = Modifier.height(10.dimenDp))
                    }
                }
            }
            // A null or empty option list skips the voting area entirely. Type 0 uses the
            // two-sided PK view and every other type uses the option list.
            if (!item.voteItemList.isNullOrEmpty()) {
                if (item.type == 0)
                    PKVotesViewComposable(item)
                else
                    VotesViewComposable(item)
            }
            // The original-article row appears only when originalRouter is set. A 10-high gap
            // comes before it for PK cards, or outside the list when status is 2.
            if (item.originalRouter != null) {
                if (item.type == 0 || (!item.isInList && item.status == 2)) {
                    Spacer(
                        modifier = Modifier
                            .height(10.dimenDp)
                            .fillMaxWidth()
                    )
                }
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(remember { MutableInteractionSource() }, null) {
                            // Opens the original article.
                            IntentUtil.open(context, item.originalRouter)
                        }
                ) {
                    Image(
                        painter = painterResource(id = R.mipmap.ic_vote_original),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(start = 13.dimenDp, top = 5.dimenDp)
                            .size(9.dimenDp)
                    )
                    // originalRouter is non-null here because of the check that guards this
                    // branch.
                    VocText(
                        text = "  " + item.originalRouter!!.title,
                        modifier = Modifier
                            .padding(start = 13.dimenDp, end = 13.dimenDp)
                            .fillMaxWidth()
                            .align(Alignment.Center)
                            .background(Color.Transparent),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = if (item.isInList) 2 else 100
                    )
                }
                // List mode adds a gap and then a 1-high divider. Padding is applied before the
                // background, so the line is inset 13 on each side.
                if (item.isInList) {
                    Spacer(
                        modifier = Modifier
                            .height(10.dimenDp)
                            .fillMaxWidth()
                    )
                    Spacer(
                        modifier = Modifier
                            .height(1.dimenDp)
                            .fillMaxWidth()
                            .padding(start = 13.dimenDp, end = 13.dimenDp)
                            .background(Color(0xFFEFEFEF))
                    )
                }
                // Closing gap after the original-article section.
                Spacer(
                    modifier = Modifier
                        .height(10.dimenDp)
                        .fillMaxWidth()
                )
            } else if (item.type == 0 && item.isInList) {
                // PK cards in the list without an original link still get the 10-high gap before
                // the footer.
                Spacer(
                    modifier = Modifier
                        .height(10.dimenDp)
                        .fillMaxWidth()
                )
            }


            // Footer: the status text sits at the start, and in list mode the action icons are
            // pushed to the end.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.End)
                    .background(Color(0xFFFFFFFF))
                    .padding(
                        start = 13.dimenDp,
                        top = if (!item.isInList) 10.dimenDp else 0.dp,
                        end = 13.dimenDp
                    )
            ) {
                // status 0 shows a countdown to startTime and 1 a countdown to endTime; any other
                // status shows the ended text.
                VocText(
                    text = when (item.status) {
                        0 -> {
                            DateUtil.formatCountdown(item.startTime) + "后开始"
                        }

                        1 -> {
                            DateUtil.formatCountdown(item.endTime) + "后结束"
                        }

                        else -> {
                            "已结束"
                        }
                    },
                    modifier = Modifier.align(Alignment.CenterVertically),
                    color = Color(0xFF9EA4A9),
                    fontSize = dimenSp(10, FontSizeUtil.fontSizeLevel.value!!.toInt())
                )
                // The weighted spacer takes the free width, pushing the action icons to the end of
                // the row.
                Spacer(modifier = Modifier.weight(1f))
                if (item.isInList) {
                    Row(modifier = Modifier.align(Alignment.CenterVertically)) {
                        // The like control appears only when zanFlag starts with "1".
                        if (item.zanFlag.startsWith("1")) {
                            // The liked state is keyed on item.id, not newsId, and is read from
                            // preferences once when this composable first enters.
                            val likeFags = remember {
                                mutableStateOf(SharedPreferencesTools.isNewsFlagSet(item.id))
                            }
                            // Adds one to the server count when this user has already liked it,
                            // for example "12" becomes 13. zanCount must be numeric for
                            // Integer.valueOf, and non-null because the count is unwrapped with !!
                            // below.
                            var zanNum = remember {
                                mutableStateOf(item.zanCount?.let { Integer.valueOf(it) + if (likeFags.value) 1 else 0 })
                            }
                            Image(
                                painter = painterResource(
                                    id = if (!likeFags.value) R.mipmap.ic_xs_zan_off else R.mipmap.ic_xs_zan_on
                                ),
                                contentDescription = "bottom_zan",
                                modifier = Modifier
                                    .size(13.dimenDp)
                                    .padding(end = 3.dimenDp)
                                    .align(Alignment.CenterVertically)
                                    .clickable(remember { MutableInteractionSource() }, null) {
                                        // Liking works one way only: the first tap updates the
                                        // icon and count locally and sends the request, and later
                                        // taps do nothing.
                                        if (!likeFags.value) {
                                            likeFags.value = true
                                            zanNum.value = zanNum.value?.plus(1)
                                            // The local count and icon change before the request,
                                            // so they show the like whatever addZan's result is.
                                            addZan(item.id)
                                        }
                                    }
                            )
                            // A zero count hides the number and leaves only the icon.
                            if (zanNum.value!! > 0) {
                                VocText(
                                    text = zanNum.value.toString(),
                                    modifier = Modifier.align(Alignment.CenterVertically),
                                    color = Color(0xFF7F7F7F),
                                    fontSize = dimenSp(10, FontSizeUtil.fontSizeLevel.value!!.toInt())
                                )
                            }
                        }
                        // The comment control appears only when commentFlag starts with "1".
                        if (item.commentFlag.startsWith("1")) {
                            Image(
                                painter = painterResource(id = R.mipmap.ic_xs_comment),
                                contentDescription = "bottom_zan",
                                modifier = Modifier
                                    .padding(start = 11.dimenDp, end = 3.dimenDp)
                                    .size(11.dimenDp)
                                    .align(Alignment.CenterVertically)
                                    .clickable(remember { MutableInteractionSource() }, null) {
                                        // Opens the comment dialog for this item.
                                        showComment(item, context)
                                    }
                            )
                            // The count is hidden when the string starts with "0"; "10" is still
                            // shown because it starts with "1".
                            if (!item.commentCount.startsWith("0")) {
                                VocText(
                                    text = item.commentCount.toString(),
                                    modifier = Modifier.align(Alignment.CenterVertically),
                                    color = Color(0xFF7F7F7F),
                                    fontSize = dimenSp(10, FontSizeUtil.fontSizeLevel.value!!.toInt())
                                )
                            }
                        }
                        // The share icon is always shown in list mode, with no flag check.
                        Image(
                            painter = painterResource(id = R.mipmap.ic_xs_share),
                            contentDescription = "bottom_zan",
                            modifier = Modifier
                                .padding(start = 11.dimenDp)
                                .size(11.dimenDp)
                                .align(Alignment.CenterVertically)
                                .clickable(remember { MutableInteractionSource() }, null) {
                                    // Opens the share sheet for this item.
                                    shareClick(item, context)
                                }
                        )
                    }
                }
            }
            // In the list, a 10-high spacer and then a 4-high band separate this card from the
            // next.
            if (item.isInList) {
                Spacer(
                    modifier = Modifier
                        .height(10.dimenDp)
                        .fillMaxWidth()
                        .background(Color(0xFFFFFFFFF))
                )
                Spacer(
                    modifier = Modifier
                        .height(4.dimenDp)
                        .fillMaxWidth()
                        .background(Color(0xFFF9F9F9))
                )
            }
        }
    }
}


/**
 * Multi-option vote view. Before voting it shows tappable option buttons and a submit button;
 * after voting, or when voteStatus is 2, it shows result bars. A folded list with more than five
 * options shows only the first five and a link to the full page instead of a submit button.
 */
@SuppressLint("UnrememberedMutableState")
@Composable
fun VotesViewComposable(item: VoteComposableModel) {
    // The context is captured for the click lambdas that open routes.
    val context = LocalContext.current
    // true once this user has voted. While false and voteStatus is not 2, the submit button is
    // shown.
    val expanded = remember {
        mutableStateOf(SharedPreferencesTools.isVoteFlagSet(item.newsId))
    }
    // The option buttons start visible only for a card not yet voted on and not at voteStatus 2.
    val showAfterVote = remember {
        MutableTransitionState(false).apply {
            targetState = !SharedPreferencesTools.isVoteFlagSet(item.newsId) && item.voteStatus != 2
        }
    }
    // The result bars have the opposite target to the buttons. Both are toggled together on
    // submit, so only one set is ever aimed to be visible.
    val showSubmitVote = remember {
        MutableTransitionState(false).apply {
            targetState = SharedPreferencesTools.isVoteFlagSet(item.newsId) || item.voteStatus == 2
        }
    }
    // A plain local recomputed on each composition, not state. It turns false only for a folded
    // list of more than five, and then taps open the detail page instead of selecting.
    var canVote = true
    Column {
        // Example: seven options on a folded card show indices 0 to 4. voteItems must be non-null
        // here because of the !! on its size.
        val itemList = if (item.voteItems?.size!! > 5 && item.isFolded) {
            canVote = false
            item.voteItems?.subList(0, 5)
        } else item.voteItems
        // Each option gets one Row holding both its button and its result bar; their visibility
        // states decide which one shows.
        itemList?.forEach { vote ->
            Row {
                // Selectable option button, shown before voting.
                AnimatedVisibility(
                    visibleState = showAfterVote,
                    enter = slideInHorizontally(animationSpec = spring(stiffness = 10000f)),
                    exit = slideOutHorizontally(animationSpec = spring(stiffness = 10000f))
                ) {
                    Box(
                        modifier = Modifier
                            .padding(start = 13.dimenDp, top = 12.dimenDp, end = 13.dimenDp)
                            .defaultMinSize(minHeight = 30.dimenDp)
                            .fillMaxWidth()
                            .border(
                                (if (!vote.isSelected.value) 1 else 0).dp,
                                Color(0xFFEEEEEE),
                                RoundedCornerShape(15.dimenDp)
                            )
                            .background(
                                if (vote.isSelected.value) Color(0xFFFFEBD8) else Color.Transparent,
                                RoundedCornerShape(15.dimenDp)
                            )
                            .clickable(remember { MutableInteractionSource() }, null) {
                                // When choiceType is 2, a tap toggles that one option. For any
                                // other choiceType, every option is cleared first and then the
                                // tapped one is set, so only one stays selected.
                                if (canVote) {
                                    if (item.choiceType == 2) {
                                        vote.isSelected.value = !vote.isSelected.value
                                    } else {
                                        item.voteItems?.forEach { other -> other.isSelected.value = false }
                                        vote.isSelected.value = true
                                    }
                                    // hasSelected is recomputed over the whole option list, not
                                    // just the shown five. It drives the submit button's fill and
                                    // its submit check. A null list gives false.
                                    item.hasSelected.value = item.voteItems?.any { other -> other.isSelected.value } == true
                                } else {
                                    // On a folded card a tap opens the full page instead of
                                    // selecting.
                                    IntentUtil.open(context, item.router)
                                }
                            }
                    ) {
                        // Every option must have a title because of the !! unwrap.
                        VocText(
                            text = vote.title!!,
                            modifier = Modifier
                                .align(Alignment.Center)
                                .padding(horizontal = 10.dimenDp, vertical = 2.dimenDp),
                            color = Color(0xFFC77423),
                            fontSize = dimenSp(13, FontSizeUtil.fontSizeLevel.value!!.toInt()),
                            textAlign = TextAlign.Start,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = if (item.isFolded) 1 else 100
                        )
                    }
                }
                // Result view for this option, shown after voting or when voteStatus is 2.
                AnimatedVisibility(
                    visibleState = showSubmitVote,
                    enter = slideInHorizontally(animationSpec = spring(stiffness = 10000f)),
                    exit = slideOutHorizontally(animationSpec = spring(stiffness = 10000f)),
                ) {
                    Box(
                        modifier = Modifier
                            .padding(start = 13.dimenDp, top = 12.dimenDp, end = 13.dimenDp)
                            .fillMaxWidth()
                    ) {
                        Row(modifier = Modifier.fillMaxWidth()) {
                            // A zero ratio is raised to 0.01 so that every option still draws a
                            // sliver of bar. Example: a ratio of 0.25 gives a bar a quarter of the
                            // scaled 220 width.
                            val ratio = if (vote.ratio.value > 0f) vote.ratio.value else 0.01f
                            val barWidth = 220.dimenDp * ratio
                            // The title and the bar stack in one column, with the bar's width
                            // proportional to the ratio.
                            Column(modifier = Modifier.defaultMinSize(minHeight = 30.dimenDp)) {
                                VocText(
                                    text = vote.title!!,
                                    modifier = Modifier.sizeIn(minWidth = 50.dimenDp, maxWidth = 220.dimenDp),
                                    color = if (vote.isSelected.value) Color(0xFFFF4A34) else Color(0xFF8C8C8C),
                                    fontSize = dimenSp(14, FontSizeUtil.fontSizeLevel.value!!.toInt()),
                                    textAlign = TextAlign.Start,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = if (item.isFolded) 1 else 100
                                )
                                Spacer(modifier = Modifier.height(5.dimenDp))
                                Spacer(
                                    modifier = Modifier
                                        .width(barWidth)
                                        .height(4.dimenDp)
                                        .background(
                                            Brush.horizontalGradient(
                                                colors = if (vote.isSelected.value) {
                                                    // Options this user selected get the stronger
                                                    // gradient; all other options get a flat fill.
                                                    listOf(Color(0xFFFF583A), Color(0xFFFF583A), Color(0xFFFF3028))
                                                } else {
                                                    listOf(Color(0xFFE4E4E4), Color(0xFFE4E4E4))
                                                }
                                            ),
                                            shape = RoundedCornerShape(2.dimenDp)
                                        )
                                )
                            }
                            // A check icon follows the bar of each option this user chose.
                            if (vote.isSelected.value) {
                                Image(
                                    painter = painterResource(id = R.mipmap.ic_vote_choice_red),
                                    contentDescription = "",
                                    modifier = Modifier
                                        .padding(start = 5.dimenDp)
                                        .width(27.dimenDp)
                                        .height(21.dimenDp)
                                        .align(Alignment.CenterVertically)
                                )
                            }
                            // Pushes the percent or count to the end of the row.
                            Spacer(
                                modifier = Modifier
                                    .align(Alignment.CenterVertically)
                                    .weight(1f)
                            )
                            // resultShowType 0 shows the percent, which must be non-null; any
                            // other value shows the count followed by 票.
                            VocText(
                                text = if (item.resultShowType == 0) {
                                    vote.percent!!.value.toString()
                                } else {
                                    vote.voteCount.value.toString() + "票"
                                },
                                modifier = Modifier.align(Alignment.CenterVertically),
                                color = if (vote.isSelected.value) Color(0xFFFE453E) else Color(0xFF8C8C8C),
                                fontSize = dimenSp(13, FontSizeUtil.fontSizeLevel.value!!.toInt())
                            )
                        }
                    }
                }
            }
        }

        // A folded card with more than five options shows a "view all" link instead of a submit
        // button or thank-you text, because this if-else chain picks only one of them.
        if (item.voteItems!!.size > 5 && item.isFolded)
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dimenDp, end = 12.dimenDp)
                    .clickable(remember { MutableInteractionSource() }, null) {
                        if (item.isFolded) {
                            // Opens the full vote page.
                            IntentUtil.open(context, item.router)
                        }
                    }
            ) {
                Spacer(modifier = Modifier.weight(1F))
                VocText(
                    text = "查看全部选项",
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .padding(bottom = 10.dimenDp),
                    color = Color(0xFF545454),
                    fontSize = dimenSp(12, FontSizeUtil.fontSizeLevel.value!!.toInt()),
                    textAlign = TextAlign.Center
                )
                Image(
                    painter = painterResource(id = R.mipmap.ic_vote_down_arrow),
                    contentDescription = "",
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .padding(start = 3.dimenDp)
                        .width(8.dimenDp)
                        .height(5.dimenDp)
                        .padding(bottom = 10.dimenDp)
                )
                // Equal weighted spacers on both sides center the text and the arrow.
                Spacer(modifier = Modifier.weight(1F))
            }
        else if (!expanded.value && item.voteStatus != 2) {
            // Submit button, shown while this user has not voted and voteStatus is not 2. The fill
            // changes once any option is selected.
            Box(
                modifier = Modifier
                    .padding(13.dimenDp)
                    .height(28.dimenDp)
                    .fillMaxWidth()
                    .background(
                        Brush.horizontalGradient(
                            colors = if (item.hasSelected.value) {
                                listOf(Color(0xFFFF583A), Color(0xFFFF583A), Color(0xFFFF3028))
                            } else {
                                listOf(Color(0xFFFFBFB7), Color(0xFFFFBFB7))
                            }
                        ),
                        shape = RoundedCornerShape(2.dimenDp)
                    )
                    .clickable(remember { MutableInteractionSource() }, null) {
                        if (canVote) {
                            // Stops a second submission from this device: when the card flag is
                            // already set, a toast is shown and nothing is sent.
                            if (SharedPreferencesTools.isVoteFlagSet(item.newsId)) {
                                MyToast.show("您已经参与过投票！")
                                return@clickable
                            }
                            // A submit with nothing selected, or before the vote opens
                            // (voteStatus 1), is ignored. Otherwise the flag is
                            // stored, the request is sent, and the view switches to the result
                            // bars.
                            if (item.hasSelected.value && item.voteStatus == 1) {
                                // The flag is set before the request. Setting expanded then makes
                                // the next composition drop this button and show the thank-you
                                // branch instead.
                                SharedPreferencesTools.setVoteFlag(item.newsId)
                                expanded.value = true
                                voteNews(item)
                                // Each visibility flips relative to its current state, so the
                                // buttons slide out as the result bars slide in.
                                showAfterVote.targetState = !showAfterVote.currentState
                                showSubmitVote.targetState = !showSubmitVote.currentState
                            }
                        }
                    }
            ) {
                // The label gains the multi-select suffix when choiceType is 2.
                VocText(
                    text = if (item.choiceType == 2) "提交投票（多选）" else "提交投票",
                    modifier = Modifier.align(Alignment.Center),
                    color = Color.White,
                    fontSize = dimenSp(12, FontSizeUtil.fontSizeLevel.value!!.toInt()),
                    textAlign = TextAlign.Center
                )
            }
        } else if (SharedPreferencesTools.isVoteFlagSet(item.newsId)) {
            // Thank-you text after voting. When voteStatus is 2 and this user has not voted, none
            // of the three branches match and nothing is drawn.
            Box(
                modifier = Modifier
                    .padding(6.dimenDp)
                    .fillMaxWidth()
            ) {
                VocText(
                    text = "感谢参与",
                    modifier = Modifier.align(Alignment.Center),
                    color = Color(0xFFC77423),
                    fontSize = dimenSp(13, FontSizeUtil.fontSizeLevel.value!!.toInt()),
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

/**
 * Sends a like for the given id. On success, onZanTransform(id) runs on the io scheduler and then
 * onZanResult runs on the main thread. Failures are ignored, so the local like state set by the
 * caller stays.
 */
fun addZan(id: String){
    val newsService = VocServiceLoader.load(INewsService::class.java)
    val observer = object : MvvmNetworkObserver<VocBaseResponse>() {
        override fun onFailure(e: ResponseThrowable) {

        }

        override fun onSuccess(t: VocBaseResponse, isFromCache: Boolean) {
            Observable.just(t).observeOn(Schedulers.io()).doOnNext {
                it?.onZanTransform(id)
            }.observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    it?.onZanResult()
                }

        }

    }
    // The observer goes to the service directly, with no BaseObserver wrapper as used in voteNews.
    newsService.praiseNews(id, null, null, observer)

}

/**
 * 防抖
 */
const val clickInterval = 800

/**
 * A debounced clickable. A tap is dropped when less than interval milliseconds have passed since
 * the last accepted tap. Example with 800: taps at 1000 and 1800 run, but one at 1500 is dropped
 * because 1500 minus 800 is below 1000. lastClickTime starts at 0, so the first tap always runs.
 */
@Composable
fun Modifier.click(
    interval: Int = clickInterval,
    enabled: Boolean = true,
    label: String? = null,
    role: Role? = null,
    onClick: () -> Unit,
): Modifier {
    // Remembered per call site, so each modified element keeps its own debounce window.
    var lastClickTime by remember { mutableStateOf(0L) }
    return clickable(
        enabled = enabled,
        onClickLabel = label,
        role = role,
        onClick = {
            val currentTime = System.currentTimeMillis()
            if (currentTime - interval >= lastClickTime) {
                onClick.invoke()
                // Updated only for accepted taps, so the window is measured from the last tap that
                // ran, not from dropped ones.
                lastClickTime = currentTime
            }
        }
    )
}

/**
 * Opens the comment dialog for commentNewsId and commentType. The shared video player is paused
 * while the dialog shows and resumed when it closes. If the service lookup returns null, the call
 * is skipped.
 */
fun showComment(item: VoteComposableModel,context : Context){
    val serviceCommentList = VocServiceLoader.load(ICommentService::class.java)
    serviceCommentList?.showCommentDialog(
        context,
        item.commentNewsId,
        item.commentType,
        object : CommentShowCallBack() {
            /**
             * 评论Pop显示
             */
            override fun show() {
                // Pauses playback while the comment pop-up is on screen.
                VideoPlayer.instance.pausePlayback()
            }

            /**
             * 评论Pop隐藏
             */
            override fun dismiss() {
                // Resumes playback once the pop-up is hidden.
                VideoPlayer.instance.resumePlayback()
            }
        }
    )
}


/**
 * Opens the share sheet with the router URL, the share title, newsId and the router class id. No
 * collect callback is passed, and the collect status is always reported as a LiveData holding
 * false.
 */
fun shareClick(item: VoteComposableModel,context: Context){
    SPIInstance.shareService.showKotlin(
        context,
        item.router.url,
        item.shareTitle.toString(), "", "", null, false, false, false, true, false, 0,
        newsId = item.newsId, classId = item.baseRouterClassId,
        onClickShoucang = null, getShoucangStatus = { MutableLiveData(false) }
    )
}
