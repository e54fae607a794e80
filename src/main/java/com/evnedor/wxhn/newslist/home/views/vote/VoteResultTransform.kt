/*
 * Response handlers for vote and like requests; all of them treat stateCode 1 as success.
 */
package com.evnedor.wxhn.newslist.home.views.vote

import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.common.api.zimeitihao.VoteResultBean
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools

/**
 * 投票结果：成功时显示服务器返回的各选项票数，失败时提示原因
 */
fun VocBaseResponse.onVoteTransform(item: VoteComposableModel) {
    // Counts update only when the response is a VoteResultBean with data; any other successful
    // response changes nothing.
    if (stateCode == 1) {
        (this as? VoteResultBean)?.data?.let { item.setCounts(it.items) }
    } else {
        MyToast.show(message)
    }
}

/** 点赞成功后记下本机已赞 */
fun VocBaseResponse.onZanTransform(id: String) {
    if (stateCode == 1) {
        // The id is recorded locally only when the server reports success.
        SharedPreferencesTools.setNewsFlag(id)
    }
}

/** 点赞失败时提示原因 */
fun VocBaseResponse.onZanResult() {
    if (stateCode != 1) {
        // Only failures are shown; success is silent here.
        MyToast.show(message)
    }
}
