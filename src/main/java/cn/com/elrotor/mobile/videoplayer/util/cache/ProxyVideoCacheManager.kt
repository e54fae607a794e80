/*
 * getProxyUrl hands back exactly the url it was given, so callers play that address as is.
 */
package cn.com.elrotor.mobile.videoplayer.util.cache

/**
 * 视频缓存代理地址。
 * The video cache proxy library is not available from the Maven registry, so there is no local
 * caching proxy: the original address is played directly.
 */
object ProxyVideoCacheManager {

    @JvmStatic
    fun getProxyUrl(url: String): String {
        return url
    }
}
