/*
 * Splash task step that, when composed, immediately hands control to the next splash task through
 * the view model.
 */
package cn.com.elrotor.mobile.wxhn.splash.tasks

import android.os.Build
import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.splashactivity.SplashViewModel

const val checkAllPermissionKey = "check_all_permission_key"

@Composable
fun PermissionComposable(viewModel: SplashViewModel) {
    val manufacturer = Build.MANUFACTURER

    viewModel.NextTask()
}
