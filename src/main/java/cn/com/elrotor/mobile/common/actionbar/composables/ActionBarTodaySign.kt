/*
 * Shows a 23-dp sign-in icon in the action bar, but only in the new style or when points are
 * visible. TodaySign.todaySignState chooses between the signed and unsigned image, and the signed
 * theme URL decides whether theme images or built-in resources are used. Tapping the icon opens
 * the points URL. A lifecycle observer calls TodaySign.refresh on each resume while the state
 * still reads unsigned. Both theme URLs are derived from AppConfigInstance and re-evaluate when
 * dataVersionState changes.
 */
package cn.com.elrotor.mobile.common.actionbar.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.mobile.common.R
import cn.com.elrotor.mobile.common.basicdata.appconfig.AppConfigInstance
import cn.com.elrotor.mobile.common.basicdata.appinfo.AppInfoManager
import cn.com.elrotor.mobile.common.basicdata.usergrow.todaysign.TodaySign
import cn.com.elrotor.mobile.common.services.SPIInstance
import coil.compose.AsyncImage

@Composable
fun ActionBarTodaySignComposable() {
    // When neither condition holds, nothing is drawn and no observer is registered.
    if (ComposeBaseApplication.isNewStyle || AppInfoManager.pointsVisible.value) {
        val themeTodaySignUrl: String? by remember {
            derivedStateOf {
                // A null or empty configured URL collapses to "" so that the image choice below
                // can compare against "".
                if (AppConfigInstance.dataVersionState.value >= 0 && !AppConfigInstance.appConfigData?.newsTopBg?.newsTopTodaySigned.isNullOrEmpty()) {
                    AppConfigInstance.appConfigData?.newsTopBg?.newsTopTodaySigned
                } else {
                    ""
                }
            }
        }
        val themeTodayUnsignUrl: String? by remember {
            derivedStateOf {
                // This mirrors the signed URL, using the unsigned field.
                if (AppConfigInstance.dataVersionState.value >= 0 && !AppConfigInstance.appConfigData?.newsTopBg?.newsTopTodayUnsign.isNullOrEmpty()) {
                    AppConfigInstance.appConfigData?.newsTopBg?.newsTopTodayUnsign
                } else {
                    ""
                }
            }
        }
        AsyncImage(
                // Built-in icons unless the theme configures sign-in images
                model = if (themeTodaySignUrl == "") {
                    // The new style uses mipmap icons, and the older style uses drawables.
                    if (ComposeBaseApplication.isNewStyle) {
                        if (TodaySign.todaySignState.value) {
                            R.mipmap.ic_sign_on
                        } else {
                            R.mipmap.ic_sign_off
                        }

                    } else {
                        if (TodaySign.todaySignState.value) {
                            R.drawable.action_bar_today_signed
                        } else {
                            R.drawable.action_bar_today_unsign
                        }
                    }
                } else {
                    if (TodaySign.todaySignState.value) {
                        themeTodaySignUrl
                    } else {
                        themeTodayUnsignUrl
                    }
                },
                contentDescription = "今日签到",
                modifier = Modifier
                    .width(dimenDp(23))
                    .height(dimenDp(23))
                    .clickable {
                        // If the points URL is empty, the tap does nothing.
                        val pointsUrl = AppInfoManager.pointsUrl
                        if (pointsUrl.isNotEmpty()) {
                            SPIInstance.umengService.openUrl(ComposeBaseApplication.instance, pointsUrl)
                        }
                    }
        )
        val lifecycleOwner = LocalLifecycleOwner.current
        // Keying on lifecycleOwner re-registers the observer whenever the owner changes.
        DisposableEffect(lifecycleOwner) {
            // Refresh the sign-in state on resume until it is signed
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) {
                    // Once signed, resumes stop triggering refreshes; TodaySign.todaySignState also
                    // drives the icon choice above.
                    if (!TodaySign.todaySignState.value) {
                        TodaySign.refresh()
                    }
                }
            }
            // Adding an observer to a lifecycle that is already resumed replays ON_RESUME, so a
            // refresh also runs on first composition while unsigned.
            lifecycleOwner.lifecycle.addObserver(observer)

            onDispose {
                // Removing the observer stops refreshes once the icon leaves composition or the
                // owner changes.
                lifecycleOwner.lifecycle.removeObserver(observer)
            }
        }
    }
}
