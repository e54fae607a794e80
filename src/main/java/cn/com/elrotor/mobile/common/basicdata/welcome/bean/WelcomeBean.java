/*
 * Gson fills pics and welcome_show_time from the JSON keys of the same names.
 */
package cn.com.elrotor.mobile.common.basicdata.welcome.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 启动页数据：广告图列表和显示时长（秒）
 */
public class WelcomeBean {

    @SerializedName("pics")
    @Expose
    public List<WelcomeImage> pics;

    /**
     * A primitive int, so an absent value reads as 0.
     */
    @SerializedName("welcome_show_time")
    @Expose
    public int welcome_show_time;
}
