/*
 * Builds the body of a Compose DisposableEffect: on entry it passes the subscriber to RxBus, and
 * its onDispose passes the same instance to a second RxBus call.
 */
package cn.com.elrotor.mobile.xhnnews.zhuanti

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

import cn.com.elrotor.composebase.rxbus.RxBus

internal class ZhuantiRxBusRegistration(
    private val subscriber: ZhuantiRxBusSubscriber,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        RxBus.c().g(subscriber)
        return scope.onDispose {
            RxBus.c().h(subscriber)
        }
    }
}
