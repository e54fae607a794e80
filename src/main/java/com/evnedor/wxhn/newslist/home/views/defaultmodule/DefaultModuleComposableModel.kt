package com.evnedor.wxhn.newslist.home.views.defaultmodule

import cn.com.elrotor.mobile.common.customview.BaseViewModel

/**
 * 未知模块的占位
 */
class DefaultModuleComposableModel : BaseViewModel()
