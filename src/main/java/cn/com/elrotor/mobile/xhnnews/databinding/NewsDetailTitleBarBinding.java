/*
 * Holds references to the detail page's top bar, found once by id in the constructor: back button,
 * media logo and name, follow, show-video, TTS, audio icon and animation, and share. Its only
 * bound data is a NewsDetailInfoViewModel. setViewModel stores it and schedules a rebind, and
 * executeBindings copies the media name and logo from it into the bar. All other views are driven
 * through the public fields.
 */
package cn.com.elrotor.mobile.xhnnews.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import cn.com.elrotor.mobile.common.utils.CommonTools;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.detail.newsinfo.NewsDetailInfoViewModel;
import com.airbnb.lottie.LottieAnimationView;

/**
 * Binding for the news_detail_title_bar layout, written like the generated ones: the detail page's top bar; its viewModel (the header row's) fills the media-account bar.
 */
public class NewsDetailTitleBarBinding extends ViewDataBinding {
  private long mDirtyFlags = -1;

  @NonNull
  public final LinearLayout layoutTitle;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final LinearLayout layoutMedia;

  @NonNull
  public final ImageView ivMediaLogo;

  @NonNull
  public final TextView tvMediaName;

  @NonNull
  public final TextView btnFollow;

  @NonNull
  public final ImageView btnShowVideo;

  @NonNull
  public final ImageView btnTts;

  @NonNull
  public final ImageView ivAudio;

  @NonNull
  public final LottieAnimationView lottieAudio;

  @NonNull
  public final ImageView btnShare;

  /**
   * Null until setViewModel is called; executeBindings skips the media bar while it is null.
   */
  @Nullable
  protected NewsDetailInfoViewModel mViewModel;

  public void setViewModel(@Nullable NewsDetailInfoViewModel viewModel) {
    this.mViewModel = viewModel;
    // invalidateAll sets the dirty flag to 1 and requests a rebind, so the media name and logo
    // refresh on the next pass rather than at once.
    invalidateAll();
  }

  @Nullable
  public NewsDetailInfoViewModel getViewModel() {
    return mViewModel;
  }

  public NewsDetailTitleBarBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    this.layoutTitle = root.findViewById(R.id.layout_title);
    this.btnBack = root.findViewById(R.id.btn_back);
    this.layoutMedia = root.findViewById(R.id.layout_media);
    this.ivMediaLogo = root.findViewById(R.id.iv_media_logo);
    this.tvMediaName = root.findViewById(R.id.tv_media_name);
    this.btnFollow = root.findViewById(R.id.btn_follow);
    this.btnShowVideo = root.findViewById(R.id.btn_show_video);
    this.btnTts = root.findViewById(R.id.btn_tts);
    this.ivAudio = root.findViewById(R.id.iv_audio);
    this.lottieAudio = root.findViewById(R.id.lottie_audio);
    this.btnShare = root.findViewById(R.id.btn_share);
    setRootTag(root);
    invalidateAll();
  }

  @NonNull
  public static NewsDetailTitleBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.news_detail_title_bar, root, attachToRoot);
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
    synchronized (this) {
      // The flag is cleared before the model is read, so an invalidate that arrives during the
      // view updates leaves the binding dirty for another pass.
      mDirtyFlags = 0;
    }
    // With no model or no media, nothing is written, so the name and logo keep what they showed
    // before. Since onFieldChange returns false, media set on the model later shows only after
    // another setViewModel or invalidateAll.
    if (mViewModel != null && mViewModel.getMedia() != null) {
      tvMediaName.setText(mViewModel.getMedia().getName());
      CommonTools.loadImage(getRoot().getContext(), mViewModel.getMedia().getLogo(), ivMediaLogo);
    }
  }
}
