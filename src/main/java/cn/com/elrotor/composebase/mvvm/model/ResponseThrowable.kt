/*
 * Exception that carries a mutable numeric code next to its message and cause; UNKNOWN and
 * NETWORK_ERROR are the local codes.
 */
package cn.com.elrotor.composebase.mvvm.model

/**
 * 网络请求的错误：message 为错误信息，code 为错误码（服务端的 stateCode 或本地的错误码）
 */
class ResponseThrowable(message: String?, cause: Throwable?, @JvmField var code: Int) : Exception(message, cause) {

    companion object {
        /** 未知错误 */
        const val UNKNOWN = 1000

        /** 网络错误（连接失败、超时等） */
        const val NETWORK_ERROR = 1002
    }
}
