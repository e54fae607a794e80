/*
 * Parameter object that the detail and collection screens parse from the benVideoParams JSON.
 * Several setters write the same field: setNewsId writes videoId; setPosition, setStartIndex and
 * setCurrentIndex all write index, which getPosition reads; setTopicId and setTopicTitle write the
 * collection fields. Setters fill the fields before serialising, and getters expose them after
 * parsing.
 */
package com.evnedor.wxhn.newslist.newslistfragment.views.video.benshipin;

import java.util.ArrayList;
import java.util.List;

import com.evnedor.wxhn.newslist.newslistfragment.views.video.VideoViewModel;

/**
 * 短视频详情的参数（benVideoParams 的 json）：与 cn.com.elrotor.mobile.common.beans.videos.BenVideoDetailParams
 * 同一 json，这里读出的 videoList 为短视频的 VideoViewModel
 */
public class BenVideoDetailParams {
    private String classId;
    private String videoId;
    private String collectionId;
    private String collectionTitle;
    /** 所在页与打开时的序号 */
    private String page;
    private String index;
    private ArrayList<VideoViewModel> videoList;
    private boolean recommend;
    private boolean loadMoreDisabled;
    private boolean compilation;

    public String getVideoId() {
        return videoId;
    }

    /**
     * Returns the stored string index; BenVideoDetailActivity parses it and falls back to 0 when
     * it is missing or not numeric.
     */
    public String getPosition() {
        return index;
    }

    public ArrayList<VideoViewModel> getVideoList() {
        return videoList;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public String getCollectionTitle() {
        return collectionTitle;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public boolean isLoadMoreDisabled() {
        return loadMoreDisabled;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setNewsId(String newsId) {
        this.videoId = newsId;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setPosition(String position) {
        this.index = position;
    }

    /**
     * All three index setters share one field, so the last one called wins.
     */
    public void setStartIndex(String startIndex) {
        this.index = startIndex;
    }

    public void setCurrentIndex(String currentIndex) {
        this.index = currentIndex;
    }

    public void setVideoList(List<VideoViewModel> videoList) {
        // Copies into a new ArrayList, so later changes to the caller's list are not seen here; a
        // null argument throws.
        this.videoList = new ArrayList<>(videoList);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        // Stored inverted: setLoadMoreEnabled(false) makes isLoadMoreDisabled return true, and the
        // false default means load more stays on.
        this.loadMoreDisabled = !enabled;
    }

    public void setCompilation(boolean compilation) {
        this.compilation = compilation;
    }

    /** 合集即主播合集（collection） */
    public void setTopicId(String topicId) {
        // The topic id and title go into the same fields as the collection getters read.
        this.collectionId = topicId;
    }

    public void setTopicTitle(String topicTitle) {
        this.collectionTitle = topicTitle;
    }
}
