/*
 * Response bean for department categories nested as data.data, with each entry holding a title and
 * a type_id.
 */
package cn.com.elrotor.mobile.zhengwu.zhengwu_main.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import cn.com.elrotor.composebase.network.beans.VocBaseResponse;

/**
 * 部门分类：data.data 为分类列表（标题、分类id）
 */
public class DeptTypePackage extends VocBaseResponse {

    public DataBean data = new DataBean();

    public static class DataBean {
        public List<DataListBean> data = new ArrayList<>();
    }

    /**
     * Serializable, so an entry can be put into a Bundle or Intent extra as is.
     */
    public static class DataListBean implements Serializable {
        public String title;
        public String type_id;
    }
}
