package cn.com.elrotor.mobile.common.db.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 本地收藏的新闻（未登录中心接口的版本把收藏存在本地数据库）
 */
@DatabaseTable(tableName = "Shoucang")
public class Shoucang {

    /**
     * The database assigns this on insert, so new rows should leave it at 0.
     */
    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField
    public String newsID;

    @DatabaseField
    public String ClassID;

    @DatabaseField
    public int zt;

    @DatabaseField
    public String ClassCn;

    @DatabaseField
    public int flag;

    @DatabaseField
    public int IsAtlas;

    @DatabaseField
    public int IsPic;

    @DatabaseField
    public String pic;

    @DatabaseField
    public long PublishTime;

    @DatabaseField
    public String title;

    @DatabaseField
    public String Url;

    @DatabaseField
    public int IsBigPic;

    @DatabaseField
    public String BigPic;

    @DatabaseField
    public int from;

    /** 收藏列表中的样式 */
    @DatabaseField
    public int itemType;

    @DatabaseField
    public String video;

    /** 直播（不存入表） */
    public cn.com.elrotor.mobile.common.beans.LivePackage livePackage;

    /** 图集收藏：前三张图片 */
    @DatabaseField
    public String ImageUrl1;

    @DatabaseField
    public String ImageUrl2;

    @DatabaseField
    public String ImageUrl3;
}
