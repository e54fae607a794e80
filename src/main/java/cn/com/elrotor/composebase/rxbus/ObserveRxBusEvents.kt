/*
 * Lets a composable react to bus events. One RxBusEvents is remembered per composition, registered
 * on entry and unregistered on disposal. After every recomposition its handler list is rebuilt by
 * rerunning the events block, so handlers see current values.
 */
package cn.com.elrotor.composebase.rxbus

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember

/**
 * 在组合中接收 RxBus 事件：events 里用 on<事件类型> { } 登记处理，
 * 进入组合时注册到 RxBus.getDefault()，离开组合时注销。每次重组后换成最新的处理
 */
@Composable
fun ObserveRxBusEvents(events: RxBusEvents.() -> Unit) {
    val receiver = remember { RxBusEvents() }
    SideEffect {
        receiver.handlers.clear()
        receiver.events()
    }
    DisposableEffect(receiver) {
        RxBus.getDefault().register(receiver)
        onDispose {
            RxBus.getDefault().unregister(receiver)
        }
    }
}

/**
 * ObserveRxBusEvents 的事件处理表：事件派发给类型相符（或其父类型）的处理
 */
class RxBusEvents {

    @PublishedApi
    internal val handlers = mutableListOf<Pair<Class<*>, (Any) -> Unit>>()

    inline fun <reified T : Any> on(noinline handler: (T) -> Unit) {
        handlers.add(T::class.java to { event -> handler(event as T) })
    }

    @Subscribe
    fun onEvent(event: Any) {
        // Iterating a copy keeps dispatch over the handlers as they stood when the event arrived.
        handlers.toList().filter { it.first.isInstance(event) }.forEach { it.second(event) }
    }
}
