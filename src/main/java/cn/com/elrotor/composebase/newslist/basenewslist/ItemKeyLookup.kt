/*
 * Maps an item index to a key by applying the supplied key function to the model at that index.
 */
package cn.com.elrotor.composebase.newslist.basenewslist

import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel

class ItemKeyLookup(
    private val key: (BaseComposableModel) -> Any,
    private val items: List<BaseComposableModel>) : (Int) -> Any {
    /**
     * Lookup key by [index].
     */
    override operator fun invoke(index: Int): Any {
        // The returned key is non-null; an index outside items throws.
        return key(items[index])
    }
}
