/*
 * Renders one WenZheng record with Compose from two state holders. detail starts null, so the body
 * shows tip, "加载中…", until the request finishes. The request is started after setContent. On
 * success detail is set and the full record is drawn; on any other outcome only tip changes to a
 * server or failure message. Writing either mutableStateOf triggers recomposition, so no manual
 * refresh is needed.
 */
package cn.com.elrotor.mobile.zhengwu.zhengwu_main.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.zhengwu.api.WZDetailBean
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.model.WenZhengDetailModel
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 问政详情（路由 /zhengwu/detail，extra id；title 为标题栏文字，默认“问政详情”）：标题、部门与类型、时间、位置、内容、图片，部门的回复
 */
@Route(path = "/zhengwu/detail")
class WenZhengDetailActivity : BaseSlideBackActivity() {

    /**
     * This stays null until a response with stateCode 1 and non-null data arrives, and while null
     * the body shows tip instead of the record.
     */
    private val detail = mutableStateOf<WZDetailBean.Data?>(null)
    /** 没有内容时显示的提示 */
    private val tip = mutableStateOf("加载中…")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or empty title extra both fall back to the default label.
        val barTitle = intent.getStringExtra("title")?.takeIf { it.isNotEmpty() } ?: "问政详情"
        setContent {
            Column(Modifier.fillMaxSize().background(Color.White).verticalScroll(rememberScrollState()).padding(dimenDp(13))) {
                VocText(barTitle, Modifier.fillMaxWidth(), fontSize = dimenSp(17), textAlign = TextAlign.Center)
                val item = detail.value
                if (item == null) {
                    VocText(tip.value, Modifier.fillMaxWidth().padding(dimenDp(40)), color = Color.Gray, textAlign = TextAlign.Center)
                    // This returns only from the Column lambda, so the title bar text stays and
                    // the record fields are skipped.
                    return@Column
                }
                VocText(item.title ?: "", Modifier.padding(top = dimenDp(12)), fontSize = dimenSp(18), color = Color.Black)
                // Null names become empty strings. For example gov_name "X" and type_name null
                // render as "X  " in the accent colour.
                VocText("${item.gov_name ?: ""}  ${item.type_name ?: ""}", Modifier.padding(top = dimenDp(6)), fontSize = dimenSp(12), color = Color(0xFF3C6EF0))
                VocText("${item.time ?: ""}  ${item.address ?: ""}", fontSize = dimenSp(11), color = Color(0xFFB7B7B7))
                VocText(item.content ?: "", Modifier.padding(vertical = dimenDp(10)), fontSize = dimenSp(15), color = Color(0xFF191F24))
                item.pics.forEach {
                    VocAsyncImage(it, modifier = Modifier.fillMaxWidth().height(dimenDp(180)).padding(bottom = dimenDp(6)), contentScale = ContentScale.Crop)
                }
                Column(Modifier.fillMaxWidth().background(Color(0xFFEEF3FD)).padding(dimenDp(10))) {
                    // This check also guards the reply!! below, so the non-null assertion is
                    // reached only when the reply has text.
                    if (item.reply.isNullOrEmpty()) {
                        VocText("等待部门回复", fontSize = dimenSp(13), color = Color.Gray)
                    } else {
                        VocText("${item.gov_name ?: ""}回复：", fontSize = dimenSp(13), color = Color.Black)
                        VocText(item.reply!!, fontSize = dimenSp(14), color = Color(0xFF191F24))
                    }
                }
            }
        }
        // A missing id extra is sent as an empty string rather than skipping the request.
        WenZhengDetailModel().loadWZDetail(intent.getStringExtra("id") ?: "", object : MvvmNetworkObserver<WZDetailBean>() {
            override fun onSuccess(value: WZDetailBean, isFromCache: Boolean) {
                // For example, stateCode 1 with data shows the record. stateCode 0, or 1 with null
                // data, shows the server message, or "暂无内容" when the message is null.
                if (value.stateCode == 1 && value.data != null) detail.value = value.data else tip.value = value.message ?: "暂无内容"
            }

            override fun onFailure(e: ResponseThrowable) {
                // A failure only changes the tip text; detail stays null, so the tip remains
                // visible.
                tip.value = e.message ?: "加载失败"
            }
        })
    }
}
