package cn.com.elrotor.loginutil.api;

import cn.com.elrotor.loginutil.bean.UserInfoPackage;
import cn.com.elrotor.loginutil.bean.UserLoginPackage;
import cn.com.elrotor.loginutil.bean.UserModifyPwdPackage;
import cn.com.elrotor.loginutil.bean.SMSCodePackage;
import cn.com.elrotor.composebase.network.beans.VocBaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 用户登录、用户信息接口（云端接口的 v4 地址下）
 */
public interface LoginApiInterface {

    /**
     * 用户名（或手机号）密码登录
     */
    @FormUrlEncoded
    @POST("user/login")
    Observable<UserLoginPackage> login(@Field("appid") String appid, @Field("username") String username,
                                       @Field("password") String password);

    /**
     * 第三方账号登录：platform 为平台名，openid 为平台给出的用户标识
     */
    @FormUrlEncoded
    @POST("user/socialLogin")
    Observable<UserLoginPackage> socialLogin(@Field("appid") String appid, @Field("platform") String platform,
                                             @Field("openid") String openid, @Field("nickname") String nickname,
                                             @Field("photo") String photo);

    /**
     * 当前登录用户的资料
     */
    @GET("user/getUserInfo")
    Observable<UserInfoPackage> getUserInfo(@Query("appid") String appid, @Query("oauth_token") String oauthToken);

    /**
     * 修改密码（当前密码、新密码）
     */
    @FormUrlEncoded
    @POST("user/modifyPassword")
    Observable<UserModifyPwdPackage> modifyPassword(@Field("appid") String appid, @Field("oauth_token") String oauthToken,
                                                    @Field("old_password") String oldPassword, @Field("new_password") String newPassword);

    /**
     * 发送短信验证码：type 为用途（1 注册，4 注销账号），可带图形验证的结果
     */
    @FormUrlEncoded
    @POST("user/sendSmsCode")
    Observable<SMSCodePackage> sendSmsCode(@Field("appid") String appid, @Field("type") String type, @Field("mobile") String mobile,
                                           @Field("verify_result") String verifyResult, @Field("verify_extra") String verifyExtra);

    /**
     * 注销账号：手机号和短信验证码
     */
    @FormUrlEncoded
    @POST("user/logoff")
    Observable<VocBaseResponse> logoff(@Field("appid") String appid, @Field("oauth_token") String oauthToken,
                                       @Field("code") String code, @Field("mobile") String mobile);
}
