/*
 * Binds the department-list layout. The root layout, header, tab strip, tips area and view pager
 * are each found by id under the given view once, at construction.
 */
package cn.com.elrotor.mobile.zhengwu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import cn.com.elrotor.mobile.zhengwu.R;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * View binding for activity_gov_dept, written like the generated ones.
 */
public final class ActivityGovDeptBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final View headerLayout;

  @NonNull
  public final SmartTabLayout tabLayout;

  @NonNull
  public final FrameLayout tipsLayout;

  @NonNull
  public final ViewPager viewPager;

  /**
   * No separate root field is kept, so getRoot returns the LinearLayout found by id rootLayout
   * inside the bound view.
   */
  private ActivityGovDeptBinding(@NonNull View rootView) {
    this.rootLayout = rootView.findViewById(R.id.rootLayout);
    this.headerLayout = rootView.findViewById(R.id.headerLayout);
    this.tabLayout = rootView.findViewById(R.id.tabLayout);
    this.tipsLayout = rootView.findViewById(R.id.tipsLayout);
    this.viewPager = rootView.findViewById(R.id.viewPager);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityGovDeptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the layout params fit that container, while attaching is done by
    // addView below only when asked.
    View root = inflater.inflate(R.layout.activity_gov_dept, parent, false);
    // attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGovDeptBinding bind(@NonNull View rootView) {
    return new ActivityGovDeptBinding(rootView);
  }
}
