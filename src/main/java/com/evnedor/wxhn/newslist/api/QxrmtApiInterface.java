/*
 * Declares the Retrofit endpoints the news list module calls, each returning an RxJava Observable
 * that emits the parsed response body. The GET methods send every argument as a URL query
 * parameter under the name in its annotation, while the three form-encoded calls send each entry
 * of the given map as a form field. Retrofit joins each relative path to the base URL of whatever
 * Retrofit instance builds the implementation.
 */
package com.evnedor.wxhn.newslist.api;

import cn.com.elrotor.mobile.common.beans.NewsListBean;
import cn.com.elrotor.mobile.network.beans.BaseBean;

import com.evnedor.wxhn.newslist.newslistfragment.model.beans.LocalPoiBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface QxrmtApiInterface {
    /**
     * Every list argument is a String, including page and rtime, so callers format numbers
     * themselves; Retrofit leaves a parameter out of the URL when its argument is null.
     */
    @GET("news/getlist")
    Observable<NewsListBean> getNewsList(@Query("appid") String appid,
                                         @Query("classids") String classids,
                                         @Query("classid") String classid,
                                         @Query("page") String page,
                                         @Query("rtime") String rtime,
                                         @Query("from") String from);

    /**
     * Hits the same path as getBspList but never sends arttype.
     */
    @GET("bsp/getbsplist")
    Observable<NewsListBean> getBspListSimple(@Query("appid") String appid,
                                              @Query("classids") String classids,
                                              @Query("classid") String classid,
                                              @Query("page") String page,
                                              @Query("rtime") String rtime,
                                              @Query("from") String from);

    /**
     * Same request as getBspListSimple plus the arttype query parameter.
     */
    @GET("bsp/getbsplist")
    Observable<NewsListBean> getBspList(@Query("appid") String appid,
                                        @Query("classids") String classids,
                                        @Query("classid") String classid,
                                        @Query("page") String page,
                                        @Query("rtime") String rtime,
                                        @Query("from") String from,
                                        @Query("arttype") String arttype);

    /**
     * The Java parameter is named classids but goes out as the classid query key.
     */
    @GET("topic/getList")
    Observable<NewsListBean> getTopicList(@Query("appid") String appid,
                                          @Query("classid") String classids,
                                          @Query("from") String from,
                                          @Query("page") String page);

    @GET("push/getlist")
    Observable<NewsListBean> getPushList(@Query("appid") String appid,
                                         @Query("page") String page);

    @GET("video/collection/getNews")
    Observable<NewsListBean> getCollectionNews(@Query("appid") String appid,
                                               @Query("topic_id") String topicId);


    /**
     * This endpoint spells its key appId rather than appid and parses into LocalPoiBean instead of
     * NewsListBean.
     */
    @GET("minsheng/storeList")
    Observable<LocalPoiBean> getStoreList(@Query("appId") String appid,
                                          @Query("serviceId") String serviceId,
                                          @Query("page") String page);

    @GET("leader/getleadernews")
    Observable<NewsListBean> getLeaderNews(@Query("appid") String appid,
                                           @Query("leader_id") String leaderId,
                                           @Query("page") String page);

    /**
     * Sent as PUT with a form body; the whole body comes from the map, so the caller must put in
     * every field the server expects.
     */
    @FormUrlEncoded
    @PUT("comment/newsupdate")
    Observable<BaseBean> updateNewsComment(@FieldMap Map<String, String> map);

    /**
     * Form-encoded POST whose fields all come from the map; the reply parses into the shared
     * BaseBean.
     */
    @FormUrlEncoded
    @POST("news/addvideohits")
    Observable<BaseBean> addVideoHits(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("shortvideo/shortVideoUp")
    Observable<BaseBean> upShortVideo(@FieldMap Map<String, String> map);
}
