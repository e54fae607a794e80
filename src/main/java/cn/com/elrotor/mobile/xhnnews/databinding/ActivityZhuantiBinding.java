/*
 * Holds references to the topic page's header, buttons, tab layout, refresh layout and list,
 * looked up once by id in the private constructor. Callers get an instance only through inflate or
 * bind, and bind expects the root to be a LinearLayout, as its cast shows. Unlike the data-binding
 * classes here, it keeps no dirty state and does no rebinding; getRoot returns the root it was
 * given.
 */
package cn.com.elrotor.mobile.xhnnews.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.com.elrotor.mobile.xhnnews.R;

import com.angcyo.tablayout.DslTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * View binding for activity_zhuanti, written like the generated ones.
 */
public final class ActivityZhuantiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnShare;

  @NonNull
  public final ImageView btnBackTop;

  @NonNull
  public final DslTabLayout mDslTabLayout;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  private ActivityZhuantiBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.header = rootView.findViewById(R.id.header);
    this.btnBack = rootView.findViewById(R.id.btnBack);
    this.btnShare = rootView.findViewById(R.id.btnShare);
    this.btnBackTop = rootView.findViewById(R.id.btnBackTop);
    this.mDslTabLayout = rootView.findViewById(R.id.mDslTabLayout);
    this.refreshLayout = rootView.findViewById(R.id.refreshLayout);
    this.recyclerView = rootView.findViewById(R.id.recyclerView);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityZhuantiBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout attributes get no parent to build layout
    // params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityZhuantiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attachToRoot false even when attaching, so parent only supplies
    // layout params. The view is then added to parent by hand.
    View root = inflater.inflate(R.layout.activity_zhuanti, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityZhuantiBinding bind(@NonNull View rootView) {
    return new ActivityZhuantiBinding((LinearLayout) rootView);
  }
}
