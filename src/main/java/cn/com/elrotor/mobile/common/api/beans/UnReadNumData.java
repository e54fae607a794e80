package cn.com.elrotor.mobile.common.api.beans;

import cn.com.elrotor.composebase.network.beans.VocBaseResponse;

/**
 * 消息通知数量
 */
public class UnReadNumData extends VocBaseResponse {
}
