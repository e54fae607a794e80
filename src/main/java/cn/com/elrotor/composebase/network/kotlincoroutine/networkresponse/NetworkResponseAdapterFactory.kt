/*
 * Lets Retrofit service methods that return NetworkResponse<T> never throw. get accepts only
 * Call<NetworkResponse<T>> and gives Retrofit the inner T as the type to convert. The adapter then
 * wraps each real Call in one that turns every outcome into a NetworkResponse. Both enqueue and
 * execute send HTTP replies through toNetworkResponse, map a thrown IOException to NetworkError
 * and anything else to UnknownError, and report the result as a successful Retrofit response.
 * Cancel, clone, request and timeout go straight to the wrapped call.
 */
package cn.com.elrotor.composebase.network.kotlincoroutine.networkresponse

import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Retrofit 的 CallAdapter：让 suspend fun ...: NetworkResponse<T> 的接口不抛异常，而是返回 NetworkResponse
 */
class NetworkResponseAdapterFactory : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // suspend 函数在 Retrofit 看来返回 Call<NetworkResponse<T>>
        if (Call::class.java != getRawType(returnType) || returnType !is ParameterizedType) {
            // Returning null lets Retrofit try the next registered factory for this return type.
            return null
        }
        val responseType = getParameterUpperBound(0, returnType)
        if (getRawType(responseType) != NetworkResponse::class.java || responseType !is ParameterizedType) {
            return null
        }
        // For NetworkResponse<List<Item>> this is List<Item>, the type the converter parses a 2xx
        // body into.
        val bodyType = getParameterUpperBound(0, responseType)
        return NetworkResponseAdapter<Any>(bodyType)
    }

    private class NetworkResponseAdapter<T : Any>(private val bodyType: Type) : CallAdapter<T, Call<NetworkResponse<T>>> {

        override fun responseType(): Type = bodyType

        override fun adapt(call: Call<T>): Call<NetworkResponse<T>> = NetworkResponseCall(call)
    }

    private class NetworkResponseCall<T : Any>(private val delegate: Call<T>) : Call<NetworkResponse<T>> {

        override fun enqueue(callback: Callback<NetworkResponse<T>>) {
            delegate.enqueue(object : Callback<T> {
                override fun onResponse(call: Call<T>, response: Response<T>) {
                    // Always wrapped as success, so a suspend caller receives the outcome value
                    // and never an exception from this wrapper.
                    callback.onResponse(this@NetworkResponseCall, Response.success(toNetworkResponse(response)))
                }

                override fun onFailure(call: Call<T>, throwable: Throwable) {
                    val result = if (throwable is IOException) {
                        NetworkResponse.NetworkError(throwable)
                    } else {
                        NetworkResponse.UnknownError(throwable)
                    }
                    callback.onResponse(this@NetworkResponseCall, Response.success(result))
                }
            })
        }

        override fun execute(): Response<NetworkResponse<T>> {
            val result = try {
                toNetworkResponse(delegate.execute())
            } catch (e: IOException) {
                NetworkResponse.NetworkError(e)
            } catch (e: Exception) {
                NetworkResponse.UnknownError(e)
            }
            return Response.success(result)
        }

        private fun toNetworkResponse(response: Response<T>): NetworkResponse<T> {
            if (response.isSuccessful) {
                val body = response.body()
                return if (body != null) {
                    // A 2xx with no body, such as 204, becomes UnknownError, because Success needs
                    // a non-null body.
                    NetworkResponse.Success(body)
                } else {
                    NetworkResponse.UnknownError(IllegalStateException("响应体为空"))
                }
            }
            val errorBody = try {
                response.errorBody()?.string()
            } catch (e: IOException) {
                // If reading the error body fails, the ApiError still carries the status code,
                // with a null body.
                null
            }
            return NetworkResponse.ApiError(errorBody, response.code())
        }

        /**
         * Cloning wraps a clone of the delegate, so the copy can run again and still yields
         * NetworkResponse.
         */
        override fun clone(): Call<NetworkResponse<T>> = NetworkResponseCall(delegate.clone())

        override fun isExecuted(): Boolean = delegate.isExecuted

        override fun cancel() = delegate.cancel()

        override fun isCanceled(): Boolean = delegate.isCanceled

        override fun request(): Request = delegate.request()

        override fun timeout(): Timeout = delegate.timeout()
    }
}
