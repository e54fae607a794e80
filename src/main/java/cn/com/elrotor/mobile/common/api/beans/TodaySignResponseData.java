/*
 * Gson model of the sign-in status reply; isSign is a boxed Boolean, so a missing value stays
 * null, which is distinct from false.
 */
package cn.com.elrotor.mobile.common.api.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 今日签到状态
 */
public class TodaySignResponseData {

    @SerializedName("state_code")
    @Expose
    public Integer code;
    @SerializedName("data")
    @Expose
    public Data data;

    public class Data {
        @SerializedName("isSign")
        @Expose
        public Boolean isSign;
    }
}
