/*
 * Resolves the short-video layouts of this module to bindings. getLayoutId maps a root tag to a
 * layout id, and getDataBinder constructs the matching binding class; two of those classes live in
 * other packages. The mapper declares no dependency mappers, and convertBrIdToString knows only
 * the catch-all id and viewModel.
 */
package com.evnedor.wxhn.newslist;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.com.elrotor.mobile.xhnmedia.databinding.ActivityBenVideoDetailBinding;
import com.evnedor.wxhn.newslist.databinding.BenVideoDetailViewV2BindingImpl;
import com.example.benshipin.databinding.FragmentBenKePersonalBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps the short-video data-binding layouts (the swipe player's page and its overlay, the creator page) to their
 * binding classes, as the generated DataBinderMapperImpl of a module does.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (layoutId == R.layout.ben_video_detail_view_v2) {
      return new BenVideoDetailViewV2BindingImpl(component, view);
    }
    if (layoutId == R.layout.activity_ben_video_detail) {
      // This binding class is constructed directly with (component, view), with no Impl subclass.
      return new ActivityBenVideoDetailBinding(component, view);
    }
    if (layoutId == R.layout.fragment_ben_ke_personal) {
      return new FragmentBenKePersonalBinding(component, view);
    }
    // Any layout other than these three gets null from this mapper.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // The tag comes from the root view, for example "layout/fragment_ben_ke_personal_0" yields
    // R.layout.fragment_ben_ke_personal; an unknown tag gives 0.
    if ("layout/ben_video_detail_view_v2_0".equals(tag)) {
      return R.layout.ben_video_detail_view_v2;
    }
    if ("layout/activity_ben_video_detail_0".equals(tag)) {
      return R.layout.activity_ben_video_detail;
    }
    if ("layout/fragment_ben_ke_personal_0".equals(tag)) {
      return R.layout.fragment_ben_ke_personal;
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // 0 is the catch-all id and BR.viewModel is the only variable id named here; any other id
    // yields null.
    return localId == 0 ? "_all" : localId == BR.viewModel ? "viewModel" : null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    return new ArrayList<DataBinderMapper>(0);
  }
}
