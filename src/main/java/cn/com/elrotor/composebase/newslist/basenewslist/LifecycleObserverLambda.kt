/*
 * Connects an Android lifecycle to the news list view model from inside a DisposableEffect. invoke
 * registers an observer on the owner and returns a DisposableObserver that removes it on disposal.
 * Every event the observer receives passes through dispatchLifecycleEvent to onLifecycleEvent,
 * which acts only on ON_DESTROY by clearing the view model's scroll state.
 */
package cn.com.elrotor.composebase.newslist.basenewslist

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * 观察生命周期事件，销毁时通知 ViewModel
 */
internal class LifecycleObserverLambda(
    private val owner: LifecycleOwner,
    private val viewModel: BaseNewsListViewModel,
) : Function1<DisposableEffectScope, DisposableEffectResult> {

    companion object {
        /**
         * Forwards its arguments unchanged; onLifecycleEvent accepts the owner but does not use
         * it.
         */
        private fun dispatchLifecycleEvent(
            viewModel: BaseNewsListViewModel,
            lifecycleOwner: LifecycleOwner,
            event: Lifecycle.Event,
        ) {
            onLifecycleEvent(viewModel, lifecycleOwner, event)
        }

        fun onLifecycleEvent(
            viewModel: BaseNewsListViewModel,
            lifecycleOwner: LifecycleOwner,
            event: Lifecycle.Event,
        ) {
            when (event) {
                Lifecycle.Event.ON_DESTROY -> viewModel.clearScrollState()
                else -> Unit
            }
        }
    }

    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // The lambda's owner parameter shadows the class field, so each event carries the owner
        // that emitted it.
        val observer = LifecycleEventObserver { owner, event ->
            dispatchLifecycleEvent(viewModel, owner, event)
        }
        owner.lifecycle.addObserver(observer)
        // Returning the wrapper ties registration to removal, so the observer does not outlive the
        // effect.
        return DisposableObserver(owner, observer)
    }
}
