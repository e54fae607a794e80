/*
 * Registered through AutoService as the ICommentService implementation, so other modules reach it
 * by service loading, not by a direct reference. Submitted text and gif are posted through
 * CommentModel. The outcome is reported only as a toast: the server message on success or the
 * error message on failure.
 */
package cn.com.elrotor.mobile.common.commonview.comment

import android.content.Context
import android.text.TextUtils
import cn.com.elrotor.composebase.autoservice.VocServiceLoader
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.common.commonview.comment.model.CommentModel
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.common.services.comment.CommentShowCallBack
import cn.com.elrotor.mobile.common.services.comment.ICommentService
import cn.com.elrotor.mobile.common.services.loginutil.ILoginService
import cn.com.elrotor.mobile.common.views.emojicomment.CommentDialogV2
import cn.com.elrotor.mobile.common.views.emojicomment.IEmojiCommentCallback
import com.google.auto.service.AutoService

/**
 * 评论服务：未登录时先去登录；已登录时弹出评论框（CommentDialogV2），发布到新闻 newsId 下，
 * 评论框显示和关闭时回调 callBack
 */
@AutoService(ICommentService::class)
class CommentServiceImplementation : ICommentService {

    override fun showCommentDialog(context: Context, newsId: String?, type: Int, callBack: CommentShowCallBack) {
        // When the user is not logged in, show() is never called, so the caller's callback
        // receives neither show nor dismiss.
        if (!SharedPreferencesTools.isLoggedIn()) {
            MyToast.show("您还未登录,请先登录")
            // The safe call skips navigation if no ILoginService is loaded; the toast still
            // appears.
            VocServiceLoader.load(ILoginService::class.java)?.gotoLogin(context)
            return
        }
        callBack.show()
        CommentDialogV2.show(context, callback = object : IEmojiCommentCallback {
            override fun onSubmit(content: String, gif: String) {
                // A null newsId is sent as "", and a reply id of "0" posts on the news itself
                // instead of replying to a comment.
                CommentModel().addComment(newsId ?: "", content, "0", gif, object : MvvmNetworkObserver<VocBaseResponse>() {
                    override fun onSuccess(t: VocBaseResponse, isFromCache: Boolean) {
                        // An empty message produces no toast, so a success can pass without any
                        // visible sign.
                        if (!TextUtils.isEmpty(t.message)) MyToast.show(t.message)
                    }

                    override fun onFailure(e: ResponseThrowable) {
                        if (!TextUtils.isEmpty(e.message)) MyToast.show(e.message)
                    }
                })
            }

            override fun dismiss() {
                callBack.dismiss()
            }
        })
    }
}
