/*
 * Keeps favorites in the local Shoucang table and replies through network-style observers with
 * success responses. A news item is identified by newsID, ClassID and zt together. The observer is
 * called synchronously on the calling thread.
 */
package cn.com.elrotor.mobile.common.db

import android.content.Context
import android.text.TextUtils
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.mobile.common.db.tables.Shoucang
import com.j256.ormlite.dao.RuntimeExceptionDao
import com.j256.ormlite.stmt.Where

/**
 * 本地收藏（数据库表 Shoucang）：收藏、取消收藏、查询是否已收藏
 */
object ShoucangUtil {

    /**
     * The DAO is fetched on every use through the singleton helper.
     */
    private val dao: RuntimeExceptionDao<Shoucang, Int>
        get() = NewsDBHelper.getInstance(null).getRuntimeDao(Shoucang::class.java)

    /**
     * A null id matches "", and a zt that is null or not a number matches 0. For example, zt "abc"
     * is queried as 0.
     */
    private fun Where<Shoucang, Int>.news(newsId: String?, classId: String?, zt: String?): Where<Shoucang, Int> =
        eq("newsID", newsId ?: "").and().eq("ClassID", classId ?: "").and().eq("zt", zt?.toIntOrNull() ?: 0)

    private fun success(message: String) = VocBaseResponse().apply {
        stateCode = 1
        this.message = message
    }

    /** 收藏：同一条新闻只存一次 */
    @JvmStatic
    fun add(fav: Shoucang, observer: MvvmNetworkObserver<VocBaseResponse>) {
        // Passing "" as url skips the link check, so only the three ids decide whether the item is
        // a duplicate.
        if (getStoreStatus(null, fav.newsID, fav.ClassID, fav.zt.toString(), "") == 0) {
            dao.create(fav)
        }
        // Success is reported even when the row already existed.
        observer.onSuccess(success("收藏成功"), false)
    }

    @JvmStatic
    fun cancel(newsId: String?, classId: String?, zt: String?, observer: MvvmNetworkObserver<VocBaseResponse>) {
        val delete = dao.deleteBuilder()
        // Deletes every row that matches the three ids, so any duplicates are removed together.
        delete.where().news(newsId, classId, zt)
        delete.delete()
        observer.onSuccess(success("已取消收藏"), false)
    }

    /** 1 为已收藏；url 不为空时还要求链接相同 */
    @JvmStatic
    fun getStoreStatus(context: Context?, newsId: String?, classId: String?, zt: String?, url: String?): Int {
        val where = dao.queryBuilder().where().news(newsId, classId, zt)
        if (!TextUtils.isEmpty(url)) {
            where.and().eq("Url", url)
        }
        return if (where.countOf() > 0) 1 else 0
    }
}
