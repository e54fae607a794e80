/*
 * Binds the witness detail layout: a pager and a menu button under a FrameLayout root. The
 * constructor is private, so instances come only from inflate, which inflates and then calls bind,
 * or from bind on an existing view. The views are looked up once by id and kept as final fields.
 */
package cn.com.elrotor.mobile.xhnmedia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;
import cn.com.elrotor.mobile.xhnmedia.R;

/**
 * View binding for fragment_witness_detail_v2, written like the generated ones.
 */
public final class FragmentWitnessDetailV2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final ImageView btnMenu;

  private FragmentWitnessDetailV2Binding(@NonNull FrameLayout rootView, @NonNull ViewPager viewPager,
      @NonNull ImageView btnMenu) {
    this.rootView = rootView;
    this.viewPager = viewPager;
    this.btnMenu = btnMenu;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWitnessDetailV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false so the parent's layout params still apply,
    // and it is added to the parent only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_witness_detail_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWitnessDetailV2Binding bind(@NonNull View rootView) {
    // The root is cast to FrameLayout, so bind needs a view whose root is a FrameLayout or the
    // cast throws.
    return new FragmentWitnessDetailV2Binding((FrameLayout) rootView,
        (ViewPager) rootView.findViewById(R.id.viewPager), (ImageView) rootView.findViewById(R.id.btnMenu));
  }
}
