/*
 * Shows the guide screen in Compose and closes the activity when the shared visibility flag turns
 * false, with a slide-out-to-the-right exit animation.
 */
package cn.com.elrotor.mobile.wxhn.guide

import android.os.Bundle
import android.view.Window
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import cn.com.elrotor.composebase.theme.ComposeBaseTheme
import cn.com.elrotor.loginutil.R
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils
import cn.com.elrotor.mobile.wxhn.splash.tasks.GuideComposable

class GuideActivity : AppCompatActivity() {
    /**
     * 引导页
     */

    private val guideVisible = mutableStateOf(true)

    override fun finish() {
        super.finish()
        // Called after super.finish() so this pair replaces the default exit transition.
        overridePendingTransition(
            R.anim.anim_non,
            R.anim.anim_act_right_out
        )
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ImmersedStatusbarUtils.initAfterSetContentView(this, true)

        // Requested before setContent, because window features must be set before content is
        // added.
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
        setContent {
            ComposeBaseTheme {
                GuideComposable(guideVisible)
            }
            // Close the guide once it has been hidden
            LaunchedEffect(guideVisible.value) {
                if(!guideVisible.value) {
                    finish()
                    return@LaunchedEffect
                }
            }
        }

    }
}
