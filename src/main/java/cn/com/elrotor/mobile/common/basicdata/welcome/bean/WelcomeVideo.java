/*
 * Gson writes the private fields by reflection. The class offers only getters, so values stay as
 * parsed.
 */
package cn.com.elrotor.mobile.common.basicdata.welcome.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 启动页的视频广告
 */
public class WelcomeVideo {

    @SerializedName("coverUrl")
    @Expose
    private String coverUrl;

    @SerializedName("videoUrl")
    @Expose
    private String videoUrl;

    /** 是否静音播放 */
    @SerializedName("muted")
    @Expose
    private boolean muted;

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * Returns false when the key is absent, which is the primitive default.
     */
    public boolean getMuted() {
        return muted;
    }
}
