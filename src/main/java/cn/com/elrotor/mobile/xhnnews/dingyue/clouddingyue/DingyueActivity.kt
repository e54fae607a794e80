/*
 * Compose screen for managing subscribed channels, backed by DingyueListModel storage. onCreate
 * loads the subscribed list, plus per-type lists of the rest, into snapshot state lists that the
 * grids read, so every reload redraws the screen. A click picks a channel and closes, changes a
 * channel's noLogin flag through saveColumn and reloads, or switches edit mode. Every exit goes
 * through the overridden finish, which saves the order and posts one DingyueChangeEvent only when
 * something changed or a channel was picked.
 */
package cn.com.elrotor.mobile.xhnnews.dingyue.clouddingyue

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.composebase.theme.ThemeSurface
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.common.db.tables.Dingyue_list
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.common.rxbusevent.DingyueChangeEvent
import cn.com.elrotor.mobile.xhnnews.dingyue.DingyueListModel

/**
 * 频道订阅（频道管理）：“我的频道”为已订阅的频道，点击进入该频道，编辑时点击取消订阅；
 * 下面按分类列出未订阅的频道，点击订阅。离开时保存顺序并通知资讯页更新频道。
 * 打开时带 scrollToClassId 的频道会标出来。
 */
class DingyueActivity : AppCompatActivity() {

    /** 已订阅的频道（显示顺序） */
    private val subscribed = mutableStateListOf<Dingyue_list>()

    /** 各分类中未订阅的频道 */
    private val others = mutableStateListOf<Pair<String, List<Dingyue_list>>>()

    /**
     * Read during composition, so toggling it swaps the section hint, the button label, what a
     * click does and the grey text of fixed channels.
     */
    private val editing = mutableStateOf(false)

    /** 订阅有变化 */
    private var changed = false

    /** 离开时要滚动到的频道 */
    private var selectedClassId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Compared with each channel's classid as a string, and null marks nothing.
        val markedClassId = intent.getStringExtra("scrollToClassId")
        // Runs before clearNewFlags, so the lists shown here are read before the flags are
        // cleared.
        loadColumns()
        // 这次显示新频道标记，之后不再提示
        DingyueListModel.clearNewFlags(this)
        setContent {
            ThemeSurface {
                Column(Modifier.fillMaxSize().statusBarsPadding()) {
                    TopBar()
                    Column(Modifier.verticalScroll(rememberScrollState()).padding(horizontal = 13.dimenDp)) {
                        // The edit button is the only section action; the category sections pass
                        // an empty one.
                        SectionTitle("我的频道", if (editing.value) "点击删除频道" else "点击进入频道") {
                            VocText(
                                if (editing.value) "完成" else "编辑",
                                modifier = Modifier
                                    .border(1.dimenDp, Color(0xFFE53929), RoundedCornerShape(12.dimenDp))
                                    .clickable { editing.value = !editing.value }
                                    .padding(horizontal = 12.dimenDp, vertical = 3.dimenDp),
                                color = Color(0xFFE53929),
                                fontSize = 12.dimenSp
                            )
                        }
                        ChannelGrid(subscribed, markedClassId) { onSubscribedClick(it) }
                        // A category whose remaining list is empty is skipped together with its
                        // title.
                        others.forEach { (type, columns) ->
                            if (columns.isNotEmpty()) {
                                SectionTitle(type, "点击添加频道") {}
                                // The "+ " prefix also marks this grid as unsubscribed, which
                                // ChannelGrid uses to keep its text from turning grey.
                                ChannelGrid(columns, markedClassId, prefix = "+ ") { subscribe(it) }
                            }
                        }
                        Spacer(Modifier.height(20.dimenDp))
                    }
                }
            }
        }
    }

    private fun loadColumns() {
        // Both lists are cleared and refilled from storage, so after a save they show the stored
        // state rather than in-place edits.
        subscribed.clear()
        subscribed.addAll(DingyueListModel.getSubscribedColumns(this))
        others.clear()
        // Categories follow the order from SharedPreferencesTools.getColumnTypes, with one pair
        // per type, even an empty one.
        SharedPreferencesTools.getColumnTypes(this).forEach { type ->
            others.add(type to DingyueListModel.getColumnsByType(this, type))
        }
    }

    private fun onSubscribedClick(column: Dingyue_list) {
        // Outside edit mode, a tap records the channel for the exit event and closes through
        // finish.
        if (!editing.value) {
            // 进入该频道
            selectedClassId = column.classid
            finish()
            return
        }
        // flag 1 marks a fixed channel that cannot be removed.
        if (column.flag == 1) {
            MyToast.show("该频道为固定频道，不能删除")
            return
        }
        column.noLogin = 0
        // noLogin 0 drops the subscription. A result of -1 means the save was refused (the toast
        // asks to keep at least five channels), so the in-memory flag goes back to 1 and nothing
        // reloads.
        if (DingyueListModel.saveColumn(this, column) == -1) {
            column.noLogin = 1
            MyToast.show("至少保留5个频道")
            return
        }
        changed = true
        loadColumns()
    }

    private fun subscribe(column: Dingyue_list) {
        // noLogin 1 subscribes, and the reload moves the channel into the top grid.
        column.noLogin = 1
        DingyueListModel.saveColumn(this, column)
        changed = true
        loadColumns()
    }

    override fun finish() {
        // Picking a channel without edits posts classId = its id and isRefresh = true, with no
        // order save. Edits alone post classId 0 and isRefresh false after saving the order. With
        // neither, nothing is posted.
        if (changed || selectedClassId != 0) {
            if (changed) {
                // Saves the subscribed list in the order currently shown.
                DingyueListModel.saveColumnOrder(this, subscribed.toList(), null)
            }
            RxBus.getDefault().post(DingyueChangeEvent().apply {
                classId = selectedClassId
                isRefresh = selectedClassId != 0
            })
        }
        // Runs last, so the order is saved and the event posted before the activity closes.
        super.finish()
    }

    @Composable
    private fun TopBar() {
        // A fixed-height bar with the title centred and a close text at the end, which goes
        // through the overridden finish.
        Box(Modifier.fillMaxWidth().height(44.dimenDp)) {
            VocText(
                "频道管理",
                modifier = Modifier.align(Alignment.Center),
                color = Color(0xFF222222),
                fontSize = 17.dimenSp,
                fontWeight = FontWeight.Bold
            )
            VocText(
                "关闭",
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .clickable { finish() }
                    .padding(horizontal = 13.dimenDp, vertical = 8.dimenDp),
                color = Color(0xFF333333),
                fontSize = 14.dimenSp
            )
        }
    }

    @Composable
    private fun SectionTitle(title: String, hint: String, action: @Composable () -> Unit) {
        Row(
            Modifier.fillMaxWidth().padding(top = 16.dimenDp, bottom = 10.dimenDp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            VocText(title, color = Color(0xFF222222), fontSize = 16.dimenSp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.width(8.dimenDp))
            // The hint takes the remaining width, which pushes the action to the end of the row.
            VocText(hint, modifier = Modifier.weight(1f), color = Color(0xFF999999), fontSize = 12.dimenSp)
            action()
        }
    }

    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    private fun ChannelGrid(
        columns: List<Dingyue_list>,
        markedClassId: String?,
        prefix: String = "",
        onClick: (Dingyue_list) -> Unit
    ) {
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(8.dimenDp),
            verticalArrangement = Arrangement.spacedBy(8.dimenDp)
        ) {
            // A channel whose classid string equals the marked id gets the pale red background.
            columns.forEach { column ->
                val marked = column.classid.toString() == markedClassId
                Box(
                    Modifier
                        .width(78.dimenDp)
                        .height(34.dimenDp)
                        .background(if (marked) Color(0xFFFDECEA) else Color(0xFFF5F5F5), RoundedCornerShape(3.dimenDp))
                        .clickable { onClick(column) },
                    contentAlignment = Alignment.Center
                ) {
                    // Text turns grey only for fixed channels in the subscribed grid while
                    // editing, that is when prefix is empty. A null title shows just the prefix.
                    VocText(
                        prefix + (column.title ?: ""),
                        color = if (column.flag == 1 && editing.value && prefix.isEmpty()) Color(0xFFB7B7B7) else Color(0xFF333333),
                        fontSize = 14.dimenSp,
                        maxLines = 1
                    )
                    // isNew 1 draws a small red dot in the top end corner.
                    if (column.isNew == 1) {
                        Box(
                            Modifier
                                .align(Alignment.TopEnd)
                                .padding(4.dimenDp)
                                .width(6.dimenDp)
                                .height(6.dimenDp)
                                .background(Color(0xFFE53929), RoundedCornerShape(3.dimenDp))
                        )
                    }
                }
            }
        }
    }
}
