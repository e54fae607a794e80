/*
 * Data-binding mapper for this module's three layouts: the news detail page, its info row and the
 * personal page. getDataBinder builds the matching binding class for a layout id, and getLayoutId
 * turns a root tag such as "layout/activity_news_detail_0" back into that id. Unknown ids give
 * null, and unknown tags give 0.
 */
package cn.com.elrotor.mobile.xhnnews;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.com.elrotor.mobile.xhnnews.databinding.ActivityNewsDetailBinding;
import cn.com.elrotor.mobile.xhnnews.databinding.FragmentXhnhPersonalBinding;
import cn.com.elrotor.mobile.xhnnews.databinding.NewsDetailItemInfoBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps this module's data-binding layouts (the news detail page and its header row, the media account's page) to their
 * binding classes, as the generated DataBinderMapperImpl of a module does.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (layoutId == R.layout.activity_news_detail) {
      return new ActivityNewsDetailBinding(component, view);
    }
    if (layoutId == R.layout.news_detail_item_info) {
      return new NewsDetailItemInfoBinding(component, view);
    }
    if (layoutId == R.layout.fragment_xhnh_personal) {
      return new FragmentXhnhPersonalBinding(component, view);
    }
    // Null tells the caller this layout has no binding here.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // None of these layouts binds several root views, so there is never a binding to return.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if ("layout/activity_news_detail_0".equals(tag)) {
      return R.layout.activity_news_detail;
    }
    if ("layout/news_detail_item_info_0".equals(tag)) {
      return R.layout.news_detail_item_info;
    }
    if ("layout/fragment_xhnh_personal_0".equals(tag)) {
      return R.layout.fragment_xhnh_personal;
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0, the "_all" entry, is known here; any other id gives null.
    return localId == 0 ? "_all" : null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // An empty list: this mapper depends on no other module's mappers.
    return new ArrayList<DataBinderMapper>(0);
  }
}
