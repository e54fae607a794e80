/*
 * An ORMLite row keyed by a string classid; only classType can be read back, and nothing here sets
 * either field.
 */
package cn.com.elrotor.mobile.common.db.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 栏目，classType 为 "tuijian" 的是推荐栏目
 */
@DatabaseTable(tableName = "Dingyue_list_base")
public class Dingyue_list_base {

    @DatabaseField(id = true)
    private String classid;

    @DatabaseField
    private String classType;

    public String getClassType() {
        return classType;
    }
}
