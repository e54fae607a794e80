package cn.com.elrotor.composebase.splashactivity.splashmainpagetask.mainpage.rxbusevent

/** 底部 Tab 的页面切换到第 pageIndex 个子页面（如视听页的视频、音频、直播、目击者） */
class JumpToNavigationItemPageIndexEvent(val pageIndex: Int)
