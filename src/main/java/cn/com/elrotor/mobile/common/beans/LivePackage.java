/*
 * Holds a live item's status code, stream URL and channels with cover images. Channel must be
 * Serializable as well, because serializing a LivePackage also writes its channel list.
 */
package cn.com.elrotor.mobile.common.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 直播数据：直播状态和直播频道
 */
public class LivePackage implements Serializable {

    /**
     * 直播状态："1" 预告，"2" 直播中，"3" 回看，"4" 慢直播
     */
    private String livestatus;

    /** 直播流地址 */
    public String url;

    private List<Channel> channel;

    public String getLivestatus() {
        return livestatus;
    }

    public List<Channel> getChannel() {
        return channel;
    }

    public static class Channel implements Serializable {
        /**
         * 频道封面图地址
         */
        private String coverUrl;

        public String getCoverUrl() {
            return coverUrl;
        }
    }
}
