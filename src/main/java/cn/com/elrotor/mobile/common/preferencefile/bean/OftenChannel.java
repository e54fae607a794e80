/*
 * A getter and setter bean for a frequently visited channel: its id, name, type and visit count.
 */
package cn.com.elrotor.mobile.common.preferencefile.bean;

/** 常看的栏目及其访问次数 */
public class OftenChannel {
    private String channelId;
    private String channelName;
    private String channelType;
    /**
     * The count starts at 1, not 0, so a new entry already counts its first visit.
     */
    private int count = 1;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
