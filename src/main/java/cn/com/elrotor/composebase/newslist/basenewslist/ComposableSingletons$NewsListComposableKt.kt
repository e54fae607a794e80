/*
 * Holds six shared composable lambdas for the news list. Four take a BaseComposableModel, look up
 * an INewsListComposableService by the model's runtime class name in
 * NewsListComposableServiceManager and call its Content. The other two run inside a LazyItemScope
 * and show LoadMoreListHandler. The lookup repeats on every composition, and nothing else is
 * stored here.
 */
package cn.com.elrotor.composebase.newslist.basenewslist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.newslist.basenewslist.composables.LoadMoreListHandler
import cn.com.elrotor.composebase.newslist.composablemanager.INewsListComposableService
import cn.com.elrotor.composebase.newslist.composablemanager.NewsListComposableServiceManager

internal object `ComposableSingletons$NewsListComposableKt` {
  // Renders the model with the composable service registered for its class name
  val lambda1: @Composable (BaseComposableModel) -> Unit = { it ->
    val service: INewsListComposableService? = NewsListComposableServiceManager.findService(it.javaClass.getName())
    if (service != null) {
      // A model whose class has no registered service renders nothing. The key is the concrete
      // class name, so a subclass needs its own registration.
      service.Content(it)
    }
  }

  val lambda2: @Composable (BaseComposableModel) -> Unit = { it ->
    val service: INewsListComposableService? = NewsListComposableServiceManager.findService(it.javaClass.getName())
    if (service != null) {
      service.Content(it)
    }
  }

  val lambda3: @Composable (BaseComposableModel) -> Unit = { it ->
    val service: INewsListComposableService? = NewsListComposableServiceManager.findService(it.javaClass.getName())
    if (service != null) {
      service.Content(it)
    }
  }

  /**
   * Takes no model, so the load-more row does not depend on list data.
   */
  val lambda4: @Composable LazyItemScope.() -> Unit = {
    LoadMoreListHandler()
  }

  val lambda5: @Composable (BaseComposableModel) -> Unit = { it ->
    val service: INewsListComposableService? = NewsListComposableServiceManager.findService(it.javaClass.getName())
    if (service != null) {
      service.Content(it)
    }
  }

  /**
   * Same body as lambda4.
   */
  val lambda6: @Composable LazyItemScope.() -> Unit = {
    LoadMoreListHandler()
  }
}
