/*
 * Shows a fixed 20-dp short-video icon. A tap opens a fixed web page through the service's
 * openUrl, but only when the running app's id matches one value, compared case-insensitively. In
 * any other app, the icon is drawn but a tap does nothing.
 */
package cn.com.elrotor.mobile.common.actionbar.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.mobile.common.R
import cn.com.elrotor.mobile.common.services.SPIInstance
import coil.compose.AsyncImage

@Composable
fun ActionBarVideoComposable() {
    AsyncImage(
        model = R.drawable.ic_short_video,
        contentDescription = "视频",
        modifier = Modifier
            .width(dimenDp(20))
            .height(dimenDp(20))
            .clickable {
                // The `!!` throws if the application instance is not yet set when the icon is
                // tapped.
                if ("79".equals(ComposeBaseApplication.instance!!.getAppId(), true)) {
                    SPIInstance.umengService.openUrl(
                        ComposeBaseApplication.instance,
                        "https://h5.portal.example/subsite/?appid=79&subid=114"

                    )
                }
            }
    )
}
