/*
 * Serializable holder of display flags and content fields for one list item; the public fields can
 * be read or written directly or through the getter and setter pairs, which only read or assign
 * the field and do no checks.
 */
package cn.com.elrotor.mobile.base.customview;

import java.io.Serializable;

import cn.com.elrotor.mobile.common.customview.BaseRouter;

/**
 * Because it implements Serializable, every non-transient field, router included, must refer to a
 * serializable object when written out, or serialization fails with NotSerializableException.
 */
public class BaseViewModel implements Serializable {
    public boolean isShouCang = false;//判断是否收藏

    public boolean isShowBottomLine=true;//是否显示底部分割线，默认显示
    public boolean isTopCityView = false;//是否显示顶部区域栏目,默认不显示
    public String zhuanti_id;//如果是专题要存ID，为收藏服务

    public boolean isHistory;//是否显示为历史点击文章，默认不是

    public BaseRouter router;
    public String newsListString;//专题列表字符串

    /**
     * Stays 0 until assigned, and unlike the flags above it has no getter or setter here.
     */
    public long PublishTime;


    /******************** 图集新闻得到的字段 ********************/
    public String ypic = "";                    // 图集新闻的封面图
    /******************** 图集新闻得到的字段 ********************/

    /******************** 九宫图 ********************/
    public int benType = 0;       // 内容分类
    /**
     * These use int with a 0 default rather than boolean, so callers test against 0.
     */
    public int is_video_topic = 0;                 // 是否为话题视频
    public String topic_title = "";        // 话题标题
    public int topic_id = 0;                       // 话题ID
    public String topic_pic = "";          // 话题图标
    public int topic_num = 0;                      // 话题浏览量
    public String topic_url = "";          // 话题链接
    /******************** 九宫图 ********************/
    public int is_media = 0;// 是否拥有视频

    public String getNewsListString() {
        return newsListString;
    }

    public BaseRouter getRouter() {
        return router;
    }

    public String getZhuanti_id() {
        return zhuanti_id;
    }

    public boolean isHistory() {
        return isHistory;
    }

    public boolean isShouCang() {
        return isShouCang;
    }

    public boolean isShowBottomLine() {
        return isShowBottomLine;
    }

    public boolean isTopCityView() {
        return isTopCityView;
    }

    /**
     * Setters keep bean-style names, so setHistory writes isHistory; since the fields stay public,
     * direct writes bypass these methods.
     */
    public void setHistory(boolean history) {
        isHistory = history;
    }

    public void setNewsListString(String newsListString) {
        this.newsListString = newsListString;
    }

    public void setRouter(BaseRouter router) {
        this.router = router;
    }

    public void setShouCang(boolean shouCang) {
        isShouCang = shouCang;
    }

    public void setShowBottomLine(boolean showBottomLine) {
        isShowBottomLine = showBottomLine;
    }

    public void setTopCityView(boolean topCityView) {
        isTopCityView = topCityView;
    }

    public void setZhuanti_id(String zhuanti_id) {
        this.zhuanti_id = zhuanti_id;
    }
}
