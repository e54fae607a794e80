package cn.com.elrotor.loginutil.activity.xhncloud

/**
 * 首页底部“我的”Tab 的页面（云端版本）：个人中心 XhnCloudPersonalFragmentComposable。
 * Tab 的参数里没有 isAct，按 false 处理（不显示返回按钮）
 */
class XhnCloudPersonalCenterFragment : XhnCloudPersonalFragmentComposable()
