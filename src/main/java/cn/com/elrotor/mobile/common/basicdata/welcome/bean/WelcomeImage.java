/*
 * One welcome ad as Gson reads it. Every field is a String or the nested WelcomeVideo, so numbers
 * such as width and height arrive as text.
 */
package cn.com.elrotor.mobile.common.basicdata.welcome.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 启动页的一张广告：图片或视频（video 不为空），点击打开 url
 */
public class WelcomeImage {

    /**
     * The JSON key is uppercase "ID", mapped to the field iD.
     */
    @SerializedName("ID")
    @Expose
    public String iD;

    @SerializedName("imageUrl")
    @Expose
    public String imageUrl;

    @SerializedName("url")
    @Expose
    public String url;

    /** 数字字符串，广告的打开方式 */
    @SerializedName("type")
    @Expose
    public String type;

    @SerializedName("video")
    @Expose
    public WelcomeVideo video;

    /** 是否直接跳转，数字字符串 */
    @SerializedName("direct")
    @Expose
    public String direct;

    /** 是否显示为底部横幅，数字字符串 */
    @SerializedName("banner")
    @Expose
    public String banner;

    /**
     * Width and height are strings and must be parsed before they can be used as numbers.
     */
    @SerializedName("width")
    @Expose
    public String width;

    @SerializedName("height")
    @Expose
    public String height;

    /** 角标文字，如“广告” */
    @SerializedName("tag")
    @Expose
    public String tag;
}
