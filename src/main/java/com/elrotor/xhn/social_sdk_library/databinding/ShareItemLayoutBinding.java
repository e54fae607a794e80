/*
 * Binds the share_item_layout views: the abstract class holds a final reference to each child
 * view, set once by the constructor, and its static factories inflate or bind that layout and cast
 * the result. The plain factories pass DataBindingUtil.getDefaultComponent() to their deprecated
 * ...With counterparts, which hand the layout id and the component to ViewDataBinding's bind or
 * inflateInternal.
 */
package com.elrotor.xhn.social_sdk_library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.com.elrotor.mobile.base.widget.VocTextView;

import com.elrotor.xhn.social_sdk_library.R;

public abstract class ShareItemLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final LinearLayout iconContainer;

  @NonNull
  public final ViewFlipper flipper;

  @NonNull
  public final VocTextView titleText;

  /**
   * The views arrive as firstIcon, secondIcon, iconContainer, titleText, flipper, which is not the
   * field order; any subclass calling this must follow the parameter list.
   */
  public ShareItemLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView firstIcon, ImageView secondIcon, LinearLayout iconContainer, VocTextView titleText,
      ViewFlipper flipper) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.iconContainer = iconContainer;
    this.titleText = titleText;
    this.flipper = flipper;
  }

  /**
   * Wraps a view already inflated from share_item_layout instead of inflating a new one.
   */
  public static ShareItemLayoutBinding bindView(@NonNull View root) {
    return bindViewWith(root, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ShareItemLayoutBinding bindViewWith(@NonNull View root,
      @Nullable Object viewDataBindingComp) {
    return (ShareItemLayoutBinding)bind(viewDataBindingComp, root, R.layout.share_item_layout);
  }

  @NonNull
  public static ShareItemLayoutBinding inflateFrom(
      @NonNull LayoutInflater inflater) {
    return inflateFromWith(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot true the inflated tree is added to root; with false, root only supplies
   * layout parameters.
   */
  @NonNull
  public static ShareItemLayoutBinding inflateInto(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflateIntoWith(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ShareItemLayoutBinding inflateIntoWith(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object viewDataBindingComp) {
    return (ShareItemLayoutBinding)inflateInternal(inflater, R.layout.share_item_layout, root, attachToRoot,
        viewDataBindingComp);
  }

  @Deprecated
  @NonNull
  public static ShareItemLayoutBinding inflateFromWith(
      @NonNull LayoutInflater inflater, @Nullable Object viewDataBindingComp) {
    // Inflates with a null parent and no attaching, so the returned root has no parent and the
    // caller must add it to a hierarchy itself.
    return (ShareItemLayoutBinding)inflateInternal(inflater, R.layout.share_item_layout, null, false,
        viewDataBindingComp);
  }
}
