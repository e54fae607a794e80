package cn.com.elrotor.mobile.wxhn.splash

import cn.com.elrotor.composebase.splashactivity.BaseSplashActivity

/**
 * 启动页：运行开屏任务链（隐私协议、权限、scheme/推送/快捷方式、进入首页）
 */
class SplashActivity : BaseSplashActivity()
