/*
 * Gson places the data object into data, beside the status fields inherited from VocBaseResponse;
 * data is null when the key is absent.
 */
package cn.com.elrotor.mobile.common.basicdata.welcome.bean.cloud;

import cn.com.elrotor.composebase.network.beans.VocBaseResponse;
import cn.com.elrotor.mobile.common.basicdata.welcome.bean.WelcomeBean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 云端版本启动页接口的返回
 */
public class CloudWelcomeBean extends VocBaseResponse {

    @SerializedName("data")
    @Expose
    public WelcomeBean data;
}
