/*
 * Declares the scanning contract: opening a scan page, passing scanned text to handleResult or to
 * checkResult (whose action defaults to a no-op), notifying JavaScript, and creating and saving QR
 * code bitmaps.
 */
package cn.com.elrotor.mobile.common.services.scan

import android.content.Context
import android.graphics.Bitmap

interface IScanService {
    /**
     * 打开扫码页
     * @param isJS 是否由网页发起（结果回传网页）
     */
    fun startScan(context: Context?, isJS: Boolean)

    /**
     * 处理扫码结果
     */
    fun handleResult(context: Context?, result: String?)

    /**
     * 条形码识别完成调js
     */
    fun notifyJs(context: Context?, isJS: Boolean?)

    /**
     * 创建二维码
     */
    fun createQrCode(content: String?): Bitmap?

    fun saveBitmap(context: Context, bitmap: Bitmap)

    /**
     * 处理扫码结果
     */
    fun checkResult(context: Context, result: String, action: () -> Unit = {})
}
