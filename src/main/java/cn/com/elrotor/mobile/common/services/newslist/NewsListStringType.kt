package cn.com.elrotor.mobile.common.services.newslist

/**
 * 列表（频道）类型，value 为频道的 class_type
 */
enum class NewsListStringType(@JvmField val value: String) {
    /** 头条 */
    TOUTIAO("toutiao"),
    /** 推荐（智能刷新） */
    TUIJIAN("tuijian"),
    /** 响应 */
    XIANGYING("xiangying"),
    /** 普通栏目 */
    NORMAL(""),
    /** 聚合栏目 */
    GROUP("group"),
    /** 点击后按 scheme 跳转，不显示列表 */
    SCHEME("scheme"),
    /** 领导相关新闻与专题标签新闻 */
    LEADER_RELATED_NEWS_AND_ZHUANGTI_TAG_NEWS_LIST("leader_related"),
    /** 阅读历史 */
    READ_HISTORY("read_history"),
    /** 我的收藏 */
    MY_FAVORITE("my_favorite")
}
