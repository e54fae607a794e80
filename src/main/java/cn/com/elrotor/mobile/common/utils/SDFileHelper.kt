/*
 * Downloads an image on a new thread and writes it to the shared Pictures folder. It uses
 * MediaStore on API 29 and above and a direct file write below that. savePhoto catches any failure
 * along the way, from the network to a null output stream, and reports it with the failure toast.
 */
package cn.com.elrotor.mobile.common.utils

import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.mobile.base.widget.MyToast
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.URL

/** 文件保存：把网络图片存入系统相册 */
class SDFileHelper {
    companion object {
        /** 在后台下载图片并存入相册（Pictures 目录），结果以提示告知 */
        @JvmStatic
        fun savePhoto(url: String) {
            Thread {
                try {
                    // use closes the network stream once save has copied it.
                    URL(url).openStream().use { save(it, fileNameOf(url)) }
                    MyToast.show("图片已保存到相册")
                } catch (e: Exception) {
                    e.printStackTrace()
                    MyToast.show("图片保存失败")
                }
            }.start()
        }

        private fun fileNameOf(url: String): String {
            val name = Uri.parse(url).lastPathSegment ?: ""
            // Uri.lastPathSegment excludes the query, so a path ending in photo.png keeps that
            // name, while a segment without a dot becomes the current millis plus .jpg.
            return if (name.contains('.')) name else System.currentTimeMillis().toString() + ".jpg"
        }

        private fun save(input: InputStream, fileName: String) {
            val context = ComposeBaseApplication.appContext
            // API 29 and above write through MediaStore with RELATIVE_PATH, which older systems
            // lack.
            if (Build.VERSION.SDK_INT >= 29) {
                val values = ContentValues().apply {
                    put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                    put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                }
                val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                    ?: throw IllegalStateException("insert failed")
                context.contentResolver.openOutputStream(uri)!!.use { input.copyTo(it) }
            } else {
                val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                dir.mkdirs()
                val file = File(dir, fileName)
                FileOutputStream(file).use { input.copyTo(it) }
                // The scan broadcast lets the gallery pick up the new file.
                context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))
            }
        }
    }
}
