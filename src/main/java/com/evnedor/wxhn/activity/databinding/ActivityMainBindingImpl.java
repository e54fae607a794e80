/*
 * Concrete binding that finds each view of the layout by id and passes them to the base
 * constructor. Its only state is a dirty flag, guarded by the instance lock.
 */
package com.evnedor.wxhn.activity.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.evnedor.wxhn.activity.R;

/**
 * The concrete binding for activity_main. With no variables there is nothing to bind, so
 * executeBindings only clears the dirty flag.
 */
public class ActivityMainBindingImpl extends ActivityMainBinding {
  /**
   * Nonzero means a rebind is pending; the flag starts at -1 and invalidateAll sets it to 1.
   */
  private long mDirtyFlags = -1;

  public ActivityMainBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    super(bindingComponent, root, 0,
        root.findViewById(R.id.ben_shi_pin_guide),
        root.findViewById(R.id.bottom_bar),
        root.findViewById(R.id.fl_content),
        root.findViewById(R.id.location_anchor),
        root.findViewById(R.id.refresh_animation),
        root.findViewById(R.id.refresh_image),
        root.findViewById(R.id.tab_divider),
        root.findViewById(R.id.tab_widget),
        root.findViewById(R.id.theme_background));
    // Tags the root so that later bind calls on the same view can find this binding.
    setRootTag(root);
    // Marks the binding dirty and schedules a rebind, which does nothing but clear the flag.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // The layout has no variables, so every variable id is rejected.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are watched, so a change never triggers a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
