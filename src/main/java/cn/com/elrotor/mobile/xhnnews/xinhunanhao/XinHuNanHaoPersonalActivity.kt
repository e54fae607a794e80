/*
 * Hosts the account page fragment in a plain FrameLayout and passes the intent extras on as its
 * arguments. The activity finishes when a BackEvent arrives on the event bus.
 */
package cn.com.elrotor.mobile.xhnnews.xinhunanhao

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.composebase.rxbus.Subscribe
import cn.com.elrotor.mobile.common.router.loginutil.BackEvent

/**
 * 新湖南号主页：XinHuNanHaoPersonalFragment，参数 accountId、accountName、avatar；
 * 页面的返回按钮（BackEvent）关闭本页
 */
class XinHuNanHaoPersonalActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The generated id gives the fragment transaction a container without needing a layout
        // file.
        val container = FrameLayout(this).apply { id = View.generateViewId() }
        setContentView(container)
        // After recreation the fragment manager restores the existing fragment, so adding it again
        // would create a second one.
        if (savedInstanceState == null) {
            val fragment = XinHuNanHaoPersonalFragment()
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction().add(container.id, fragment).commit()
        }
        RxBus.getDefault().register(this)
    }

    @Subscribe
    fun onBack(event: BackEvent) {
        finish()
    }

    override fun onDestroy() {
        RxBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
