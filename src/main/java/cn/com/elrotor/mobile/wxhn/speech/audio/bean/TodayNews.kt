package cn.com.elrotor.mobile.wxhn.speech.audio.bean

/**
 * 听今日新闻的一条：朗读标题和正文（content）
 */
class TodayNews(val id: String, val title: String?, val content: String?, val pic: String?, val url: String?)
