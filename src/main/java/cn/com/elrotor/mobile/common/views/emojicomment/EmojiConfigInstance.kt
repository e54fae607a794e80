/*
 * Holds the app's emoji configuration as a process-wide singleton model. load() requests it from
 * the emoji API, and onSuccess stores the response in config, which callers read directly. The
 * object registers itself for foreground events, and each return to the foreground calls the base
 * model's refresh().
 */
package cn.com.elrotor.mobile.common.views.emojicomment

import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.foreground.ForegroundListener
import cn.com.elrotor.composebase.foreground.ForegroundManager
import cn.com.elrotor.composebase.mvvm.model.MvvmBaseModel
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.mobile.common.basicdata.emoji.EmojiApiInterface
import cn.com.elrotor.mobile.common.beans.EmojiConfigBean
import cn.com.elrotor.mobile.network.observerv2.BaseObserver
import cn.com.elrotor.mobile.network.xhn.TuiGuangApi

object EmojiConfigInstance : MvvmBaseModel<EmojiConfigBean, EmojiConfigBean.DataBean>(
    false,
    "app_emoji_config",
    defaultData = null,
    coroutineScope = ForegroundManager.coroutineScope
), ForegroundListener {
    var config: EmojiConfigBean? = null

    init {
        // This runs on first access of the object, so the listener is registered only once
        // something touches EmojiConfigInstance.
        ForegroundManager.addListener(this)
    }

    override fun shouldRefreshOnForeground(): Boolean {
        return false
    }

    override suspend fun load() {
        // Throws a NullPointerException if the application instance is not yet set.
        TuiGuangApi.getService(EmojiApiInterface::class.java)
            .getEmojiConfig("v2", ComposeBaseApplication.instance!!.getAppId())
            .subscribe(BaseObserver(null, this))
    }

    override fun onSuccess(t: EmojiConfigBean, isFromCache: Boolean) {
        config = t
    }

    /**
     * On failure config keeps its last value, which stays null if no load has succeeded.
     */
    override fun onFailure(e: ResponseThrowable) {

    }

    override fun onBackground() {

    }

    override fun onForeground() {
        refresh()
    }
}
