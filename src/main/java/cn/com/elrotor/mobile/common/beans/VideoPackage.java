package cn.com.elrotor.mobile.common.beans;

import java.io.Serializable;

/**
 * 视频数据：封面、标题和视频地址、时长
 */
public class VideoPackage implements Serializable {

    /**
     * 封面图地址
     */
    public String cover = "";

    public String title = "";

    public Video video = new Video();

    public static class Video implements Serializable {
        /**
         * 视频地址
         */
        public String url = "";
        /**
         * 时长（秒）
         */
        public int duration;
    }
}
