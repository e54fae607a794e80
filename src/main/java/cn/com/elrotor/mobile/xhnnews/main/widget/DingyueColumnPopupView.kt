/*
 * Builds the centered prompt that asks the user to subscribe to the channel of the news they just
 * left. Cancel only dismisses. Confirm looks the channel up by its title, marks and saves it, then
 * posts a DingyueChangeEvent with isRefresh, so the news page rebuilds its channels and scrolls to
 * that one.
 */
package cn.com.elrotor.mobile.xhnnews.main.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView

import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.mobile.common.rxbusevent.DingyueChangeEvent
import cn.com.elrotor.mobile.common.rxbusevent.DingyueColumnPopupWindowEvent
import cn.com.elrotor.mobile.xhnnews.R
import cn.com.elrotor.mobile.xhnnews.dingyue.DingyueListModel

import com.lxj.xpopup.core.CenterPopupView

/**
 * 离开新闻详情后提示订阅新闻所在的频道：订阅后资讯页切到该频道
 */
@SuppressLint("ViewConstructor")
class DingyueColumnPopupView(context: Context, private val event: DingyueColumnPopupWindowEvent) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dingyue_column_popup
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tv_title).text = "订阅「${event.channelName}」频道，不错过更多资讯"
        findViewById<View>(R.id.btn_cancel).setOnClickListener { dismiss() }
        findViewById<View>(R.id.btn_confirm).setOnClickListener {
            val column = DingyueListModel.findByTitle(context, event.channelName)
            // If no channel has that title, nothing is saved and the popup just closes.
            if (column != null) {
                column.noLogin = 1
                DingyueListModel.saveColumn(context, column)
                RxBus.getDefault().post(DingyueChangeEvent().apply {
                    classId = column.classid
                    isRefresh = true
                })
            }
            dismiss()
        }
    }
}
