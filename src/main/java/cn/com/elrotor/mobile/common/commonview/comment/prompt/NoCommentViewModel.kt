package cn.com.elrotor.mobile.common.commonview.comment.prompt

import cn.com.elrotor.mobile.common.customview.BaseViewModel

/**
 * 没有评论时的提示行，点击时调用 onClick（写评论）
 */
class NoCommentViewModel(val onClick: () -> Unit) : BaseViewModel()
