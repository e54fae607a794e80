package cn.com.elrotor.composebase.newslist.basenewslist.events.receive

/** 点击底部“新闻”按钮或当前频道 Tab，刷新当前列表 */
class MainActivityBottomItemNewsButtonRefreshEvent
