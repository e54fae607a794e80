package cn.com.elrotor.loginutil.bean;

import cn.com.elrotor.composebase.network.beans.VocBaseResponse;

/**
 * 发送短信验证码的返回
 */
public class SMSCodePackage extends VocBaseResponse {
}
