/*
 * Holds the channel list response: a configuration version and channels grouped by category. Each
 * channel carries its id, title, image, sort orders, display flags and the type that decides how
 * it opens.
 */
package cn.com.elrotor.mobile.common.beans;

import cn.com.elrotor.mobile.network.beans.BaseBean;

import java.util.List;

/**
 * 全部频道（订阅）列表：version 为频道配置的版本，data 为按分类分组的频道
 */
public class DingyueListBean extends BaseBean {

    public int version;

    public List<ChannelCategory> data;

    /** 一个分类 */
    public static class ChannelCategory {
        public String name;
        public List<Channel> data;
    }

    /** 一个频道 */
    public static class Channel {
        public String classid;
        public String title;
        public String lbo;
        /** 频道图片 */
        public String image;
        public int orders;
        /** 订阅排序，没有时用 orders */
        public Integer dingyue_orders;
        /** 1 为固定频道，不在订阅编辑中出现 */
        public int flag;
        /** 1 为默认订阅 */
        public int defult;
        /**
         * Nullable, like dingyue_orders and noLogin, so an absent value can be told apart from 0,
         * which the int fields cannot do.
         */
        public Integer isArea;
        /** 1 为未登录也有的频道 */
        public Integer noLogin;
        public String from;
        /** 频道类型（见 NewsListStringType），url 为网页频道 */
        public String class_type;
        public String url;
    }
}
