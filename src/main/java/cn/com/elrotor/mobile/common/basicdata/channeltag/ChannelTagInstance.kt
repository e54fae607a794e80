/*
 * Loads the channel tag list for this app and keeps each class's channel list keyed by classid.
 * load runs only when sub-channels are enabled, and it subscribes a BaseObserver built with this
 * object. onSuccess copies each datum's class list into two maps and then passes the response on
 * to listeners. The object registers as a ForegroundListener when first accessed and refreshes
 * each time the app returns to the foreground.
 */
package cn.com.elrotor.mobile.common.basicdata.channeltag

import android.text.TextUtils
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.foreground.ForegroundListener
import cn.com.elrotor.composebase.foreground.ForegroundManager
import cn.com.elrotor.composebase.mvvm.model.MvvmBaseModel
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.mobile.common.api.CgiNewsListApiInterface
import cn.com.elrotor.mobile.network.observerv2.BaseObserver
import cn.com.elrotor.mobile.network.xhn.XhnRmtApi

/**
 * 频道列表数据提供者
 */
object ChannelTagInstance : MvvmBaseModel<ChannelTagListBean, List<ChannelTagListBean.Datum>>(
    false,
    "pref_key_sub_channel_v2",
    null,
    initPageNumber = null,
    coroutineScope = ForegroundManager.coroutineScope
) , ForegroundListener{
    override fun isCacheEnabled(): Boolean {
        return false
    }

    /**
     * Holds only lists from server responses. The map below also takes lists given to
     * putChannelList, so the two getters can return different lists for the same classid.
     */
    private val cachedClassLists = HashMap<String, List<ChannelTagListBean.Clas>>()
    // <classId, channel list>
    private val classListsByClassId = HashMap<String, List<ChannelTagListBean.Clas>>()

    init {
        ForegroundManager.addListener(this)
    }

    fun putChannelList(classId: String, channelList: List<ChannelTagListBean.Clas>) {
        classListsByClassId.put(classId, channelList)
    }
    fun getChannelList(classId: String?): List<ChannelTagListBean.Clas>?{
        // A null or empty classId returns null without a lookup.
        return if(!TextUtils.isEmpty(classId)){
            classListsByClassId.get(classId)
        }else {
            null
        }
    }

    fun getCachedChannelList(classId: String?): List<ChannelTagListBean.Clas>?{
        return if(!TextUtils.isEmpty(classId)){
            cachedClassLists.get(classId)
        }else {
            null
        }
    }
    /**
     * Going to the background changes nothing, and the fetched lists stay in memory.
     */
    override fun onBackground() {
    }
    override fun onForeground() {
        refresh()
    }

    override fun onSuccess(data: ChannelTagListBean, fromCache: Boolean) {

        // A null or empty list leaves both maps as they were, but listeners are still notified
        // below; when a classid repeats, the last datum's list wins.
        if (!data.data.isNullOrEmpty()) {
            data.data!!.forEach { datum ->
                cachedClassLists.put(datum.classid, datum._class)
                classListsByClassId.put(datum.classid, datum._class)
            }
        }
        notifyResultToListener(data, data.data, fromCache)
    }

    override fun onFailure(e: ResponseThrowable) {
        e.printStackTrace()
        e.message
    }

    override suspend fun load() {
        if (ComposeBaseApplication.isSubChannelEnabled) {
            XhnRmtApi.getService(CgiNewsListApiInterface::class.java)
                .getChannelTagList(ComposeBaseApplication.instance!!.getAppId())
                .subscribe(BaseObserver(null, this))
        }
    }

}
