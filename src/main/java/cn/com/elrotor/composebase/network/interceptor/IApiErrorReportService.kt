/*
 * Receives one failed call's URL, request, response and message, any of which may be null.
 */
package cn.com.elrotor.composebase.network.interceptor

/**
 * 错误上报服务（由 VocServiceLoader 加载，可能没有实现）：接口地址、请求、返回和错误信息
 */
interface IApiErrorReportService {
    fun report(url: String?, request: String?, response: String?, message: String?)
}
