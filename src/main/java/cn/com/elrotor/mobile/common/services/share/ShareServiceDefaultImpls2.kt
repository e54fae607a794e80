/*
 * Singleton function object taking no arguments and always returning null.
 */
package cn.com.elrotor.mobile.common.services.share

object ShareServiceDefaultImpls2 : () -> Void?{
    override fun invoke() = null
}
