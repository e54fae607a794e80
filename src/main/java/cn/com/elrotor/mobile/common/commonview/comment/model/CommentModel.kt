/*
 * Builds the comment form from the common parameters plus news id, content, reply id and gif, and
 * posts it. The request is subscribed through a BaseObserver that wraps an inner observer. The
 * inner observer broadcasts PublishEvent(true) on RxBus when the post is accepted, then always
 * forwards the result to the caller's observer.
 */
package cn.com.elrotor.mobile.common.commonview.comment.model

import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.mobile.common.rxbusevent.PublishEvent
import cn.com.elrotor.mobile.network.observerv2.BaseObserver
import cn.com.elrotor.mobile.network.xhncloud.ApixhncloudApi

/**
 * 评论
 */
class CommentModel {
    /**
     * 发表评论；服务器收下后发出 PublishEvent，结果交给 observer
     */
    fun addComment(newsId: String, content: String, replyId: String, gif: String, observer: MvvmNetworkObserver<VocBaseResponse>) {
        val params = ApixhncloudApi.getCommonParams()
        params["news_id"] = newsId
        params["content"] = content
        params["reply_id"] = replyId
        params["gif"] = gif
        ApixhncloudApi.getService(CommentApiInterface::class.java).addComment(params)
            .subscribe(BaseObserver(null, object : MvvmNetworkObserver<VocBaseResponse>() {
                override fun onSuccess(t: VocBaseResponse, isFromCache: Boolean) {
                    // Either field equal to 1 counts as accepted, so the event fires whether the
                    // server fills stateCode or oldStateCode.
                    if (t.stateCode == 1 || t.oldStateCode == 1) {
                        RxBus.getDefault().post(PublishEvent(true))
                    }
                    // The result is forwarded even when neither code is 1, so the caller gets the
                    // message in every case.
                    observer.onSuccess(t, isFromCache)
                }

                override fun onFailure(e: ResponseThrowable) {
                    observer.onFailure(e)
                }
            }))
    }
}
