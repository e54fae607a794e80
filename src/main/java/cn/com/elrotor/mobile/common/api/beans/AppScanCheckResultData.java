package cn.com.elrotor.mobile.common.api.beans;

import cn.com.elrotor.composebase.network.beans.VocBaseResponse;

/**
 * 扫描地址检查结果
 */
public class AppScanCheckResultData extends VocBaseResponse {
}
