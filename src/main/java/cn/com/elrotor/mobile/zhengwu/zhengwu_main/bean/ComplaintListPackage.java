/*
 * Response bean for a page of complaints, nested as data.data, with each entry carrying its
 * content, pictures, audit state and reply fields.
 */
package cn.com.elrotor.mobile.zhengwu.zhengwu_main.bean;

import java.util.ArrayList;
import java.util.List;

import cn.com.elrotor.composebase.network.beans.VocBaseResponse;

/**
 * 投诉列表：data.data 为一页投诉（审核状态，有回复时为回复的部门及其类型）
 */
public class ComplaintListPackage extends VocBaseResponse {

    /**
     * Both levels start initialised, so a new object has an empty list and pics starts as an empty
     * list too.
     */
    public DataBean data = new DataBean();

    public static class DataBean {
        public List<DataListBean> data = new ArrayList<>();
    }

    /**
     * Unlike the other list beans here, this entry is not Serializable.
     */
    public static class DataListBean {
        public String id;
        public String title;
        public String content;
        public List<String> pics = new ArrayList<>();
        public String address;
        public String time;
        public String audit_status;
        public String url;
        public String reply;
        public String reply_name;
        public String reply_tag;
    }
}
