package cn.com.elrotor.mobile.wxhn.ad

/**
 * 从后台回到前台（或冷启动进入首页）时展示的开屏广告。
 */
class BackgroundAdInstance private constructor() {

    fun show() {
    }

    companion object {
        private val instance = BackgroundAdInstance()

        @JvmStatic
        fun getInstance(): BackgroundAdInstance = instance
    }
}
