/*
 * Hosts WelcomeFragment as the activity's whole content.
 */
package cn.com.elrotor.mobile.wxhn.ad

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * 开屏广告页：承载 [WelcomeFragment]，广告结束（跳过、倒计时结束、离开页面）时由它关闭。
 */
class WelcomeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the FragmentManager restores WelcomeFragment itself, so adding it only
        // on first creation avoids a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, WelcomeFragment()).commit()
        }
    }
}
