/*
 * Gson model of a points query reply: state_code becomes code, and data.validPoints holds the
 * points. Boxed types leave missing values null rather than 0.
 */
package cn.com.elrotor.mobile.common.api.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 用户积分查询结果
 */
public class PointsInfoResponseData {

    @SerializedName("state_code")
    @Expose
    public Integer code;
    @SerializedName("data")
    @Expose
    public Data data;

    public class Data {
        @SerializedName("validPoints")
        @Expose
        public Integer validPoints;
    }
}
