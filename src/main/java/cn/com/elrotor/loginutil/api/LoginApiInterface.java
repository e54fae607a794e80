package cn.com.elrotor.loginutil.api;

import cn.com.elrotor.loginutil.bean.UserInfoPackage;
import cn.com.elrotor.loginutil.bean.UserLoginPackage;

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
}
