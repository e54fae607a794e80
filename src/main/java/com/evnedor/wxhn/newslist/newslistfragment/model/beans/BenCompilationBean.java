/*
 * A BaseBean built from another BaseBean through the super constructor, plus a package-visible
 * list of view models that starts empty.
 */
package com.evnedor.wxhn.newslist.newslistfragment.model.beans;

import cn.com.elrotor.mobile.base.customview.BaseViewModel;
import cn.com.elrotor.mobile.network.beans.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class BenCompilationBean extends BaseBean {
    List<BaseViewModel> items = new ArrayList<>();

    public BenCompilationBean(BaseBean baseBean) {
        super(baseBean);
    }
}
