/*
 * Scan service that AutoService registers for IScanService. The result of a camera scan goes to
 * handleResult, which asks the growth API through checkResult whether the content may be opened,
 * and opens it as a URL only if allowed. notifyJs only writes a log line for scans started from a
 * web page. The service also draws QR codes into bitmaps and saves bitmaps as JPEG.
 */
package cn.com.elrotor.mobile.scan

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.mobile.base.util.Logcat
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.common.R
import cn.com.elrotor.mobile.common.api.UserGrowApiInterface
import cn.com.elrotor.mobile.common.api.beans.AppScanCheckResultData
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.services.scan.IScanService
import cn.com.elrotor.mobile.common.x5webview.utils.LongPicUtil
import cn.com.elrotor.mobile.network.observerv2.BaseObserver
import cn.com.elrotor.mobile.network.xhn.TuiGuangApi
import cn.com.elrotor.scan.ScanCamera
import com.google.auto.service.AutoService
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter

/**
 * 扫码服务：相机识别的内容先经服务端检查，允许的链接在应用内打开；二维码生成与保存
 */
@AutoService(IScanService::class)
class ScanServiceImplementation : IScanService {

    override fun startScan(context: Context?, isJS: Boolean) {
        // Only an Activity can start the camera. Any other context, or null, returns without
        // scanning.
        val activity = context as? Activity ?: return
        ScanCamera.scan(activity) { result ->
            // 取消扫码时没有结果
            if (result != null) {
                handleResult(activity, result)
                // Runs right after handleResult has started the check, so it comes before the
                // server has answered.
                notifyJs(activity, isJS)
            }
        }
    }

    override fun handleResult(context: Context?, result: String?) {
        // Null or empty results are ignored.
        if (context == null || result.isNullOrEmpty()) return
        // Opening the URL is passed in as the action, so it happens only if the server accepts the
        // content.
        checkResult(context, result) { SPIInstance.umengService.openUrl(context, result) }
    }

    /**
     * 网页未约定接收结果的方法，识别完成只记录
     */
    override fun notifyJs(context: Context?, isJS: Boolean?) {
        if (isJS == true) Logcat.D("scan", "网页发起的扫码已识别")
    }

    override fun createQrCode(content: String?): Bitmap? {
        if (content.isNullOrEmpty()) return null
        // Encodes at 400 by 400. The loops below read the size back from the matrix instead of
        // assuming it.
        val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 400, 400)
        val bitmap = Bitmap.createBitmap(matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
        // Sets pixels one at a time, black for set modules and white otherwise. A 400 by 400
        // matrix takes 160,000 setPixel calls.
        for (x in 0 until matrix.width) for (y in 0 until matrix.height) {
            bitmap.setPixel(x, y, if (matrix.get(x, y)) Color.BLACK else Color.WHITE)
        }
        return bitmap
    }

    override fun saveBitmap(context: Context, bitmap: Bitmap) {
        LongPicUtil.saveBitmapAsJpeg(context, bitmap)
    }

    /**
     * 服务端允许打开的地址才执行 action，否则提示服务端的原因
     */
    override fun checkResult(context: Context, result: String, action: () -> Unit) {
        TuiGuangApi.getService(UserGrowApiInterface::class.java)
            .checkScanUrl("v2", ComposeBaseApplication.context!!.resources.getString(R.string.appid), result)
            .subscribe(BaseObserver(null, object : MvvmNetworkObserver<AppScanCheckResultData>() {
                override fun onSuccess(t: AppScanCheckResultData, isFromCache: Boolean) {
                    // stateCode 1 means the content is allowed. Any other code shows the server's
                    // message and opens nothing.
                    if (t.stateCode == 1) action() else MyToast.show(t.message)
                }

                override fun onFailure(e: ResponseThrowable) {
                    // Network and HTTP failures also show a toast and never run the action.
                    MyToast.show(e.message)
                }
            }))
    }
}
