package cn.com.elrotor.mobile.xhnnews.xinhunanhao.event

/** 关注的新湖南号有变化（关注或取消关注成功） */
class XinHuNanHaoFocusChangeEvent(val accountId: String, val isFocus: Boolean)
