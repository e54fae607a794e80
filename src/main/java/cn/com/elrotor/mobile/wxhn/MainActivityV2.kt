package cn.com.elrotor.mobile.wxhn

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import cn.com.elrotor.composebase.splashactivity.SplashViewModel
import cn.com.elrotor.mobile.wxhn.main.MainFragment
import cn.com.elrotor.mobile.wxhn.main.interfaces.IMainActivity
import cn.com.elrotor.mobile.wxhn.splash.utils.SchemeAndPushAndShortCutHandler

/**
 * 首页：承载 [MainFragment]（底部 Tab 与各 Tab 页面）。
 * 启动参数 index、tousu、isFromScheme、isFromPush 作为 MainFragment 的参数；返回键交给
 * [MainFragment.handleBackKey]，MainFragment 未添加时按默认方式返回。
 * 已打开时再次启动（onNewIntent）：index、tousu 更新到 MainFragment 的参数（onResume 时切换 Tab），
 * 链接、推送和快捷方式交给 [SchemeAndPushAndShortCutHandler]
 */
class MainActivityV2 : AppCompatActivity(), IMainActivity {

    /**
     * Kept in sync with every replacement, so the back callback and onNewIntent always reach the
     * current fragment.
     */
    private var mainFragment: MainFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 页面重建时沿用系统恢复的 MainFragment
        mainFragment = supportFragmentManager.findFragmentByTag(MAIN_FRAGMENT_TAG) as MainFragment?
        if (mainFragment == null) {
            showMainFragment()
        }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val fragment = mainFragment
                // A fragment that exists but is not yet added is skipped, falling back to the
                // default behaviour below.
                if (fragment != null && fragment.isAdded) {
                    // MainFragment 处理全部返回：视频退出全屏、Tab 页面内返回、回到第一个 Tab、再按一次退出。
                    // 返回 false 表示视频播放器已处理
                    fragment.handleBackKey(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
                } else {
                    // Disabling this callback for the duration makes the dispatcher pass back to
                    // the next callback or the default activity handling instead of calling this
                    // one again.
                    isEnabled = false
                    onBackPressedDispatcher.onBackPressed()
                    isEnabled = true
                }
            }
        })
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Updating the activity intent lets a later refreshMain rebuild the fragment from the
        // newest extras.
        setIntent(intent)
        // Every key is overwritten, so a new intent without index sets it to -1 and the flags to
        // false; a fragment without arguments is left unchanged.
        mainFragment?.arguments?.putAll(mainArguments(intent))
        // ViewModelProvider scoped to this activity hands back the same SplashViewModel on every
        // new intent.
        SchemeAndPushAndShortCutHandler.handleIntent(this, intent, ViewModelProvider(this)[SplashViewModel::class.java])
    }

    /**
     * 重新加载首页：以当前的启动参数新建 MainFragment
     */
    override fun refreshMain() {
        // The current MainFragment and its state are discarded and replaced by a fresh one.
        showMainFragment()
    }

    private fun showMainFragment() {
        val fragment = MainFragment()
        fragment.arguments = mainArguments(intent)
        supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, fragment, MAIN_FRAGMENT_TAG)
            .commitNowAllowingStateLoss()
        mainFragment = fragment
    }

    private fun mainArguments(intent: Intent?): Bundle {
        val bundle = Bundle()
        // -1 stands for no requested tab, both when the extra is absent and when there is no
        // intent.
        bundle.putInt("index", intent?.getIntExtra("index", -1) ?: -1)
        bundle.putBoolean("tousu", intent?.getBooleanExtra("tousu", false) ?: false)
        bundle.putBoolean("isFromScheme", intent?.getBooleanExtra("isFromScheme", false) ?: false)
        bundle.putBoolean("isFromPush", intent?.getBooleanExtra("isFromPush", false) ?: false)
        return bundle
    }

    companion object {
        /**
         * The same tag is used to add the fragment and to find it again after recreation.
         */
        private const val MAIN_FRAGMENT_TAG = "MainFragment"
    }
}
