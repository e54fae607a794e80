/*
 * Bundles the arguments for opening a video detail page or a host collection. Identity fields are
 * private and set through setters, while the list context (page, index, order, rTime, videoList)
 * is public and assigned directly. The collection id, title and URL have no getters, so they reach
 * the receiver only through the JSON form.
 */
package cn.com.elrotor.mobile.common.beans.videos;

import java.util.ArrayList;

import cn.com.elrotor.mobile.common.customview.BaseViewModel;

/**
 * 打开视频详情（或主播合集）的参数，以 JSON 传给视听模块
 */
public class BenVideoDetailParams {
    private String classId;
    private String videoId;
    private String collectionId;
    private String collectionTitle;
    private String collectionUrl;
    /**
     * Both flags default to false, so a caller that never sets them opens the page with single and
     * fromNewsList both off.
     */
    private boolean single;
    private boolean fromNewsList;
    /** 从列表打开时：所在页、序号、排序、刷新时间与同列表的视频 */
    public String page;
    public String index;
    public String order;
    public String rTime;
    public ArrayList<BaseViewModel> videoList;

    public String getClassId() {
        return classId;
    }

    public String getVideoId() {
        return videoId;
    }

    public boolean isSingle() {
        return single;
    }

    public boolean isFromNewsList() {
        return fromNewsList;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    public void setCollectionTitle(String collectionTitle) {
        this.collectionTitle = collectionTitle;
    }

    public void setCollectionUrl(String collectionUrl) {
        this.collectionUrl = collectionUrl;
    }

    public void setSingle(boolean single) {
        this.single = single;
    }

    public void setFromNewsList(boolean fromNewsList) {
        this.fromNewsList = fromNewsList;
    }
}
