package cn.com.elrotor.mobile.common.api;

import cn.com.elrotor.mobile.common.beans.DingyueListBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 云端版本的接口（ApixhncloudApi）
 */
public interface QxrmtApiInterface {

    /**
     * 全部频道（订阅）列表，map 中 type 为 news
     */
    @GET("news/getdingyue")
    Observable<DingyueListBean> getDingyueList(@QueryMap Map<String, String> map);
}
