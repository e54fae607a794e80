/*
 * Maps an item index to a content type by looking up the model at that index and passing it to the
 * supplied contentType function.
 */
package cn.com.elrotor.composebase.newslist.basenewslist

import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel

class ItemContentTypeLookup (
    private val contentType: (BaseComposableModel) -> Any?,
    private val items: List<BaseComposableModel>) : (Int) -> Any? {
    /**
     * Lookup content type by [index].
     */
    public override operator fun invoke(index: Int): Any? {
        // An index outside items throws instead of yielding null.
        return contentType(items[index])
    }
}
