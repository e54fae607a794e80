/*
 * Singleton no-argument function object whose invoke always returns null.
 */
package cn.com.elrotor.mobile.common.services.share

object ShareServiceDefaultImpls1 : () -> Void?{
    override fun invoke() = null
}
