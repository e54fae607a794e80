/*
 * Carries the comment emoji settings: a switch for plain emoji and groups of animated emoji. Each
 * group has a tab icon and entries that give a text plus small, full and gif image addresses.
 */
package cn.com.elrotor.mobile.common.beans;

import java.util.List;

import cn.com.elrotor.composebase.network.beans.VocBaseResponse;

/**
 * 评论表情配置
 */
public class EmojiConfigBean extends VocBaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** 1 为显示普通表情 */
        public int has_emoji;
        /** gif 表情组 */
        public List<EmojiListBean> animoji;
    }

    /** 一组 gif 表情：tab 图标和表情 */
    public static class EmojiListBean {
        public String icon;
        public List<EmojiDataBean> list;
    }

    public static class EmojiDataBean {
        public String text;
        public String small_pic;
        public String pic;
        public String gif;
    }
}
