package cn.com.elrotor.mobile.common.rxbusevent

/** 首页顶部栏目 Tab 的文字颜色变了（textColor 如 "#FFFFFF"） */
class HomePageAdapterTextColorEvent(val textColor: String)
