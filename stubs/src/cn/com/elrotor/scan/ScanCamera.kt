/*
 * Stand-in for the device camera's live code scan (a camera is a device; none is here): the code
 * it "sees" holds the text of the system property scan.camera.text, which it reports to the callback
 * once the activity's next frame runs; with the property empty the scan is cancelled (null).
 */
package cn.com.elrotor.scan

import android.app.Activity

object ScanCamera {
    fun scan(activity: Activity, callback: (String?) -> Unit) {
        val text = System.getProperty("scan.camera.text").orEmpty()
        activity.window.decorView.post { callback(text.ifEmpty { null }) }
    }
}
