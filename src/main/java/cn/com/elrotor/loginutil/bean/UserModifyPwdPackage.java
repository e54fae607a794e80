package cn.com.elrotor.loginutil.bean;

import cn.com.elrotor.composebase.network.beans.VocBaseResponse;

/**
 * 修改密码的返回
 */
public class UserModifyPwdPackage extends VocBaseResponse {
}
