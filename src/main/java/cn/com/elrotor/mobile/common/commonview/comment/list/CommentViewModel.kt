package cn.com.elrotor.mobile.common.commonview.comment.list

import cn.com.elrotor.mobile.common.customview.BaseViewModel

/**
 * 评论列表中的一条评论
 */
class CommentViewModel(val comment: CommentListViewModel.CommentItem) : BaseViewModel()
