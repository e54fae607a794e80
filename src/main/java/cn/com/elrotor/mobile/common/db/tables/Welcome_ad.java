/*
 * An ORMLite row for a cached splash ad, with a generated id and a hasShow flag beside the ad
 * content. isSameAs compares every content field. A caller can therefore tell whether a newly
 * fetched ad matches a stored one, and neither the database id nor the shown flag makes two rows
 * differ.
 */
package cn.com.elrotor.mobile.common.db.tables;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 缓存的启动页广告，hasShow 记录本轮是否已经显示过
 */
@DatabaseTable(tableName = "Welcome_ad")
public class Welcome_ad {

    @DatabaseField(generatedId = true)
    public int ID;

    @DatabaseField
    public String ImageUrl;

    @DatabaseField
    public String url;

    @DatabaseField
    public int type;

    /** 视频信息的 json */
    @DatabaseField
    public String videoJson;

    @DatabaseField
    public String videoCover;

    @DatabaseField
    public String videoUrl;

    @DatabaseField
    public boolean muted;

    @DatabaseField
    public int direct;

    @DatabaseField
    public int banner;

    @DatabaseField
    public int width;

    @DatabaseField
    public int height;

    @DatabaseField
    public String tag;

    @DatabaseField
    public String adID;

    @DatabaseField
    public boolean hasShow;

    /**
     * 广告内容是否相同（不比较 ID 和 hasShow）
     */
    public boolean isSameAs(Welcome_ad other) {
        // A null other gives false. Strings use TextUtils.equals, so null matches null but never
        // matches "". For example, two ads that differ only in ID 1 and 7 or in hasShow return
        // true, while a width of 720 against 1080 returns false.
        return other != null
                && TextUtils.equals(ImageUrl, other.ImageUrl)
                && TextUtils.equals(url, other.url)
                && type == other.type
                && TextUtils.equals(videoJson, other.videoJson)
                && TextUtils.equals(videoCover, other.videoCover)
                && TextUtils.equals(videoUrl, other.videoUrl)
                && muted == other.muted
                && direct == other.direct
                && banner == other.banner
                && width == other.width
                && height == other.height
                && TextUtils.equals(tag, other.tag)
                && TextUtils.equals(adID, other.adID);
    }
}
