/*
 * Handles the result of posting a comment from NewsDetailActivity: success refreshes its comment
 * list, failure reports the error, and onFinish always closes the progress dialog.
 */
package cn.com.elrotor.mobile.xhnnews.detail

import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.common.commonview.comment.list.CommentListViewModel
import cn.com.elrotor.mobile.common.commonview.comment.model.CommentModel

class AddCommentCallback(private val activity: NewsDetailActivity) :
    BaseCallbackInterface<VocBaseResponse> {
    override fun onSuccess(value: VocBaseResponse) {
        // Either status field equal to 1 counts as success; any other value skips the refresh and
        // only shows the message.
        if (value.stateCode == 1 || value.oldStateCode == 1) {
            (activity.viewModel!! as CommentListViewModel).refresh()
            //告知父窗口需要刷新首页评论
            activity.needRefreshComments = true
        }
        MyToast.show(value.message)
    }

    override fun onFailure(cacheAndError: VocBaseResponse) {
        // The error id is passed on for comment-specific handling before the server message is
        // shown.
        CommentModel.handleError(activity.baseContext, cacheAndError.errorID)
        MyToast.show(cacheAndError.message)
    }

    override fun onFinish() {
        activity.dismissCustomDialog()
    }

}
