package cn.com.elrotor.composebase.newslist

import androidx.compose.runtime.mutableStateOf

/** 当前可见的列表是否停在顶部，由列表更新，首页顶部据此展开或收起搜索栏 */
val isTopScroll = mutableStateOf(true)
