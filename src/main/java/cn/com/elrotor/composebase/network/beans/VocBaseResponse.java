/*
 * Carries the fields every API reply shares. Each field is bound to one JSON key for both Gson and
 * Moshi, so either parser fills it. The new and old status codes land in separate fields, and
 * nothing here merges them.
 */
package cn.com.elrotor.composebase.network.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

/**
 * 接口返回的公共部分：state_code / statecode 为 1 表示成功，message 为提示信息。
 * Gson 和 Moshi 都能解析。
 */
public class VocBaseResponse {

    @SerializedName("state_code")
    @Expose
    @Json(name = "state_code")
    public int stateCode;

    /** 旧接口的状态码字段 */
    @SerializedName("statecode")
    @Expose
    @Json(name = "statecode")
    public int oldStateCode;

    @SerializedName("message")
    @Expose
    @Json(name = "message")
    public String message;

    @SerializedName("error_id")
    @Expose
    @Json(name = "error_id")
    public int errorID;
}
