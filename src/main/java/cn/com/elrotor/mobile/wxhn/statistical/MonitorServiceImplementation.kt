/*
 * Counts a click as an event named after the clicked thing, with no parameters.
 */
package cn.com.elrotor.mobile.wxhn.statistical

import cn.com.elrotor.mobile.common.services.MonitorService
import com.google.auto.service.AutoService

/**
 * 埋点统计服务：一次点击记为以点击对象为名的事件
 */
@AutoService(MonitorService::class)
class MonitorServiceImplementation : MonitorService {
    override fun countClick(thing: String?) {
        // A null or empty name records nothing.
        if (!thing.isNullOrEmpty()) Monitor.getInstance().onEvent(thing, null)
    }
}
