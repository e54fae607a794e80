/*
 * A cached sub-column tab that Gson fills from the class_id, class_name and orders keys and
 * ORMLite stores keyed by class_id. Only the id and name can be read back, and orders is stored
 * but has no getter.
 */
package cn.com.elrotor.mobile.common.db.tables;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 缓存的子栏目（子栏目导航页的一个 Tab）
 */
@DatabaseTable(tableName = "SubColumn")
public class SubColumn {

    @SerializedName("class_id")
    @DatabaseField(id = true)
    private int class_id;

    @SerializedName("class_name")
    @DatabaseField
    private String class_name;

    @SerializedName("orders")
    @DatabaseField
    private int orders;

    public int getClass_id() {
        return class_id;
    }

    public String getClass_name() {
        return class_name;
    }
}
