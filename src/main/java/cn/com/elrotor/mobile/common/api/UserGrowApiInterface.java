/*
 * Declares the Retrofit endpoints of the user-growth service: app configuration, a cloud-payment
 * item, the unread message count, the user's points, a scan URL check, posting a points record,
 * the app's full points rules and today's sign-in status. Each method returns an RxJava Observable
 * of a Gson-mapped bean, so no request is sent until a caller subscribes. Every call takes the API
 * version as the {version} path segment. The app is identified by appid, and the user by
 * oauth_token, except for the unread count, which sends it as "token". The POST methods are
 * form-encoded, so their @Field values travel in the request body, and Retrofit leaves out any
 * field whose value is null.
 */
package cn.com.elrotor.mobile.common.api;

import cn.com.elrotor.mobile.common.api.beans.AppPointsInfoResponseData;
import cn.com.elrotor.mobile.common.api.beans.AppScanCheckResultData;
import cn.com.elrotor.mobile.common.api.beans.PointsInfoResponseData;
import cn.com.elrotor.mobile.common.api.beans.PointsResponseData;
import cn.com.elrotor.mobile.common.api.beans.TodaySignResponseData;
import cn.com.elrotor.mobile.common.api.beans.UnReadNumData;
import cn.com.elrotor.mobile.common.basicdata.appinfo.AppInfoBean;
import cn.com.elrotor.mobile.common.basicdata.usergrow.cloudpayment.CloudPaymentItem;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Only getAppConfig's path has no leading slash, so Retrofit resolves it against the base URL's
 * path. Every other path starts with "/" and resolves from the host root. The GET methods send
 * their arguments as query parameters, and getAppConfig adds each map entry as an extra query
 * parameter.
 */
public interface UserGrowApiInterface {


    /**
     * 获取App配置信息
     */
    @GET("usergrow/api/{version}/config/appConfig")
    Observable<AppInfoBean> getAppConfig(@Path("version") String version, @QueryMap Map<String, String> map);

    /**
     * 获取云支付项目信息
     */
    @FormUrlEncoded
    @POST("/usergrow/api/{version}/ceb/cloudPayment/item")
    Observable<CloudPaymentItem> getCloudPaymentItem(@Path("version") String version, @Field("oauth_token") String oauth_token, @Field("appid") String appid,
                                                               @Field("itemCode") String itemCode);

    /**
     * 消息通知数量
     */
    @GET("/usergrow/api/{version}/message/unReadNum")
    Observable<UnReadNumData> getUnReadNum(@Path("version") String version, @Query("appid") String appid, @Query("token") String token);

    /**
     * 查询用户的积分
     */
    @GET("/usergrow/api/{version}/points/pointsUser")
    Observable<PointsInfoResponseData> getPointsUser(@Path("version") String version, @Query("oauth_token") String oauth_token, @Query("appid") String appid);

    /**
     * 检查扫描是否允许
     */
    @FormUrlEncoded
    @POST("/usergrow/api/{version}/apps/checkScanUrl")
    Observable<AppScanCheckResultData> checkScanUrl(@Path("version") String version, @Field("appid") String appid, @Field("url") String url);

    /**
     * 添加积分流水
     */
    @FormUrlEncoded
    @POST("/usergrow/api/{version}/points/")
    Observable<PointsResponseData> postPoints(@Path("version") String version, @Field("oauth_token") String oauth_token, @Field("appid") String appid
            , @Field("points_rule_id") String pointsRuleId
            , @Field("article") String aritcle
            , @Field("class_id") String class_id
            , @Field("news_id") String news_id
            , @Field("phase_id") String phase_id);
    /**
     * 获取app积分规则（全量的）
     */
    @GET("/usergrow/api/{version}/points/appPointsInfo")
    Observable<AppPointsInfoResponseData> getAppPointsInfo(@Path("version") String version, @Query("appid") String appid);

    /**
     * 获取今日签到状态
     */
    @GET("/usergrow/api/{version}/points/sign")
    Observable<TodaySignResponseData> getTodaySign(@Path("version") String version
            , @Query("oauth_token") String authToken
            , @Query("appid") String appId);

}
