/*
 * Holds direct references to every view of the ben_video_detail_view_v2 layout as final fields,
 * plus the VideoViewModel that a subclass stores and pushes into those views. Callers get an
 * instance either by inflating the layout through the static inflate overloads or by wrapping an
 * already inflated view with bind. Both routes end in ViewDataBinding's inflateInternal or bind
 * with the same layout resource, so the object returned is whatever subclass the data-binding
 * runtime maps to that layout. The constructor only stores the views and writes nothing into them.
 */
package com.evnedor.wxhn.newslist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.com.elrotor.mobile.common.views.ExpandableTextView;
import cn.com.elrotor.mobile.common.views.livestateview.LiveStateView;

import com.airbnb.lottie.LottieAnimationView;
import com.evnedor.wxhn.newslist.R;
import com.evnedor.wxhn.newslist.newslistfragment.views.video.VideoViewModel;
import com.like.LikeButton;

public abstract class BenVideoDetailViewV2Binding extends ViewDataBinding {
  @NonNull
  public final LinearLayout btnShare;

  @NonNull
  public final LinearLayout btnTitleContent;

  @NonNull
  public final ViewFlipper btnViewflipper;

  @NonNull
  public final LinearLayout commentLl;

  @NonNull
  public final LinearLayout compilationLl;

  @NonNull
  public final FrameLayout headLl;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final ImageView ivThumb;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final LikeButton zanButton;

  @NonNull
  public final LinearLayout leftMenu;

  @NonNull
  public final RelativeLayout liveLayout;

  @NonNull
  public final LiveStateView liveState;

  @NonNull
  public final ImageView loadingView;

  @NonNull
  public final LinearLayout locationLl;

  @NonNull
  public final LottieAnimationView lottieState;

  @NonNull
  public final ExpandableTextView absContentView;

  @NonNull
  public final ImageView playBtn;

  @NonNull
  public final ImageView rhythm;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final ImageView shareIm;

  @NonNull
  public final ImageView shareIm1;

  @NonNull
  public final TextView tvCheckall;

  @NonNull
  public final TextView tvComment;

  @NonNull
  public final TextView tvCompilation;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvLive;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvZan;

  @NonNull
  public final ViewFlipper vfShare;

  @NonNull
  public final FrameLayout zanLl;

  @Bindable
  protected VideoViewModel mVideoViewModel;

  /**
   * Receives views the subclass has already located and stores each in its field. _localFieldCount
   * tells the base class how many observable fields the subclass tracks. The parameter order must
   * match the order the subclass passes its casts in; a swap between two views of the same type
   * would go unnoticed.
   */
  protected BenVideoDetailViewV2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout btnShare, LinearLayout btnTitleContent, ViewFlipper btnViewflipper,
      LinearLayout commentLl, LinearLayout compilationLl, FrameLayout headLl, ImageView ivHead,
      ImageView ivThumb, ImageView ivVip, LikeButton zanButton, LinearLayout leftMenu,
      RelativeLayout liveLayout, LiveStateView liveState, ImageView loadingView,
      LinearLayout locationLl, LottieAnimationView lottieState, ExpandableTextView absContentView,
      ImageView playBtn, ImageView rhythm, SeekBar seekBar, ImageView shareIm, ImageView shareIm1,
      TextView tvCheckall, TextView tvComment, TextView tvCompilation, TextView tvContent,
      TextView tvLive, TextView tvLocation, TextView tvTitle, TextView tvZan,
      ViewFlipper vfShare, FrameLayout zanLl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnShare = btnShare;
    this.btnTitleContent = btnTitleContent;
    this.btnViewflipper = btnViewflipper;
    this.commentLl = commentLl;
    this.compilationLl = compilationLl;
    this.headLl = headLl;
    this.ivHead = ivHead;
    this.ivThumb = ivThumb;
    this.ivVip = ivVip;
    this.zanButton = zanButton;
    this.leftMenu = leftMenu;
    this.liveLayout = liveLayout;
    this.liveState = liveState;
    this.loadingView = loadingView;
    this.locationLl = locationLl;
    this.lottieState = lottieState;
    this.absContentView = absContentView;
    this.playBtn = playBtn;
    this.rhythm = rhythm;
    this.seekBar = seekBar;
    this.shareIm = shareIm;
    this.shareIm1 = shareIm1;
    this.tvCheckall = tvCheckall;
    this.tvComment = tvComment;
    this.tvCompilation = tvCompilation;
    this.tvContent = tvContent;
    this.tvLive = tvLive;
    this.tvLocation = tvLocation;
    this.tvTitle = tvTitle;
    this.tvZan = tvZan;
    this.vfShare = vfShare;
    this.zanLl = zanLl;
  }

  /**
   * The subclass stores the model, sets a dirty bit and schedules a rebind, so the views change
   * only on the next binding pass. A null model makes the bound texts null.
   */
  public abstract void setVideoViewModel(@Nullable VideoViewModel videoViewModel);

  @Nullable
  public VideoViewModel getVideoViewModel() {
    return mVideoViewModel;
  }

  /**
   * Inflates detached, with no parent and no attach, using the default component held by
   * DataBindingUtil.
   */
  @NonNull
  public static BenVideoDetailViewV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BenVideoDetailViewV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot true, the inflated layout is added to root. A non-null root also supplies
   * layout params even when not attaching.
   */
  @NonNull
  @Deprecated
  public static BenVideoDetailViewV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.ben_video_detail_view_v2, root, attachToRoot, component);
  }

  /**
   * Always inflates detached, so layout params are not resolved against a parent.
   */
  @NonNull
  @Deprecated
  public static BenVideoDetailViewV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.ben_video_detail_view_v2, null, false, component);
  }

  /**
   * The view must have been inflated from ben_video_detail_view_v2, because the result is looked
   * up under that layout id and cast to this type.
   */
  public static BenVideoDetailViewV2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BenVideoDetailViewV2Binding bind(@NonNull View view, @Nullable Object component) {
    return (BenVideoDetailViewV2Binding)bind(component, view, R.layout.ben_video_detail_view_v2);
  }
}
