/*
 * Derives a key from a model's runtime class name, so same-class models share it.
 */
package cn.com.elrotor.composebase.newslist.basenewslist

import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel

private object ItemKeyLambda : (BaseComposableModel) -> Any? {

    override fun invoke(it: BaseComposableModel): Any? = it.javaClass.name
}
