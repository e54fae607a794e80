/*
 * The base model for list rows. It extends BaseComposableModel and supplies it with the router's
 * title, id and class id. Read state is cached lazily in a Compose MutableState. The first
 * isRead() reads the preference once, and saveReadHistory writes the record and then flips that
 * same state, so observing UI recomposes without another lookup.
 */
package cn.com.elrotor.mobile.common.customview

import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.AnnotatedString
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools

/**
 * 列表项 model 的基类：跳转信息、已读状态、标题（可带标签）和底部信息
 */
open class BaseViewModel : BaseComposableModel() {

    /** 点击后的跳转信息 */
    var router: BaseRouter = BaseRouter()

    /** 原始新闻数据（json），用于阅读历史 */
    var newsListString: String? = null

    /** 底部信息栏 */
    var commonBottomViewModel: CommonBottomViewModel? = null

    /** 是否显示底部分割线 */
    var isShowBottomLine = true

    /** 阅读历史列表中的项，不显示已读的灰色标题 */
    var isHistory = false

    var ypic: String? = null

    var zhuanti_id: String? = null

    var newsId: String? = null

    var classId: String? = null

    var PublishTime: Long = 0

    var collection_id: String? = null

    var collection_title: String? = null

    var collection_url: String? = null

    /** 下次刷新时会被移除的项（如 AI 刷新前的旧数据） */
    var willRemoveAfterRefreshed = false

    /** 带标签的标题，由 TagUtil.setTitleTag 设置 */
    var composeTitleText: AnnotatedString? = null

    /** 标题中标签的内嵌内容 */
    var composeTagInlineTextContent: Map<String, InlineTextContent>? = null

    private var readState: MutableState<Boolean>? = null

    open fun getComposeTitle(): AnnotatedString? = composeTitleText

    /** 列表项用到的图片 */
    open fun getModelPictureUrls(): List<String>? = null

    /** 是否已读，读取一次本地记录后随 saveReadHistory 更新 */
    fun isRead(): State<Boolean> {
        // The state is created on the first call and reused afterward, so each row reads
        // preferences at most once. Later changes reach it only through saveReadHistory on this
        // same object.
        return readState ?: mutableStateOf(SharedPreferencesTools.isNewsRead(readKey())).also { readState = it }
    }

    /** 记为已读，并写入阅读历史 */
    fun saveReadHistory() {
        val key = readKey()
        // Without a news id there is no key, so nothing is stored and the row stays unread.
        if (key.isEmpty()) return
        SharedPreferencesTools.setNewsRead(key)
        SharedPreferencesTools.addReadHistory(newsListString)
        (isRead() as MutableState<Boolean>).value = true
    }

    /**
     * router.newsId takes priority. For example, a null router.newsId with newsId "12" gives "12",
     * and both null give an empty key.
     */
    private fun readKey(): String = router.newsId ?: newsId ?: ""

    override val baseRouterNewsTitle: String?
        get() = router.title

    override val baseRouterId: String
        get() = router.newsId ?: ""

    override val baseRouterClassId: String?
        get() = router.classId
}
