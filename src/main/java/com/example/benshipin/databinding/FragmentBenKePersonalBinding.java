/*
 * Holds direct references to the views of a creator's profile screen and copies one BenKeRecItem
 * into them. setItem and invalidateAll only mark the binding dirty under its own lock and ask the
 * data binding framework for a rebind. The framework later calls executeBindings, which snapshots
 * the item under the same lock, clears the flag and writes the texts and images.
 * hasPendingBindings reports that flag, so it is true from setItem until the next executeBindings.
 */
package com.example.benshipin.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;
import cn.com.elrotor.mobile.common.databinding.CommonBindingAdapters;
import cn.com.elrotor.mobile.xhnmedia.benshipin.benke.bean.BenKeRecItem;
import com.angcyo.tablayout.DslTabLayout;
import com.example.benshipin.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * Binding for the fragment_ben_ke_personal layout, written like the generated ones: the creator's
 * header (variable item binds avatar, name, description, works and likes), the collapsing title bar,
 * the tabs with their pager and the tips layer.
 */
public class FragmentBenKePersonalBinding extends ViewDataBinding {
  @NonNull public final AppBarLayout appBarLayout;
  @NonNull public final CollapsingToolbarLayout collapsingToolbar;
  @NonNull public final View topSpace;
  @NonNull public final ImageView ivTitleBg;
  @NonNull public final ImageView ivBackground;
  @NonNull public final ImageView ivAvatar;
  @NonNull public final ImageView ivTitleAvatar;
  @NonNull public final TextView tvName;
  @NonNull public final TextView tvTitleName;
  @NonNull public final TextView tvDesc;
  @NonNull public final TextView tvTotal;
  @NonNull public final TextView tvSupports;
  @NonNull public final ImageView btnBack;
  @NonNull public final DslTabLayout tabLayout;
  @NonNull public final ViewPager mViewPager;
  @NonNull public final FrameLayout tipsLayout;

  @Nullable private BenKeRecItem mItem;
  /**
   * True from setItem or invalidateAll until the next executeBindings; always read and written
   * while holding this object's monitor.
   */
  private boolean mDirty;

  /**
   * Every view is found by id once, here. The third argument, 0, tells the base class there are no
   * observable fields to watch. setRootTag ties this binding to root so the framework can find it
   * from the view.
   */
  public FragmentBenKePersonalBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    this.appBarLayout = root.findViewById(R.id.appBarLayout);
    this.collapsingToolbar = root.findViewById(R.id.collapsingToolbar);
    this.topSpace = root.findViewById(R.id.topSpace);
    this.ivTitleBg = root.findViewById(R.id.ivTitleBg);
    this.ivBackground = root.findViewById(R.id.ivBackground);
    this.ivAvatar = root.findViewById(R.id.ivAvatar);
    this.ivTitleAvatar = root.findViewById(R.id.ivTitleAvatar);
    this.tvName = root.findViewById(R.id.tvName);
    this.tvTitleName = root.findViewById(R.id.tvTitleName);
    this.tvDesc = root.findViewById(R.id.tvDesc);
    this.tvTotal = root.findViewById(R.id.tvTotal);
    this.tvSupports = root.findViewById(R.id.tvSupports);
    this.btnBack = root.findViewById(R.id.btnBack);
    this.tabLayout = root.findViewById(R.id.tabLayout);
    this.mViewPager = root.findViewById(R.id.mViewPager);
    this.tipsLayout = root.findViewById(R.id.tipsLayout);
    setRootTag(root);
  }

  /**
   * Only stores the item and schedules work; the views change later, when the framework runs
   * executeBindings.
   */
  public void setItem(@Nullable BenKeRecItem item) {
    this.mItem = item;
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  @Nullable
  public BenKeRecItem getItem() {
    return mItem;
  }

  @Override
  protected void executeBindings() {
    BenKeRecItem item;
    // The item is snapshotted and the flag cleared together, so a setItem arriving during the
    // writes below marks the binding dirty again instead of being lost.
    synchronized (this) {
      item = mItem;
      mDirty = false;
    }
    // With no item nothing is written, so the views keep what they showed before; passing null
    // does not blank them.
    if (item == null) {
      return;
    }
    // The expanded header and the collapsed title bar show the same avatar and name, so both views
    // of each pair are set from the one item.
    CommonBindingAdapters.setImageUrl(ivAvatar, item.getAvatar());
    CommonBindingAdapters.setImageUrl(ivTitleAvatar, item.getAvatar());
    tvName.setText(item.getAccount_name());
    tvTitleName.setText(item.getAccount_name());
    tvDesc.setText(item.getDesc());
    tvTotal.setText(item.getTotal());
    tvSupports.setText(item.getSupports());
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirty;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  /**
   * No variable id is handled, so generic callers get false and the item can be set only through
   * setItem.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  /**
   * No field is observed, so changes made inside an already bound item show only after setItem or
   * invalidateAll is called again.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
