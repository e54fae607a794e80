/*
 * Describes how one model class is drawn in a news list. Lookup pairs a model with the service
 * whose type equals the model's class name.
 */
package cn.com.elrotor.composebase.newslist.composablemanager

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel

/**
 * 列表项的绘制服务：按 type（列表项 model 的类名）查找，由 @AutoService 注册。
 * content 绘制该类型的 model，Content(model) 供列表调用。
 */
interface INewsListComposableService<T : BaseComposableModel> {

    /** 对应的 model 类名 */
    val type: String

    /** 绘制列表项 */
    val content: @Composable (T) -> Unit

    /** 背景色 */
    val color: Color get() = Color.Transparent

    /** 网格列表中是否占满一行 */
    fun isFullSpan(): Boolean = true

    /** 绘制前绑定数据 */
    fun bind(model: T) {}

    /** 列表项销毁时调用 */
    fun onDestroy(item: T) {}

    @Suppress("UNCHECKED_CAST")
    @Composable
    fun Content(model: BaseComposableModel) {
        // An unchecked cast, so a model that is not really a T fails only once content uses it as
        // T.
        content(model as T)
    }
}
