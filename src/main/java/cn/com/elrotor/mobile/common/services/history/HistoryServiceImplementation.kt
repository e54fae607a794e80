/*
 * Marks a news item as read and appends it to the read history. AutoService registers it as the
 * IHistoryService implementation.
 */
package cn.com.elrotor.mobile.common.services.history

import android.text.TextUtils
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.common.services.IHistoryService
import com.google.auto.service.AutoService

/**
 * 阅读（观看）历史：记为已读，并写入阅读历史，与列表项的 saveReadHistory 相同
 */
@AutoService(IHistoryService::class)
class HistoryServiceImplementation : IHistoryService {
    override fun addHistory(newsId: String?, newsListString: String?) {
        // A null or empty id skips the read mark, but the history entry is still added.
        if (!TextUtils.isEmpty(newsId)) SharedPreferencesTools.setNewsRead(newsId)
        SharedPreferencesTools.addReadHistory(newsListString)
    }
}
