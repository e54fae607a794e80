/*
 * Groups channel rows from the local subscription table under one category for the channel editor.
 * It is a plain holder with a type label, an isNew int and the list of Dingyue_list rows, and it
 * has no logic of its own.
 */
package cn.com.elrotor.mobile.common.beans;

import cn.com.elrotor.mobile.common.db.tables.Dingyue_list;

import java.util.List;

/**
 * 频道编辑中的一个分类及其频道
 */
public class Dingyue_parent {
    private String type;
    private int isNew;
    private List<Dingyue_list> dingyueList;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public List<Dingyue_list> getDingyueList() {
        return dingyueList;
    }

    public void setDingyueList(List<Dingyue_list> dingyueList) {
        this.dingyueList = dingyueList;
    }
}
