/*
 * Describes one video for list rows and topic headers: cover, title, summary, and a nested Video
 * with address, duration and frame size. The strings start as "" and video starts as a new Video,
 * so readers can use them without null checks unless a caller assigns null.
 */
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

    /** 简介 */
    public String content = "";

    public Video video = new Video();
    /**
     * 播放状态（播放器的 playState：0 空闲，1 准备中，3 播放中），列表的封面据此显示或隐藏
     */
    public transient androidx.compose.runtime.MutableState<Integer> videoPlayState =
            androidx.compose.runtime.SnapshotStateKt.mutableStateOf(0, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());

    /**
     * 由视频地址生成（专题头部的视频）
     */
    public static VideoPackage parse(String video) {
        VideoPackage videoPackage = new VideoPackage();
        // A null address becomes "", which keeps video.url non-null.
        videoPackage.video.url = video == null ? "" : video;
        return videoPackage;
    }

    public static class Video implements Serializable {
        /**
         * 视频地址
         */
        public String url = "";
        /**
         * 时长（秒）
         */
        public int duration;
        /**
         * 画面宽高（像素，未知时为 0）
         */
        public int width;
        public int height;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
