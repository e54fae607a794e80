package cn.com.elrotor.mobile.wxhn

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * 首页
 */
class MainActivityV2 : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
