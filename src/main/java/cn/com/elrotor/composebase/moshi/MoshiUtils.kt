/*
 * Shares one Moshi instance, turning parse failures into null and serializing by the object's
 * runtime type.
 */
package cn.com.elrotor.composebase.moshi

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/**
 * Moshi 序列化工具。源码里 @JsonClass 的 bean 用其生成的 Adapter，其它 Kotlin 类用 KotlinJsonAdapterFactory，
 * 所以 Kotlin bean 的字段名要用 @Json 标注。
 */
object MoshiUtils {

    /**
     * addLast puts the reflection factory after all other adapters, so generated and built-in
     * adapters are tried first.
     */
    @JvmStatic
    val moshi: Moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()

    /** 解析失败返回 null */
    @JvmStatic
    fun <T> fromJson(json: String, cls: Class<T>): T? = try {
        // Any exception, including one from building the adapter, becomes null.
        moshi.adapter(cls).fromJson(json)
    } catch (e: Exception) {
        null
    }

    /** 按对象的运行时类型序列化（集合、Map 按元素类型），null 返回 null */
    @JvmStatic
    fun toJson(any: Any?): String? = if (any == null) null else moshi.adapter(Any::class.java).toJson(any)
}
