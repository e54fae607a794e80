/*
 * Binds the share_pop_layout views, a title view and two scroll-disabled lists, held as final
 * references set once by the constructor. Every static factory funnels into ViewDataBinding's bind
 * or inflateInternal with this layout's id. The non-deprecated factories supply
 * DataBindingUtil.getDefaultComponent() as the binding component.
 */
package com.elrotor.xhn.social_sdk_library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.com.elrotor.mobile.base.widget.VocTextView;
import cn.com.elrotor.mobile.common.views.ScrollDisabledRecyclerView;

import com.elrotor.xhn.social_sdk_library.R;

public abstract class SharePopLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ScrollDisabledRecyclerView firstList;

  @NonNull
  public final ScrollDisabledRecyclerView secondList;

  @NonNull
  public final VocTextView titleView;

  /**
   * The view arguments come as titleView, firstList, secondList, unlike the field order; callers
   * must pass them in this order.
   */
  public SharePopLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, VocTextView titleView, ScrollDisabledRecyclerView firstList,
      ScrollDisabledRecyclerView secondList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.firstList = firstList;
    this.secondList = secondList;
  }

  /**
   * Only wraps an existing view inflated from share_pop_layout; nothing new is inflated.
   */
  public static SharePopLayoutBinding bindView(@NonNull View root) {
    return bindViewWith(root, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SharePopLayoutBinding bindViewWith(
      @NonNull View root, @Nullable Object viewDataBindingComp) {
    return (SharePopLayoutBinding)bind(viewDataBindingComp, root, R.layout.share_pop_layout);
  }

  @NonNull
  public static SharePopLayoutBinding inflateFrom(
      @NonNull LayoutInflater inflater) {
    return inflateFromWith(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * attachToRoot decides whether the inflated popup is added to root or root only supplies layout
   * parameters.
   */
  @NonNull
  public static SharePopLayoutBinding inflateInto(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateIntoWith(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SharePopLayoutBinding inflateIntoWith(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object viewDataBindingComp) {
    return (SharePopLayoutBinding)inflateInternal(inflater, R.layout.share_pop_layout, root, attachToRoot,
        viewDataBindingComp);
  }

  @Deprecated
  @NonNull
  public static SharePopLayoutBinding inflateFromWith(
      @NonNull LayoutInflater inflater, @Nullable Object viewDataBindingComp) {
    // A null parent with attaching off returns a detached root that the caller must place in a
    // hierarchy itself.
    return (SharePopLayoutBinding)inflateInternal(inflater, R.layout.share_pop_layout, null, false,
        viewDataBindingComp);
  }
}
