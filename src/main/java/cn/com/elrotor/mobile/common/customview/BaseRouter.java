/*
 * A serializable navigation record carried by every list row. Its fields are public and set
 * directly, and the code that opens pages reads the integer codes and type ids. bottomParams is
 * its only logic.
 */
package cn.com.elrotor.mobile.common.customview;

import java.io.Serializable;

/**
 * 页面跳转信息，由 IntentUtil.open 按其中的类型打开对应页面：
 * newsType 不为空时按新闻类型跳转，否则按 routerType。
 */
public class BaseRouter implements Serializable {

    public NewsType newsType;

    /** 旧的跳转类型：1 新闻，2 专题，4 推荐视频，6/7/10 链接，15-17 政务，20 话题，21 见证，33 党报头版 */
    public Integer routerType;

    public String newsId;

    public String classId;

    public String title;

    public String url;

    public String pic;

    public String absContent;

    public Long infoUser;

    public String infoUserPic;

    public Integer zt;

    public String contextStr;

    public boolean detailFlag;

    public String columnUrl;

    public Integer isBigPic;

    public String bigPic;

    public String serverFrom;

    public String witnessJson;

    public String collection_id;

    public String collection_title;

    public String collection_url;

    /** 新闻的列表样式类型（如 10 为直播） */
    public int typeId;

    /** 推荐视频等的类型码 */
    public int typeCode;

    /** 子项数量（多条新闻合成一项时） */
    public int childListSize;

    /** 政务内容：由政务服务按 target 打开 */
    public boolean isZhengWu;

    public String target;

    /** 打开详情后滚动到评论 */
    public boolean scrollToComment;

    /** 来源名称 */
    public String sourceName;

    /** 所含新闻 id，";" 分隔 */
    public String belongClassId = "";

    /**
     * 底部栏是否显示听新闻入口：普通新闻可以朗读
     */
    public boolean bottomParams() {
        // Only NORMAL_NEWS qualifies; a null newsType gives false.
        return newsType == NewsType.NORMAL_NEWS;
    }
}
