package cn.com.elrotor.composebase.splashactivity.splashmainpagetask.mainpage.mainpagefactory

/** App 配置加载结束（成功或失败） */
class AppConfigFinishEvent
