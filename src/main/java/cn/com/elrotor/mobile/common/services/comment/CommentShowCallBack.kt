package cn.com.elrotor.mobile.common.services.comment

/**
 * 评论框显示、关闭的回调
 */
abstract class CommentShowCallBack {
    /** 评论框显示 */
    abstract fun show()

    /** 评论框关闭 */
    abstract fun dismiss()
}
