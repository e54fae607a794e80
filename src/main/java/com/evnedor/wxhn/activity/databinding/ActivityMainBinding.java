/*
 * Base binding for the main activity's layout: it holds the layout's views as final fields and
 * offers the static inflate and bind entry points. inflate passes the layout id to
 * ViewDataBinding.inflateInternal, and bind hands an existing view to the binding mapper. Either
 * way the module's mapper builds the concrete ActivityMainBindingImpl, whose constructor looks up
 * the views and fills these fields. The overloads without a component use DataBindingUtil's
 * default component.
 */
package com.evnedor.wxhn.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.com.elrotor.mobile.wxhn.widget.bottombar.BottomBarLayout;

import com.evnedor.wxhn.activity.R;

/**
 * Binding for the activity_main layout, written like the generated ones. Each public field is a
 * view from that layout, set once in the constructor. The layout has no bound variables.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final ImageView benShiPinGuide;

  @NonNull
  public final BottomBarLayout bottomBar;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final View locationAnchor;

  @NonNull
  public final ProgressBar refreshAnimation;

  @NonNull
  public final ImageView refreshImage;

  @NonNull
  public final View tabDivider;

  @NonNull
  public final View tabWidget;

  @NonNull
  public final ImageView themeBackground;

  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView benShiPinGuide, BottomBarLayout bottomBar, FrameLayout flContent,
      View locationAnchor, ProgressBar refreshAnimation, ImageView refreshImage, View tabDivider,
      View tabWidget, ImageView themeBackground) {
    // _localFieldCount is the number of observable fields the binding watches; the subclass passes
    // 0 because the layout binds nothing.
    super(_bindingComponent, _root, _localFieldCount);
    this.benShiPinGuide = benShiPinGuide;
    this.bottomBar = bottomBar;
    this.flContent = flContent;
    this.locationAnchor = locationAnchor;
    this.refreshAnimation = refreshAnimation;
    this.refreshImage = refreshImage;
    this.tabDivider = tabDivider;
    this.tabWidget = tabWidget;
    this.themeBackground = themeBackground;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the default component, so both paths inflate the
    // same layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates activity_main under root, attaching it only if attachToRoot is
    // true, and returns the binding the mapper creates for it.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view comes back detached and no parent layout params are
    // applied.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, component);
  }

  public static ActivityMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the mapper returning ActivityMainBindingImpl for R.layout.activity_main.
    return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
  }
}
