/*
 * Response bean for complaint types nested as data.data, where each entry is an id and a title.
 */
package cn.com.elrotor.mobile.zhengwu.zhengwu_main.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import cn.com.elrotor.composebase.network.beans.VocBaseResponse;

/**
 * 投诉类型：data.data 为类型列表（类型id、名称）
 */
public class WenZhengTypePackage extends VocBaseResponse {

    public DataBean data = new DataBean();

    public static class DataBean {
        public List<DataListBean> data = new ArrayList<>();
    }

    /**
     * SelectTypeActivity filters on id and returns a tapped entry as extra type, which needs
     * Serializable.
     */
    public static class DataListBean implements Serializable {
        public String id;
        public String title;
    }
}
