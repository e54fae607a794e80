/*
 * Gives typed access to the views of the activity_baidu_location layout, whose root is a
 * LinearLayout. Both inflate overloads end in bind, which casts the root and passes it to the
 * private constructor. The constructor looks up every child once by id and keeps it in a public
 * final field. The fields are fixed when the binding is created, so views added later are not
 * seen, and each binding belongs to one inflated tree.
 */
package cn.com.elrotor.mobile.baidumap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.baidu.mapapi.map.MapView;

import cn.com.elrotor.mobile.baidumap.R;

/**
 * View binding for activity_baidu_location, written like the generated ones.
 */
public final class ActivityBaiduLocationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelSearch;

  @NonNull
  public final ImageView commonLeft;

  @NonNull
  public final TextView commonRight;

  @NonNull
  public final RecyclerView locationRecyclerView;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final FrameLayout myLocationFl;

  @NonNull
  public final TextView searchBar;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final RecyclerView searchRecyclerView;

  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final ViewFlipper viewFlipper;

  /**
   * Reached only through bind, so the root handed in is always the cast LinearLayout.
   */
  private ActivityBaiduLocationBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.cancelSearch = rootView.findViewById(R.id.cancel_search);
    this.commonLeft = rootView.findViewById(R.id.common_left);
    this.commonRight = rootView.findViewById(R.id.common_right);
    this.locationRecyclerView = rootView.findViewById(R.id.location_recycler_view);
    this.mapView = rootView.findViewById(R.id.map_view);
    this.myLocationFl = rootView.findViewById(R.id.my_location_fl);
    this.searchBar = rootView.findViewById(R.id.search_bar);
    this.searchEditText = rootView.findViewById(R.id.search_edit_text);
    this.searchRecyclerView = rootView.findViewById(R.id.search_recycler_view);
    this.titleBar = rootView.findViewById(R.id.title_bar);
    this.viewFlipper = rootView.findViewById(R.id.view_flipper);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaiduLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no parent LayoutParams and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaiduLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that the root's layout attributes produce matching
    // LayoutParams. Attaching is done by hand below, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_baidu_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaiduLocationBinding bind(@NonNull View rootView) {
    // The cast throws ClassCastException if rootView is not a LinearLayout, for example the root
    // of a different layout.
    return new ActivityBaiduLocationBinding((LinearLayout) rootView);
  }
}
