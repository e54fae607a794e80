/*
 * Keeps a local database table of welcome-screen ads in step with the server and picks which ads
 * are still to be shown. As a foreground listener it calls getWelcomeData() each time the app
 * returns to the foreground. A successful response rewrites the table row by row and records the
 * cache time. getUnshownWelcomeAds() reads that table, discards it when the cache time is not from
 * today, and resets every hasShow flag once all ads have been shown. The object also holds a
 * screen aspect flag, checks whether a tag belongs to a recommend-type channel and can store a
 * robot setting.
 */
package cn.com.elrotor.mobile.common.basicdata.welcome

import android.text.TextUtils
import android.text.format.DateUtils
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.foreground.ForegroundListener
import cn.com.elrotor.composebase.foreground.ForegroundManager
import cn.com.elrotor.composebase.modifierext.loadImage
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.composebase.utils.GsonUtils
import cn.com.elrotor.mobile.common.basicdata.welcome.api.WelcomeApi
import cn.com.elrotor.mobile.common.basicdata.welcome.bean.WelcomeBean
import cn.com.elrotor.mobile.common.basicdata.welcome.bean.WelcomeImage
import cn.com.elrotor.mobile.common.basicdata.welcome.bean.cloud.CloudWelcomeBean
import cn.com.elrotor.mobile.common.db.NewsDBHelper
import cn.com.elrotor.mobile.common.db.tables.Welcome_ad
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.common.utils.Tools
import com.j256.ormlite.dao.RuntimeExceptionDao

object WelcomeInstance : ForegroundListener {
    /**
     * The value is computed once when the object is initialized, as height divided by width. For
     * example, 2400 by 1080 gives about 2.22, which is true, and 1920 by 1080 gives about 1.78,
     * which is false.
     */
    var isLargeScreen: Boolean =
        Tools.getScreenHeight(ComposeBaseApplication.context).toDouble() / Tools.getScreenWidth(ComposeBaseApplication.context) >= 2.0

    const val TAG = "WelcomeInstance"
    const val ROBOT_PREF_KEY = "robot_pref_key_v2"

    init {
        // Registration makes onForeground, and through it getWelcomeData(), run on each return to
        // the foreground.
        ForegroundManager.addListener(this)

        //region 处理机器人开关
        var savedRobot: String = SharedPreferencesTools.getCommonString(ROBOT_PREF_KEY, "")
        saveRobot(savedRobot, false)
        //endregion
    }

    fun getUnshownWelcomeAds(): List<Welcome_ad?> {
        var welcomeAdDao: RuntimeExceptionDao<Welcome_ad?, Int> =
            NewsDBHelper.getInstance(ComposeBaseApplication.context).getRuntimeDao(Welcome_ad::class.java)

        var cacheTime: Long = SharedPreferencesTools.getWelcomeAdCacheTime()
        // 缓存不是今天的，删除上次所有配置
        if (cacheTime > 0 && !DateUtils.isToday(cacheTime)) {
            var deleteBefore: MutableList<Welcome_ad?>? = welcomeAdDao.queryForAll()
            if (deleteBefore != null && deleteBefore.size > 0) {
                // After this deletion the queries below find no rows, so the method returns an
                // empty list.
                welcomeAdDao.delete(welcomeAdDao.queryForAll())
            }
        }

        var standbyItems: List<Welcome_ad?> = welcomeAdDao.queryForEq("hasShow", false)
        if (standbyItems.size > 0) {
            // Only rows not yet shown are returned, so ads that were already shown are left out
            // until every row has been shown.
            return standbyItems
        }

        // 全部都已显示过，重置显示状态
        var welcomeAds = welcomeAdDao.queryForAll()
        if (welcomeAds != null && welcomeAds.isNotEmpty()) {
            val size = welcomeAds.size
            var i = 0
            while (i < size) {
                val item = welcomeAds.get(i)!!
                item.hasShow = false
                welcomeAdDao.update(item)
                i++
            }
        }

        // Returns every row after the reset, so the result is empty only when the table itself is
        // empty.
        return welcomeAdDao.queryForEq("hasShow", false)
    }

    override fun onForeground() {
        getWelcomeData()
    }

    override fun onBackground() {

    }

    override fun isModal(): Boolean {
        return false
    }

    /**
     * 检查更新启动页数据
     */
    fun getWelcomeData() {
        // 更新启动页数据
        WelcomeApi.requestWelcomeData(object :
            MvvmNetworkObserver<VocBaseResponse>() {
            override fun onSuccess(
                value: VocBaseResponse, isFromCache: Boolean
            ) {
                // Either state code equal to 1 counts as success. Any other code leaves the table
                // and the cache time untouched.
                if (value.stateCode == 1 || value.oldStateCode == 1) {
                    var welcomeAdDao: RuntimeExceptionDao<Welcome_ad, Int> =
                        NewsDBHelper.getInstance(ComposeBaseApplication.context)
                            .getRuntimeDao(Welcome_ad::class.java)

                    var welcomeAds = welcomeAdDao.queryForAll()

                    var welcomeImages: List<WelcomeImage>? = null
                    var welcomeBean: WelcomeBean? = null

                    // Only a CloudWelcomeBean yields images. For any other response type the loop
                    // is skipped, goodImageCount stays 0 and the cleanup below deletes every
                    // existing row.
                    if (value is CloudWelcomeBean) {
                        welcomeBean = value.data
                        welcomeImages = welcomeBean!!.pics
                    }

                    welcomeBean?.let {
                        SharedPreferencesTools.setWelcomeShowTime(it.welcome_show_time)
                    }
                    var goodImageCount = 0
                    // 处理图片数据
                    if (welcomeImages != null && welcomeImages.size > 0) {
                        val bannerSize = welcomeImages.size
                        for (i in 0 until bannerSize) {
                            val pic = welcomeImages[i]!!
                            val welcomeAd = Welcome_ad()
                            welcomeAd.ImageUrl = pic.imageUrl
                            // 预加载大图
                            if (!TextUtils.isEmpty(welcomeAd.ImageUrl)) {
                                // Starts loading the image now, before any welcome screen needs
                                // it.
                                pic.imageUrl.loadImage()
                            }

                            welcomeAd.url = pic.url
                            // A non-numeric type leaves the ad's type field at its default.
                            if (Tools.isNumeric(pic.type)) {
                                welcomeAd.type = pic.type.toInt()
                            }
                            pic.video?.let {
                                // The whole video object is kept as JSON next to the cover, URL
                                // and mute fields taken from it.
                                welcomeAd.videoJson = GsonUtils.toJson(it)
                                welcomeAd.videoCover = it.getCoverUrl()
                                welcomeAd.videoUrl = it.getVideoUrl()
                                welcomeAd.muted = it.getMuted()
                                // 预加载大图
                                it.getCoverUrl().loadImage()
                            }

                            pic.direct?.let {
                                welcomeAd.direct = it.toInt()

                            }
                            pic.banner?.let {
                                welcomeAd.banner = it.toInt()

                            }

                            pic.width?.let {
                                welcomeAd.width = it.toInt()
                            }
                            pic.height?.let {
                                welcomeAd.height = it.toInt()
                            }
                            if (!TextUtils.isEmpty(pic.tag)) {
                                welcomeAd.tag = pic.tag
                            }

                            welcomeAd.adID = pic.iD
                            // 对比数据更新数据库中的数据
                            if (welcomeAds != null && welcomeAds.size > goodImageCount) {
                                // 获取老数据
                                val oldData = welcomeAds.get(goodImageCount)!!
                                // Rows are matched by position, not by ad ID: the i-th picture is
                                // compared with the i-th row from queryForAll(). A row that
                                // matches is left untouched, including its hasShow flag.
                                if (!oldData.isSameAs(welcomeAd)) {
                                    // 保留之前的id
                                    welcomeAd.ID = oldData.ID
                                    welcomeAdDao.update(welcomeAd)
                                }
                            } else {
                                // 原来没有对应的数据，添加进入数据库
                                welcomeAdDao.create(welcomeAd)
                            }
                            // Counts the pictures written so far. It is also the index of the next
                            // old row to compare and, after the loop, the index of the first old
                            // row to delete.
                            goodImageCount++
                        }

                    }
                    // 检查旧的是否有多余的数据，有多余的数据需要删除
                    if (welcomeAds != null && welcomeAds.size > goodImageCount) {
                        var sizeOld = welcomeAds.size
                        for (i in goodImageCount.rangeTo(sizeOld - 1)) {
                            // For example, 3 stored rows and 2 new pictures delete only the row at
                            // index 2.
                            welcomeAdDao.delete(welcomeAds.get(i))
                        }
                    }

                    // 记录缓存时间
                    SharedPreferencesTools.setWelcomeAdCacheTime(System.currentTimeMillis())

                }
            }

            // A failed request changes nothing, so the previously stored ads stay in use.
            override fun onFailure(e: ResponseThrowable) {
            }
        })
    }

    // 判断是不是推荐频道
    fun isRecommendClass(tag: String?): Boolean {
        // An empty or null tag returns false without a database lookup.
        if (!TextUtils.isEmpty(tag)) {
            var classInfo = NewsDBHelper.getDingyueListBase(tag)
            classInfo?.let {
                // The comparison ignores case, and a tag with no stored channel info also returns
                // false.
                return "tuijian".equals(it.getClassType(), ignoreCase = true)
            }
        }
        return false
    }

    /**
     * 保存机器人开关设置
     *
     * @param isSave 是否保存进缓存
     */
    fun saveRobot(value: String, isSave: Boolean) {
        // With isSave false the value is not written anywhere.
        if (isSave) {
            SharedPreferencesTools.putCommonString(ROBOT_PREF_KEY, value)
        }
    }


}
