/*
 * Shows complaints from the server as a Compose list of cards, loads the next page when the last
 * card is composed, and starts again from page 1 on every resume. page, hasMore and loading are
 * shared between the list effect and the network callbacks. A successful page replaces or extends
 * the list, an empty page stops paging, and a failure changes only the empty-list tip.
 */
package cn.com.elrotor.mobile.zhengwu.minshengpingtai

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.style.TextAlign
import androidx.fragment.app.Fragment
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.network.observerv2.BaseObserver
import cn.com.elrotor.mobile.network.xhncloud.ApixhncloudApi
import cn.com.elrotor.mobile.xiangwen.common.complaintview.ComplaintComposable
import cn.com.elrotor.mobile.xiangwen.common.complaintview.ComplaintViewModel
import cn.com.elrotor.mobile.zhengwu.api.ZhengWuApi
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.bean.ComplaintListPackage

/**
 * 投诉列表：服务器的投诉，每条画成投诉卡片，翻到底加载下一页；底部“我要投诉”打开投诉页。
 * 参数 isNeedUid 为 true 时只列当前用户的投诉（我的投诉），title 不为空时显示在顶部
 */
class ComplaintListFragment : Fragment() {

    /**
     * A snapshot state list, so adding or clearing items recomposes the LazyColumn.
     */
    private val complaints = mutableStateListOf<ComplaintViewModel>()
    /** 列表为空时显示的提示 */
    private val tip = mutableStateOf("加载中…")
    /**
     * Number of the last page loaded successfully; it is 0 before any success.
     */
    private var page = 0
    /**
     * Turns false once a page comes back empty, which stops scroll paging until a later load
     * returns items.
     */
    private var hasMore = true
    /**
     * Set while a request is out, so the scroll effect does not start another.
     */
    private var loading = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                Column(Modifier.fillMaxSize().background(Color.White)) {
                    // The title line appears only when the title argument is present.
                    arguments?.getString("title")?.let {
                        VocText(it, Modifier.fillMaxWidth().padding(dimenDp(12)), fontSize = dimenSp(17), textAlign = TextAlign.Center)
                    }
                    LazyColumn(Modifier.weight(1f).fillMaxWidth()) {
                        itemsIndexed(complaints) { index, complaint ->
                            ComplaintComposable(complaint)
                            // Keyed by the last index, so it fires once per new list end. Example:
                            // with 20 cards, index 19 requests page 2, and when 20 more arrive,
                            // index 39 requests page 3.
                            if (index == complaints.size - 1) LaunchedEffect(index) { if (hasMore && !loading) load(page + 1) }
                        }
                        // Shown only while the list is empty: 加载中… before the first success, 暂无投诉
                        // after an empty success, and the error text after a failure.
                        if (complaints.isEmpty()) item { VocText(tip.value, Modifier.fillMaxWidth().padding(dimenDp(40)), color = Color.Gray, textAlign = TextAlign.Center) }
                    }
                    VocText(
                        "我要投诉",
                        Modifier.fillMaxWidth().background(Color(0xFF3C6EF0))
                            .clickable { startActivity(Intent(requireContext(), BaoLiaoActivity::class.java)) }
                            .padding(dimenDp(12)),
                        color = Color.White, fontSize = dimenSp(16), textAlign = TextAlign.Center
                    )
                }
            }
        }

    /** 每次回到页面时从第一页重新加载，刚提交的投诉随之列出 */
    override fun onResume() {
        super.onResume()
        load(1)
    }

    private fun load(page: Int) {
        loading = true
        val params = ApixhncloudApi.getCommonParams()
        params["page"] = page.toString()
        // Missing arguments or a missing flag count as true, so uid is added unless isNeedUid is
        // explicitly false.
        if (arguments?.getBoolean("isNeedUid", true) != false) params["uid"] = SharedPreferencesTools.getUserInfoValue("uid")
        ZhengWuApi.getComplaintList(params, BaseObserver(null, object : MvvmNetworkObserver<ComplaintListPackage>() {
            override fun onSuccess(value: ComplaintListPackage, isFromCache: Boolean) {
                loading = false
                // Page 1 replaces the list, so each resume shows fresh results rather than
                // duplicates.
                if (page == 1) complaints.clear()
                this@ComplaintListFragment.page = page
                // An empty page means no more pages, while any non-empty page keeps paging on.
                hasMore = value.data.data.isNotEmpty()
                complaints.addAll(value.data.data.map { toViewModel(it) })
                tip.value = "暂无投诉"
            }

            override fun onFailure(e: ResponseThrowable) {
                loading = false
                // The list keeps what it had, and the message shows only if the list is empty.
                tip.value = e.message ?: "加载失败"
            }
        }))
    }

    /**
     * Maps one server record to a card. Up to three pictures fill picture1 to picture3, missing
     * ones stay null, and the card counts as responded when reply_name is non-empty.
     */
    private fun toViewModel(bean: ComplaintListPackage.DataListBean) = ComplaintViewModel().apply {
        newsId = bean.id
        newsTitle = bean.title
        newsUrl = bean.url
        rawData = bean
        content = bean.content
        auditStatus = bean.audit_status
        picture1 = bean.pics.getOrNull(0)
        picture2 = bean.pics.getOrNull(1)
        picture3 = bean.pics.getOrNull(2)
        location = bean.address
        publishTime = bean.time
        isResponded = !bean.reply_name.isNullOrEmpty()
        responderTag = bean.reply_tag
        responderName = bean.reply_name
    }
}
