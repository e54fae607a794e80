package cn.com.elrotor.composebase.newslist.basenewslist

import java.io.Serializable

/**
 * Serializable so the whole set of list options can travel in a bundle under FRAGMENT_PARAMS_KEY;
 * every field type here must stay serializable.
 */
class NewsListParams : Serializable {
    @JvmField
    var listId /* plusID   */: String? = null

    @JvmField
    var channelName /* 频道名 */ : String? = null

    @JvmField
    var sourceType /* 频道名称下拉中文字 */: String? = null

    @JvmField
    var keyword /* 用于列表搜索的参数值 */: String? = null

    @JvmField
    var columnId /* 频道ID  */: String? = null

    @JvmField
    var classId /* 栏目ID（栏目页） */: String? = null

    @JvmField
    var pageIndex /* 页数 - 基于当前选择的 columnId 而言 */: Int = 0
    @JvmField
    var sortOrder /* 排序? */: String? = null

    @JvmField
    var showHeader /* 是否显示头（广告） */ = false

    @JvmField
    var loadFromCache /* 是否加载缓存的本地数据 */ = false

    @JvmField
    var viewType /* 1普通列表 2图片列表 3标签右移 4 标签左移 */ = 0

    @JvmField
    var autoRefresh /* PlusList & PictureListFragment:  控件采用仿微信朋友圈刷新样式 */ = false

    @JvmField
    var extraUrl /* PictureListFragment:  额外的URL */: String? = null

    @JvmField
    var shareUrl /* PlusListFragment: 本地的分享地址 */: String? = null

    @JvmField
    var tagName /* 直播列表中使用*/: String? = null

    @JvmField
    var hasBanner /* PictureListFragment: 强制开启 Banner */ = false

    @JvmField
    var hideTitle /*  PictureListFragment: 强制关闭 Title */ = false

    @JvmField
    var showRefresh /*  PictureListFragment: showRefresh */ = false

    @JvmField
    var defaultTab: String? = null

    var showTips /* 旧版的无网络显示重试以及无数据显示空白页 */: Boolean = false

    @JvmField
    var enableSwipe /* 是否可以下拉刷新 */ = false

    var showMore /* 控制显示搜索更多按钮 */: Boolean = false

    @JvmField
    var navType /* "0" 导航列表的下拉图标 */ = "0"

    @JvmField
    var subtitle  /* 频道二级标题 */= ""

    @JvmField
    var type /* 频道类型：xiangying 响应页，scheme 只跳转不显示 */: String? = null

    @JvmField
    var tabImageUrl /* 频道 Tab 图片 */: String? = null

    @JvmField
    var tabSelectedImageUrl /* 频道 Tab 选中图片 */: String? = null

    constructor() {}
    /**
     * Only title and isSticky are set; every other field keeps its default.
     */
    constructor(title: String, isSticky: Boolean) {
        this.title = title
        this.isSticky = isSticky
    }

    var pageUrl = ""
    var filterKey: String? = ""
    var filterValue: String? = ""
    /**
     * 设置为用于下拉列表的父Item值 够选中高亮
     */
    @JvmField
    var selectedIndex = -1

    @JvmField
    var title: String ?= null
    @JvmField
    var isSticky = false

    companion object {
        const val FRAGMENT_PARAMS_KEY = "NewsListFragmentParams"
        /**
         * Changing this value makes previously serialized instances fail to deserialize; keep it
         * fixed while the fields stay compatible.
         */
        const val serialVersionUID: Long = 1L //解决不同类版本之间的兼容性问题
    }
}
