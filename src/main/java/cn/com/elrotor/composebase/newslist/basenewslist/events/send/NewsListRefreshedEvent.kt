package cn.com.elrotor.composebase.newslist.basenewslist.events.send

/** 新闻列表刷新完成后发出 */
class NewsListRefreshedEvent
