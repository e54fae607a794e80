package cn.com.elrotor.mobile.common.basicdata.usergrow.cloudpayment;

import cn.com.elrotor.composebase.network.beans.VocBaseResponse;

/**
 * 云支付项目信息
 */
public class CloudPaymentItem extends VocBaseResponse {
}
