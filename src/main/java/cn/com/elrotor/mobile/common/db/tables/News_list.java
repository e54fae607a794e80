/*
 * Favourite-list item fields with one static rule that maps the image flags to a list style.
 */
package cn.com.elrotor.mobile.common.db.tables;

/**
 * 新闻列表项的公共规则
 */
public class News_list {
    public String newsID;
    public String ClassID;
    public String ClassCn;
    public int zt;
    public int flag;
    public int IsAtlas;
    public int IsPic;
    public int IsBigPic;
    public String pic;
    public String BigPic;
    public long PublishTime;
    public String title;
    public String Url;
    public int from;
    public String video;
    public cn.com.elrotor.mobile.common.beans.LivePackage livePackage;

    /**
     * 收藏列表中这条新闻的样式：图集 3，大图 2，有图 1，无图 0
     */
    public static int getFavItemType(int isAtlas, int isBigPic, int isPic) {
        // The checks run in priority order, so an atlas that also has a big picture still gives 3,
        // and any flag value other than 1 counts as off.
        if (isAtlas == 1) {
            return 3;
        }
        if (isBigPic == 1) {
            return 2;
        }
        return isPic == 1 ? 1 : 0;
    }
}
