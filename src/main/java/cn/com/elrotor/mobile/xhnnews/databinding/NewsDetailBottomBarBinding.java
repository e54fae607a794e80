/*
 * Holds references to the news detail bottom bar's views, found once by id in the constructor.
 * These are the comment input, emoji button, a view switcher, comment count, scroll-to-top, like,
 * ask and share. ActivityNewsDetailBinding builds one on the included bar's root, and inflate
 * builds one on its own. It binds no variables: setVariable and onFieldChange return false and
 * executeBindings only clears the dirty flag, so the page sets texts, icons and listeners through
 * the fields.
 */
package cn.com.elrotor.mobile.xhnnews.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import cn.com.elrotor.mobile.xhnnews.R;

/**
 * Binding for the news_detail_bottom_bar layout, written like the generated ones: the detail page's bottom bar (comment input, counts, like, share).
 */
public class NewsDetailBottomBarBinding extends ViewDataBinding {
  /**
   * Starts at -1. invalidateAll in the constructor sets it to 1, and it returns to 0 when a rebind
   * runs, so hasPendingBindings is true only between those steps.
   */
  private long mDirtyFlags = -1;

  @NonNull
  public final TextView tvCommentInput;

  @NonNull
  public final ImageView btnEmoji;

  @NonNull
  public final ViewSwitcher viewSwitcher;

  @NonNull
  public final FrameLayout btnToComment;

  @NonNull
  public final LinearLayout layoutCommentCount;

  @NonNull
  public final ImageView ivCommentCount;

  @NonNull
  public final TextView tvCommentCount;

  @NonNull
  public final ImageView btnScrollTop;

  @NonNull
  public final LinearLayout layoutLike;

  @NonNull
  public final ImageView ivLike;

  @NonNull
  public final TextView tvLikeCount;

  @NonNull
  public final TextView btnAsk;

  @NonNull
  public final ImageView btnShare;

  public NewsDetailBottomBarBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    this.tvCommentInput = root.findViewById(R.id.tv_comment_input);
    this.btnEmoji = root.findViewById(R.id.btn_emoji);
    this.viewSwitcher = root.findViewById(R.id.view_switcher);
    this.btnToComment = root.findViewById(R.id.btn_to_comment);
    this.layoutCommentCount = root.findViewById(R.id.layout_comment_count);
    this.ivCommentCount = root.findViewById(R.id.iv_comment_count);
    this.tvCommentCount = root.findViewById(R.id.tv_comment_count);
    this.btnScrollTop = root.findViewById(R.id.btn_scroll_top);
    this.layoutLike = root.findViewById(R.id.layout_like);
    this.ivLike = root.findViewById(R.id.iv_like);
    this.tvLikeCount = root.findViewById(R.id.tv_like_count);
    this.btnAsk = root.findViewById(R.id.btn_ask);
    this.btnShare = root.findViewById(R.id.btn_share);
    // Tags the root with this binding so DataBindingUtil can find it from the view.
    setRootTag(root);
    invalidateAll();
  }

  @NonNull
  public static NewsDetailBottomBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // DataBindingUtil inflates news_detail_bottom_bar and returns its binding, attaching it to
    // root only when attachToRoot is true.
    return DataBindingUtil.inflate(inflater, R.layout.news_detail_bottom_bar, root, attachToRoot);
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    // requestRebind schedules executePendingBindings rather than running executeBindings at once.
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
      mDirtyFlags = 0;
    }
  }
}
