/*
 * Uploads image, video and audio paths one file at a time on a background thread, each as a
 * multipart POST, under a dialog that cannot be cancelled. On the main thread it dismisses the
 * dialog and reports the resulting URLs to the callback. The first file that fails stops the whole
 * batch, and its message goes to onError.
 */
package cn.com.elrotor.composebase.qiniuupload

import android.app.Activity
import android.app.ProgressDialog
import cn.com.elrotor.mobile.network.xhncloud.ApixhncloudApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import org.json.JSONObject
import java.io.File

/**
 * 上传多个文件（空路径跳过），上传时显示进度框；全部上传后把各自的地址交给 callback，任一失败时给出原因
 */
object MultiFileUploadWithPopupView {

    private val client by lazy { OkHttpClient() }

    fun upload(activity: Activity, images: List<String>?, videos: List<String>?, audios: List<String>?, scene: String, callback: UploadCallback) {
        val dialog = ProgressDialog(activity).apply { setMessage("正在上传…"); setCancelable(false) }
        // Null lists become empty and empty paths are dropped. The three groups keep their
        // positions, so results map back by index: 0 images, 1 videos, 2 audios.
        val files = listOf(images, videos, audios).map { list -> list.orEmpty().filter { it.isNotEmpty() } }
        // With nothing to upload no dialog appears, and onSuccess receives three empty lists.
        if (files.any { it.isNotEmpty() }) dialog.show()
        GlobalScope.launch(Dispatchers.IO) {
            val result = runCatching { files.map { list -> list.map { uploadFile(it, scene) } } }
            withContext(Dispatchers.Main) {
                // Guards the case where the dialog was never shown.
                if (dialog.isShowing) dialog.dismiss()
                result.onSuccess { callback.onSuccess(it[0], it[1], it[2]) }
                    .onFailure { callback.onError(it.message ?: "上传失败") }
            }
        }
    }

    /** 上传一个文件，返回它的地址 */
    private fun uploadFile(path: String, scene: String): String {
        val file = File(path)
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("scene", scene)
            .addFormDataPart("file", file.name, file.asRequestBody())
            .build()
        val request = Request.Builder().url(ApixhncloudApi.getBaseUrl() + "upload/file").post(body).build()
        client.newCall(request).execute().use { response ->
            val json = JSONObject(response.body!!.string())
            // A reply whose state_code is not 1 throws with the server message, which fails the
            // whole batch.
            if (json.optInt("state_code") != 1) throw IllegalStateException(json.optString("message"))
            return json.getJSONObject("data").getString("url")
        }
    }
}
