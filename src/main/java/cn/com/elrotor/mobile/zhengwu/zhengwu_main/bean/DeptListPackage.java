/*
 * Response bean for a department list nested as data.data, where each entry is an id and a display
 * name.
 */
package cn.com.elrotor.mobile.zhengwu.zhengwu_main.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import cn.com.elrotor.composebase.network.beans.VocBaseResponse;

/**
 * 某一分类下的部门：data.data 为部门列表（部门id、名称）
 */
public class DeptListPackage extends VocBaseResponse {

    public DataBean data = new DataBean();

    public static class DataBean {
        public List<DataListBean> data = new ArrayList<>();
    }

    /**
     * Serializable is needed because GovDeptListFragment returns a tapped entry as the
     * Serializable extra dept.
     */
    public static class DataListBean implements Serializable {
        public String gov_id;
        public String gov_name;
    }
}
