package cn.com.elrotor.composebase.tips

/** 页面提示状态 */
enum class TipsState {
    /** 加载中 */
    LOADING,
    /** 没有数据 */
    EMPTY,
    /** 加载失败 */
    ERROR,
    /** 有数据，显示内容 */
    SUCCESS
}
