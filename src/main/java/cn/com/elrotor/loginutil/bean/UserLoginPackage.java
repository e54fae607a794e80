package cn.com.elrotor.loginutil.bean;

/**
 * 登录接口的返回：用户资料和登录凭证
 */
public class UserLoginPackage extends UserInfoPackage {
}
