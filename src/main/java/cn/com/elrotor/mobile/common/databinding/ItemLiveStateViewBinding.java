/*
 * Binding for item_live_state_view. inflate creates the layout and can attach it to a parent, and
 * bind finds the animation, text and slow-live views by id. The root LinearLayout serves as both
 * rootView and liveStateLayout.
 */
package cn.com.elrotor.mobile.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.com.elrotor.mobile.common.R;

import com.airbnb.lottie.LottieAnimationView;

/**
 * View binding for item_live_state_view, written like the generated ones.
 */
public final class ItemLiveStateViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LottieAnimationView liveAnimation;

  @NonNull
  public final LinearLayout liveStateLayout;

  @NonNull
  public final TextView liveStateText;

  @NonNull
  public final View slowLiveView;

  private ItemLiveStateViewBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView liveAnimation, @NonNull LinearLayout liveStateLayout,
      @NonNull TextView liveStateText, @NonNull View slowLiveView) {
    this.rootView = rootView;
    this.liveAnimation = liveAnimation;
    this.liveStateLayout = liveStateLayout;
    this.liveStateText = liveStateText;
    this.slowLiveView = slowLiveView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveStateViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false so the root view itself is returned; it is
    // then added by hand. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.item_live_state_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveStateViewBinding bind(@NonNull View rootView) {
    // The layout's root must be a LinearLayout, or this cast throws ClassCastException. The same
    // object becomes liveStateLayout.
    LinearLayout liveStateLayout = (LinearLayout) rootView;
    // The children are looked up by id under the root, so the layout must define live_animation,
    // live_state_text and slow_live_view.
    return new ItemLiveStateViewBinding(liveStateLayout,
        rootView.findViewById(R.id.live_animation), liveStateLayout,
        rootView.findViewById(R.id.live_state_text), rootView.findViewById(R.id.slow_live_view));
  }
}
