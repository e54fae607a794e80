package cn.com.elrotor.mobile.xhnmedia.benshipin.benke.bean

import cn.com.elrotor.mobile.common.utils.NotProguard
import com.evnedor.wxhn.newslist.newslistfragment.views.video.VideoViewModel

/** 本刻号主页的数据：本刻号（info）和它的作品（list） */
@NotProguard
class BenKePersonalData(var info: BenKeRecItem?, var list: List<VideoViewModel>?)
