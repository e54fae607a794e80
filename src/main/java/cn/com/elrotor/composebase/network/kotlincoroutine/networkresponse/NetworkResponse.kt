/*
 * A closed set of outcomes for a coroutine API call, so callers branch with an exhaustive when
 * instead of catching exceptions. The error cases are typed Nothing, so through the out variance
 * they fit any NetworkResponse<T>.
 */
package cn.com.elrotor.composebase.network.kotlincoroutine.networkresponse

import java.io.IOException

/**
 * 协程接口（suspend fun ...: NetworkResponse<T>）的结果，由 NetworkResponseAdapterFactory 生成：
 * - Success：HTTP 2xx，body 为解析后的数据
 * - ApiError：HTTP 非 2xx，body 为错误响应体的文本，code 为 HTTP 状态码
 * - NetworkError：连接失败、超时等 IO 错误
 * - UnknownError：其它错误（如解析失败）
 */
sealed class NetworkResponse<out T : Any> {

    data class Success<T : Any>(val body: T) : NetworkResponse<T>()

    data class ApiError(val body: String?, val code: Int) : NetworkResponse<Nothing>()

    data class NetworkError(val error: IOException) : NetworkResponse<Nothing>()

    data class UnknownError(val error: Throwable?) : NetworkResponse<Nothing>()
}
