/*
 * Tells the data-binding runtime which binding class serves each layout of this module.
 * getLayoutId turns a root tag into a layout id, and getDataBinder builds the binding for that id.
 * collectDependencies chains the base-adapters mapper so that lookups can also reach its layouts.
 */
package com.evnedor.wxhn.activity;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evnedor.wxhn.activity.databinding.ActivityMainBindingImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps this module's data-binding layouts to their binding classes, as the generated
 * DataBinderMapperImpl of a module does.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (layoutId == R.layout.activity_main) {
      return new ActivityMainBindingImpl(component, view);
    }
    // Null means this mapper has no binding for the layout.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // No multi-root layouts are mapped, so the array form always returns null.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if ("layout/activity_main_0".equals(tag)) {
      return R.layout.activity_main;
    }
    // 0 signals a tag this mapper does not know.
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return localId == 0 ? "_all" : null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
