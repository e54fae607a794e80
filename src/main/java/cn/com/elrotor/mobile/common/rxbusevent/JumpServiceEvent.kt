package cn.com.elrotor.mobile.common.rxbusevent

/** 跳转到服务 Tab，没有服务 Tab 时打开投诉页；index 为服务页内的位置 */
class JumpServiceEvent @JvmOverloads constructor(val index: String = "0")
