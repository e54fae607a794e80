package cn.com.elrotor.mobile.common.utils

/**
 * 评论输入框提交时的回调
 */
interface ICommentCallback {
    /** 提交评论内容 */
    fun onComment(content: String)
}
