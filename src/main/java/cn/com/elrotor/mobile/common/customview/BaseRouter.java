package cn.com.elrotor.mobile.common.customview;

import java.io.Serializable;

/**
 * 页面跳转信息，由 IntentUtil.open 按其中的类型打开对应页面
 */
public class BaseRouter implements Serializable {

    public NewsType newsType;

    public String newsId;

    public String url;
}
