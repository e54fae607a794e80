/*
 * Forwards both callbacks to listener, clearing CommentDialogV2.dialogShown on dismiss before the
 * listener runs.
 */
package cn.com.elrotor.mobile.common.views.emojicomment

/**
 * 评论弹出窗显示期间的回调：关闭时清除 CommentDialogV2.dialogShown，再交给调用方
 */
class CommentShowCallback(private val listener: IEmojiCommentCallback) : IEmojiCommentCallback {
    override fun onSubmit(content: String, gif: String) {
        listener.onSubmit(content, gif)
    }

    override fun dismiss() {
        CommentDialogV2.dialogShown = false
        listener.dismiss()
    }
}
