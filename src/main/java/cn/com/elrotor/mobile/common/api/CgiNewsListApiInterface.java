package cn.com.elrotor.mobile.common.api;

import cn.com.elrotor.mobile.common.basicdata.channeltag.ChannelTagListBean;
import cn.com.elrotor.mobile.common.beans.DingyueListBean;
import cn.com.elrotor.mobile.network.xhn.CgiApi;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * cgi 接口（CgiApi），用 action 参数区分功能
 */
public interface CgiNewsListApiInterface {

    /**
     * 全部频道（订阅）列表，map 中带 action
     */
    @GET(CgiApi.API_PATH)
    Observable<DingyueListBean> getDingyueList(@QueryMap Map<String, String> map);

    /**
     * 各频道的二级频道
     */
    @GET(CgiApi.API_PATH + "?action=get_channel_tag")
    Observable<ChannelTagListBean> getChannelTagList(@Query("appid") String appId);
}
