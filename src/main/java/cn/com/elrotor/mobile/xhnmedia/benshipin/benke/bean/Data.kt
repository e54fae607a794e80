package cn.com.elrotor.mobile.xhnmedia.benshipin.benke.bean

import cn.com.elrotor.mobile.common.utils.NotProguard
import com.evnedor.wxhn.newslist.newslistfragment.views.video.VideoViewModel

/** 本客首页一页的数据：短视频 */
@NotProguard
class Data(var list: List<VideoViewModel>?)
