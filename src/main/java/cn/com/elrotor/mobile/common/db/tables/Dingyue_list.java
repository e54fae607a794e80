/*
 * An ORMLite row for one channel, holding the server's description plus the user's local
 * subscription fields. classid is the id column, so each classid can appear in only one row. The
 * getters and setters only read and write fields, and cityFlag, location, class_type and url are
 * reached directly because they are public. isSame compares only the server-supplied fields, so a
 * caller can tell whether a freshly fetched channel differs from the stored copy without the
 * user's own state getting in the way.
 */
package cn.com.elrotor.mobile.common.db.tables;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 本地保存的频道（订阅）：服务端的频道信息，加上用户的订阅状态与排序
 */
@DatabaseTable(tableName = "Dingyue_list")
public class Dingyue_list {

    /**
     * ORMLite uses this as the primary key, so two channels with the same classid cannot both be
     * stored.
     */
    @DatabaseField(id = true)
    private int classid;

    @DatabaseField
    private String title;

    @DatabaseField
    private String lbo;

    @DatabaseField
    private String image;

    /** 服务端的排序 */
    @DatabaseField
    private int orders;

    /** 订阅后的排序（用户可调整） */
    @DatabaseField(columnName = "dingyue_orders")
    private int dingyue_orders;

    /** 1 为固定频道 */
    @DatabaseField
    private int flag;

    /** 1 为默认订阅 */
    @DatabaseField
    private int defult;

    /** 所属分类 */
    @DatabaseField
    private String type;

    @DatabaseField
    private int isArea;

    /** 1 为已订阅 */
    @DatabaseField
    private int noLogin;

    @DatabaseField
    private String from;

    /** 1 为新出现的频道 */
    @DatabaseField
    private int isNew;

    /** 1 为按定位替换进来的城市频道 */
    @DatabaseField
    public int cityFlag;

    /** 1 为位置（城市）频道 */
    @DatabaseField
    public int location;

    /** 频道类型（见 NewsListStringType） */
    @DatabaseField
    public String class_type;

    /** 网页频道的地址 */
    @DatabaseField
    public String url;

    public int getClassid() {
        return classid;
    }

    public void setClassid(int classid) {
        this.classid = classid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLbo() {
        return lbo;
    }

    public void setLbo(String lbo) {
        this.lbo = lbo;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getOrders() {
        return orders;
    }

    public void setOrders(int orders) {
        this.orders = orders;
    }

    /**
     * The accessor name drops the underscore, but ORMLite reads the field itself, so the field and
     * its columnName must stay as they are for existing rows to load.
     */
    public int getDingyueOrders() {
        return dingyue_orders;
    }

    public void setDingyueOrders(int dingyueOrders) {
        this.dingyue_orders = dingyueOrders;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getDefult() {
        return defult;
    }

    public void setDefult(int defult) {
        this.defult = defult;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getIsArea() {
        return isArea;
    }

    public void setIsArea(int isArea) {
        this.isArea = isArea;
    }

    public int getNoLogin() {
        return noLogin;
    }

    public void setNoLogin(int noLogin) {
        this.noLogin = noLogin;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    /**
     * 服务端给出的频道信息是否相同（不比较订阅状态、排序调整和新标记）
     */
    public boolean isSame(Dingyue_list other) {
        // A null other gives false. Strings go through TextUtils.equals, so two nulls match.
        // noLogin, dingyue_orders, isNew, cityFlag and location are not compared. For example, two
        // rows with the same server data but dingyue_orders 3 and 5 still return true.
        return other != null
                && classid == other.classid
                && TextUtils.equals(title, other.title)
                && TextUtils.equals(lbo, other.lbo)
                && TextUtils.equals(image, other.image)
                && orders == other.orders
                && flag == other.flag
                && defult == other.defult
                && TextUtils.equals(type, other.type)
                && isArea == other.isArea
                && TextUtils.equals(from, other.from)
                && TextUtils.equals(class_type, other.class_type)
                && TextUtils.equals(url, other.url);
    }
}
