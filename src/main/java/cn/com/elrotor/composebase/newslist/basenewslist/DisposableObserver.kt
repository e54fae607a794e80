/*
 * Wraps a lifecycle observer so that disposing a Compose effect removes it from its owner's
 * lifecycle.
 */
package cn.com.elrotor.composebase.newslist.basenewslist

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class DisposableObserver(
    private val owner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {

    /**
     * Removal only works for the exact observer instance that was added.
     */
    override fun dispose() {
        owner.lifecycle.removeObserver(observer)
    }
}
