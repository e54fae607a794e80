package cn.com.elrotor.mobile.common.views.emojicomment

/**
 * 评论弹出窗是否已显示（积分提示在评论弹窗显示时不弹）。
 * 评论弹窗界面（CommentDialogV2.kt 及 ui/CommentDialogPopView）还不在构建中，这里只放积分提示读取的状态；
 * 评论弹窗进入构建时删去本文件，改用 CommentDialogV2.kt。
 */
class CommentDialogV2 {
    companion object {
        var dialogShown: Boolean = false
    }
}
