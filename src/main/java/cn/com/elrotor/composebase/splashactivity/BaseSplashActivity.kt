/*
 * Hosts the splash screen. On creation it posts a NewSplashActivityEvent through the default
 * RxBus, then shows the SplashViewModel's SplashContent inside ImmerseComposable without a status
 * bar. The same event is posted again on destroy.
 */
package cn.com.elrotor.composebase.splashactivity

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import cn.com.elrotor.composebase.composables.ImmerseComposable
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.composebase.splashactivity.rxbusevent.NewSplashActivityEvent

open class BaseSplashActivity : AppCompatActivity() {
    @Composable
    open fun splashActivityDecorViewChangeSkin() {

    }

    var viewModel: SplashViewModel? = null

    @SuppressLint("ResourceAsColor")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RxBus.getDefault().post(NewSplashActivityEvent())
        setContent {
            ImmerseComposable(disableMultiTouch = false, hasStatusBar = false) {
                // This field is reassigned on each recomposition of this block, and viewModel()
                // returns the same activity-scoped instance each time, so the field stays null
                // until the first composition.
                viewModel = viewModel<SplashViewModel>()
                viewModel!!.SplashContent()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.getDefault().post(NewSplashActivityEvent())
    }
}
