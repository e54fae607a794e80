package cn.com.elrotor.mobile.common.services.comment

import android.content.Context

/**
 * 评论服务：评论框由评论模块提供，通过 VocServiceLoader 取得，没有注册时为 null
 */
interface ICommentService {
    /** 显示新闻的评论框，显示和关闭时回调 callBack */
    fun showCommentDialog(context: Context, newsId: String?, type: Int, callBack: CommentShowCallBack)
}
