package cn.com.elrotor.mobile.common.api;

import cn.com.elrotor.mobile.common.beans.AppConfigBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 云端版本的接口（ApixhncloudApi）
 */
public interface XhnCloudNewsListApiInterface {

    /**
     * 获取App配置
     */
    @GET("app/getconfig")
    Observable<AppConfigBean> getAppConfig(@QueryMap Map<String, String> map);
}
