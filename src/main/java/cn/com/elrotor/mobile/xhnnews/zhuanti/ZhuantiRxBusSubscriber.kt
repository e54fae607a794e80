/*
 * Reacts to ZhuanTiUpdateEvent posts by writing two Compose states: updated is raised only when
 * outer has a zhuanti, while refreshing is cleared on every event, null included.
 */
package cn.com.elrotor.mobile.xhnnews.zhuanti

import androidx.compose.runtime.MutableState

import cn.com.elrotor.composebase.rxbus.Subscribe
import cn.com.elrotor.mobile.common.rxbusevent.ZhuanTiUpdateEvent

internal class ZhuantiRxBusSubscriber(
    private val outer: ZhuantiActivityCompsable,
    private val updated: MutableState<Boolean>,
    private val refreshing: MutableState<Boolean>,
) {
    @Subscribe
    fun onZhuanTiUpdate(event: ZhuanTiUpdateEvent?) {
        if (outer.zhuanti != null) {
            updated.value = true
        }
        refreshing.value = false
    }
}
