/*
 * Shows the launch screen: a default image with a bottom logo sized to the screen, then, if there
 * are unshown welcome ads and this is not the first launch, an ad banner with a skip countdown.
 * onViewCreated reads the configured show time and then calls initViews and showAdOrExit in that
 * order, because initViews sets isFirstOpen, which the ad decision reads. Every exit path, whether
 * skip, timeout, no ads, first launch or pause, finishes the host Activity. onDestroyView then
 * cancels the timer, posts AdFinishEvent, marks the first launch done and releases the shared
 * banner video player.
 */
package cn.com.elrotor.mobile.wxhn.ad

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper

import cn.com.elrotor.mobile.base.application.BaseApplication
import cn.com.elrotor.mobile.base.fragment.BaseFragment
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.mobile.base.util.Logcat
import cn.com.elrotor.mobile.common.basicdata.appconfig.AppConfigInstance
import cn.com.elrotor.mobile.common.basicdata.welcome.WelcomeInstance
import cn.com.elrotor.mobile.common.db.tables.Welcome_ad
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.common.rxbusevent.AdFinishEvent
import cn.com.elrotor.mobile.common.utils.Tools
import cn.com.elrotor.mobile.wxhn.statistical.Monitor

import com.bosphere.filelogger.FL
import com.evnedor.wxhn.activity.R
import com.evnedor.wxhn.newslist.home.views.banner.banneritemview.vocvideoview.BannerVideoPlayerV2
import com.evnedor.wxhn.newslist.newslistfragment.views.ad.AdBannerView
import com.evnedor.wxhn.newslist.newslistfragment.views.ad.AdBannerViewModel

/**
 * desc   : 开屏广告页
 */
@SuppressLint("CheckResult")
class WelcomeFragment : BaseFragment(), View.OnClickListener {
    /**
     * Unlike the other view getters, this one reads view?, so it yields null instead of throwing
     * when the fragment has no view, and calls through it quietly do nothing.
     */
    private val vf_main: ViewFlipper? get() = view?.findViewById(R.id.vf_main)
    private val bannerView: AdBannerView get() = requireView().findViewById(R.id.bannerView)
    private val tv_jump_count: TextView get() = requireView().findViewById(R.id.tv_jump_count)
    private val iv_defult: ImageView get() = requireView().findViewById(R.id.iv_defult)
    private val welcome_bottom_logo: View get() = requireView().findViewById(R.id.welcome_bottom_logo)
    // 跳过按钮上的倒计时，到时结束当前页面
    private var countDownTimer: CountDownTimer? = null
    /**
     * Read from preferences in initViews; showAdOrExit relies on it being set first.
     */
    private var isFirstOpen = false
    /**
     * The default is 3000 ms. onViewCreated replaces it with the configured seconds times 1000
     * unless sIsXinhunan is set, so a configured 5 becomes 5000.
     */
    private var welcomeShowTime = 3 * 1000L

    //有广告数据时为待展示的广告
    private var welcomeAds: ArrayList<Welcome_ad> = arrayListOf()

    /**
     * 展示广告或结束当前页面
     */
    private fun showAdOrExit() {
        // The cast assumes the returned list is an ArrayList; any other List type throws
        // ClassCastException here.
        welcomeAds = welcomeInstance.getUnshownWelcomeAds() as ArrayList<Welcome_ad>
        if (welcomeAds.isNotEmpty()) {
            //有广告展示广告,展示前先判断是否第一次
            //第一次打开应用时不显示广告,直接结束当前页面
            if (isFirstOpen) {
                FL.i("WelcomeFragment", "isFirstOpen")
                (mContext as Activity).finish()
            } else {
                //展示广告页面
                vf_main?.displayedChild = 1
                bannerView.setData(createAdViewModel(welcomeAds))
                startCountDown()
            }
        } else {
            //没有广告时直接结束当前页面
            FL.i("WelcomeFragment", "no data")
            (mContext as Activity).finish()
        }
    }

    //跳过按钮显示剩余秒数，展示时长结束后结束当前页面
    private fun startCountDown() {
        tv_jump_count.visibility = View.VISIBLE
        // Ticks once per second for welcomeShowTime in total; the reference is kept so
        // onDestroyView can cancel it.
        countDownTimer = object : CountDownTimer(welcomeShowTime, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounds the remaining time up to whole seconds so the label never drops early,
                // e.g. 2400 ms gives (2400 + 999) / 1000 = 3.
                tv_jump_count.text = getString(R.string.welcome_skip_count, (millisUntilFinished + 999) / 1000)
            }

            // Running out of time ends the page the same way as pressing skip.
            override fun onFinish() {
                (mContext as Activity).finish()
            }
        }.start()
    }

    //初始化默认欢迎页和跳过按钮
    private fun initViews() {
        isFirstOpen = SharedPreferencesTools.getIsFirst()
        vf_main?.displayedChild = 0
        tv_jump_count.setOnClickListener(this)
        if (BaseApplication.sIsXinhunan) {
            iv_defult.setImageResource(cn.com.elrotor.loginutil.R.drawable.welcome_drawable)
        } else {
            iv_defult.setImageResource(R.drawable.welcome_xhncloud_drawable)
        }
        // Runs after the default image is set so the logo height and the size report use the
        // current screen metrics.
        updateLogoAndReportScreen()
    }

    private val welcomeInstance = WelcomeInstance

    //更新启动页的LOGO大小和位置按高度。
    private fun updateLogoAndReportScreen() {
        val screenWidth = Tools.getScreenWidth(context)
        val screenHeight = Tools.getScreenHeight(context)
        // LOGO高度和屏幕宽度之比
        val logoRatio = if (WelcomeInstance.isLargeScreen) {
            1.8611112f
        } else {
            1.5324074f
        }
        //LOGO自适应
        var bottomMargin = (screenHeight - screenWidth * logoRatio).toInt()
        // On screens shorter than width times ratio the difference is negative, so it is clamped
        // to a zero-height logo.
        if (bottomMargin < 0) bottomMargin = 0
        welcome_bottom_logo.layoutParams.height = bottomMargin

        //统计屏幕尺寸
        Monitor.getInstance().trackEvent("screen_size", Monitor.buildParams(Pair("w-h--d_w-d_h", "${screenWidth}-${screenHeight}--${resources.displayMetrics.widthPixels}-${resources.displayMetrics.heightPixels}")))
    }

    /**
     * 点击跳过按钮时回调
     */
    override fun onClick(view: View?) {
        // Only the skip view's id is handled; clicks from any other view are ignored.
        when (view?.id) {
            cn.com.elrotor.xhncloud.xinjishou.R.id.tv_jump_count -> {
                Monitor.getInstance().countEvent("welcome_skip")
                (mContext as Activity).finish()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling stops a pending onFinish from calling finish after the view is gone.
        countDownTimer?.cancel()
        // Posted on every view destruction, whichever path ended the screen.
        RxBus.getDefault().post(AdFinishEvent())
        FL.i("WelcomeFragment", "onDestroyView")
        //设置首次打开为false
        SharedPreferencesTools.setFirstLaunchDone()
        BannerVideoPlayerV2.getInstance().release()
    }

    override fun onPause() {
        super.onPause()
        // Any pause, such as the user leaving the app, ends the welcome screen instead of resuming
        // it later.
        FL.i("WelcomeFragment", "onPause")
        (mContext as Activity).finish()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logcat.D("screen x320："+resources.getDimensionPixelOffset(cn.com.elrotor.loginutil.R.dimen.x320)+"---width："+Tools.getScreenWidth(context)+"---height："+Tools.getScreenHeight(context))
        //非新湖南时使用配置的展示时长
        if(!BaseApplication.sIsXinhunan) {
            // If the config or its field is null, the 3000 ms default stays.
            AppConfigInstance.appConfigData?.welcome_show_time?.let {
            //乘以1000换算成毫秒数
                welcomeShowTime = it.toLong() * 1000
            }
        }
        initViews()
        showAdOrExit()

    }

    /**
     * Wraps the ad list in a new view model for AdBannerView.setData.
     */
    private fun createAdViewModel(data: ArrayList<Welcome_ad>): AdBannerViewModel {
        val model = AdBannerViewModel()
        model.setAdList(data)
        return model
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_welcome, container, false)
    }
}
