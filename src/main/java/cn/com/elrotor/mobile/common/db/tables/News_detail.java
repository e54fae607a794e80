/*
 * A data holder for one article as the server sends it. Every field is public and mutable, and the
 * class has no logic, so any code may fill or change it. The flags such as isreply, issupport,
 * is_media and ai_summary are ints checked against 1, and they stay 0 when never set.
 */
package cn.com.elrotor.mobile.common.db.tables;

/**
 * 新闻详情：服务端返回的文章信息（标题、频道、时间、阅读数、网页正文地址、评论与点赞、相关新闻等）
 */
public class News_detail {
    public String ID;
    public String title;
    public String ClassID;
    public String ClassCn;
    /**
     * Unlike the other strings this starts as "" rather than null, so reading it before it is
     * filled gives an empty string.
     */
    public String channelId = "";
    public String channelName;
    public String channelType;
    public String Url;
    /** 发布时间（毫秒） */
    public long PublishTime;
    public String Source;
    public int Hits;
    public String pic;
    public int IsPic;
    public int flag;
    public int zt;
    public int news_type;
    public String video;
    /** 1 为可以评论 */
    public int isreply;
    /** 评论数与显示的评论数文字 */
    public int reply;
    public String replynumber;
    /** 1 为可以点赞 */
    public int issupport;
    public int zan;
    public String icon_like;
    public String icon_liked;
    public String share_desc;
    public String share_img;
    public int is_media;
    /** 新湖南号（is_media 为 1 时）：号的 id、名称、头像、类型 */
    public String media_id;
    public String media_name;
    public String media_logo;
    public String media_type;
    public String can_ask;
    public String vote;
    /** 1 为已收藏（本地数据库） */
    public int isStore;
    public int is_topic;
    public String topic;
    public int is_theme;
    public String reporter;
    public String adimg;
    public String pushlist;
    /** 相关新闻（JSON 数组）及其标题 */
    public String related;
    public String related_title;
    public String tuji;
    public String tuji_info;
    public int isGoushou;
    public String huati;
    public String editor_text;
    /** 1 为显示 AI 摘要 */
    public int ai_summary;
    public String ai_summary_notice;
}
