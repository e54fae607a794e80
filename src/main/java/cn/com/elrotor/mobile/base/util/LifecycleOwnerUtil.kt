/*
 * Walks from context through each ContextWrapper's baseContext and returns the first one that is a
 * LifecycleOwner; a chain that ends without one gives null.
 */
package cn.com.elrotor.mobile.base.util

import android.content.Context
import android.content.ContextWrapper
import androidx.lifecycle.LifecycleOwner

/**
 * context 所属的 LifecycleOwner（Activity），逐层解开 ContextWrapper；找不到时为 null
 */
fun lifecycleOwner(context: Context): LifecycleOwner? {
    var ctx: Context? = context
    while (ctx != null) {
        if (ctx is LifecycleOwner) return ctx
        ctx = (ctx as? ContextWrapper)?.baseContext
    }
    return null
}
