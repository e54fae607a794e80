/*
 * Receives a submitted comment with its gif address, and the closing of the dialog.
 */
package cn.com.elrotor.mobile.common.views.emojicomment

/**
 * 评论弹出窗的回调：发布评论（文字和 gif 地址），弹窗关闭
 */
interface IEmojiCommentCallback {
    fun onSubmit(content: String, gif: String)

    fun dismiss()
}
