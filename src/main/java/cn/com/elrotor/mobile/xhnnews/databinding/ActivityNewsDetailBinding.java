/*
 * Holds direct references to the news detail page's views, found once by id when the binding is
 * built. The title and bottom bars are wrapped in their own bindings, built on the included roots.
 * No variables are bound: setVariable and onFieldChange always return false, and executeBindings
 * only clears the dirty flag, so page code drives every view through these fields. The dirty flag
 * is -1 at construction, becomes 1 after invalidateAll and drops to 0 once a rebind runs.
 */
package cn.com.elrotor.mobile.xhnnews.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import cn.com.elrotor.mobile.xhnnews.R;
import com.airbnb.lottie.LottieAnimationView;

/**
 * Binding for the activity_news_detail layout, written like the generated ones: the news detail page; the top and bottom bars are included layouts with their own bindings.
 */
public class ActivityNewsDetailBinding extends ViewDataBinding {
  private long mDirtyFlags = -1;

  @NonNull
  public final NewsDetailTitleBarBinding titleBar;

  @NonNull
  public final NewsDetailBottomBarBinding bottomBar;

  @NonNull
  public final LinearLayout detailsMain;

  @NonNull
  public final FrameLayout playerContainer;

  @NonNull
  public final ImageView btnVideoBack;

  @NonNull
  public final ImageView btnHideVideo;

  @NonNull
  public final ImageView btnVideoShare;

  @NonNull
  public final ImageView btnVideoTts;

  @NonNull
  public final ImageView ivVideoAudio;

  @NonNull
  public final LottieAnimationView lottieVideoAudio;

  @NonNull
  public final FrameLayout layoutTips;

  @NonNull
  public final RecyclerView recyclerView;

  public ActivityNewsDetailBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // The included title bar's root carries the id title_bar, so the nested binding is built on
    // that view and shares this binding's component. Its own constructor finds its children and
    // tags that root.
    this.titleBar = new NewsDetailTitleBarBinding(bindingComponent, root.findViewById(R.id.title_bar));
    this.bottomBar = new NewsDetailBottomBarBinding(bindingComponent, root.findViewById(R.id.bottom_bar));
    this.detailsMain = root.findViewById(R.id.details_main);
    this.playerContainer = root.findViewById(R.id.player_container);
    this.btnVideoBack = root.findViewById(R.id.btn_video_back);
    this.btnHideVideo = root.findViewById(R.id.btn_hide_video);
    this.btnVideoShare = root.findViewById(R.id.btn_video_share);
    this.btnVideoTts = root.findViewById(R.id.btn_video_tts);
    this.ivVideoAudio = root.findViewById(R.id.iv_video_audio);
    this.lottieVideoAudio = root.findViewById(R.id.lottie_video_audio);
    this.layoutTips = root.findViewById(R.id.layout_tips);
    this.recyclerView = root.findViewById(R.id.recycler_view);
    // Tags the root with this binding so DataBindingUtil can find it again for the same view.
    setRootTag(root);
    invalidateAll();
  }

  @NonNull
  public static ActivityNewsDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // DataBindingUtil inflates the layout and returns its binding; attachToRoot behaves as in
    // LayoutInflater.inflate.
    return DataBindingUtil.inflate(inflater, R.layout.activity_news_detail, root, attachToRoot);
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Cleared under the same lock that invalidateAll uses, so hasPendingBindings turns false once
    // a rebind has run.
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
