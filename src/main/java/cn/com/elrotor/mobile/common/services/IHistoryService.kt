package cn.com.elrotor.mobile.common.services

/**
 * 阅读（观看）历史服务：通过 VocServiceLoader 取得，没有注册时为 null
 */
interface IHistoryService {
    /** 把新闻（newsListString 为列表中的原始数据）加入历史记录 */
    fun addHistory(newsId: String?, newsListString: String?)
}
