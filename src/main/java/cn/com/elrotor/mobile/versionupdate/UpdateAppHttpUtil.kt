/*
 * Implements the update library's HttpManager on one shared OkHttpClient. asyncGet and asyncPost
 * send update checks through enqueue, and download streams a file to disk with progress reports.
 * Every callback is posted to the main thread through one Handler. Every URL passes through apiUrl
 * first, so a host override set as a system property also redirects these requests.
 */
package cn.com.elrotor.mobile.versionupdate

import android.os.Handler
import android.os.Looper
import cn.com.elrotor.composebase.network.base.KotlinCoroutineBaseNetworkApi
import com.vector.update_app.HttpManager
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.IOException

/**
 * 应用更新的网络请求：检查更新（GET/POST）、下载安装包（带进度），结果在主线程回调
 */
class UpdateAppHttpUtil : HttpManager {

    /**
     * OkHttp calls back on its own worker threads, so each result is posted through this
     * main-looper Handler before it reaches the library.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun asyncGet(url: String, params: Map<String, String>, callBack: HttpManager.Callback) {
        val builder = apiUrl(url).toHttpUrl().newBuilder()
        // For GET, the parameters go into the query string, and the builder encodes them.
        params.forEach { (key, value) -> builder.addQueryParameter(key, value) }
        enqueue(Request.Builder().url(builder.build()).build(), callBack)
    }

    override fun asyncPost(url: String, params: Map<String, String>, callBack: HttpManager.Callback) {
        // For POST, the same map is sent as a form body instead.
        val body = FormBody.Builder().apply { params.forEach { (key, value) -> add(key, value) } }.build()
        enqueue(Request.Builder().url(apiUrl(url)).post(body).build(), callBack)
    }

    override fun download(url: String, path: String, fileName: String, callback: HttpManager.FileCallback) {
        // Runs on the caller's thread before the request is queued.
        callback.onBefore()
        client.newCall(Request.Builder().url(apiUrl(url)).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                handler.post { callback.onError("下载失败：" + e.message) }
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response on every path, including the early return.
                response.use {
                    if (!response.isSuccessful) {
                        handler.post { callback.onError("下载失败：" + response.code) }
                        return
                    }
                    // contentLength is -1 when the server sends no length.
                    val total = response.body!!.contentLength()
                    val file = File(path, fileName)
                    file.parentFile?.mkdirs()
                    try {
                        var done = 0L
                        file.outputStream().use { out ->
                            val input = response.body!!.byteStream()
                            val buffer = ByteArray(16 * 1024)
                            while (true) {
                                val n = input.read(buffer)
                                if (n < 0) break
                                out.write(buffer, 0, n)
                                done += n
                                // A fraction from 0 to 1 that stays 0 when the total is unknown.
                                // For example, 48 KB of 192 KB gives 0.25.
                                val progress = if (total > 0) done.toFloat() / total else 0f
                                // Posts once per read of up to 16 KB, so a 10 MB file sends at
                                // least 640 updates.
                                handler.post { callback.onProgress(progress, total) }
                            }
                        }
                        // use has already closed the output stream by this point, so the file is
                        // complete when the callback sees it.
                        handler.post { callback.onResponse(file) }
                    } catch (e: IOException) {
                        // Read or write errors after some progress are reported the same way, and
                        // the partial file stays on disk.
                        handler.post { callback.onError("下载失败：" + e.message) }
                    }
                }
            }
        })
    }

    private fun enqueue(request: Request, callBack: HttpManager.Callback) {
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                handler.post { callBack.onError("检查更新失败，请检查网络") }
            }

            override fun onResponse(call: Call, response: Response) {
                // The body is read inside use on the OkHttp thread, because it cannot be read
                // after the response is closed. A failed status gives null.
                val text = response.use { if (it.isSuccessful) it.body!!.string() else null }
                // response.code can still be read after close, so the error text can include it.
                handler.post { if (text != null) callBack.onResponse(text) else callBack.onError("检查更新失败：" + response.code) }
            }
        })
    }

    /** 设置了 app.api.host 时，与其它接口一样换成它的协议、主机和端口 */
    private fun apiUrl(url: String): String {
        val host = System.getProperty(KotlinCoroutineBaseNetworkApi.API_HOST_PROPERTY)
        // If the property is missing or empty, the URL is kept as given.
        if (host.isNullOrEmpty()) return url
        val target = host.toHttpUrl()
        // Only the scheme, host and port change; the path and query stay the same. For example, an
        // override on port 8080 over http turns an https update URL into an http URL on the
        // override host at port 8080.
        return url.toHttpUrl().newBuilder().scheme(target.scheme).host(target.host).port(target.port).build().toString()
    }

    companion object {
        /**
         * Created on first use and shared by all instances.
         */
        private val client by lazy { OkHttpClient() }
    }
}
