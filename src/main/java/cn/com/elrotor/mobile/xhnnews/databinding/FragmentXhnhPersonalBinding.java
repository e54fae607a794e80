/*
 * Holds references to the views of a media account's personal page, found once by id when the
 * binding is built. These cover the collapsing header, avatar, counts, description, tabs and
 * pager, plus a title bar with its own avatar, name and follow switcher. It keeps one
 * XinHuNanHaoPersonalPageData, but executeBindings writes no view from it, so setData only stores
 * the value and schedules a rebind that clears the dirty flag. Any view content therefore comes
 * from code that uses the public fields, and getData returns whatever setData stored, or null
 * until then.
 */
package cn.com.elrotor.mobile.xhnnews.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;
import cn.com.elrotor.mobile.common.api.zimeitihao.XinHuNanHaoPersonalPageData;
import cn.com.elrotor.mobile.common.views.ExpandableTextView;
import cn.com.elrotor.mobile.xhnnews.R;
import com.angcyo.tablayout.DslTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * Binding for the fragment_xhnh_personal layout, written like the generated ones: the media account's page.
 */
public class FragmentXhnhPersonalBinding extends ViewDataBinding {
  /**
   * Starts at -1, with all bits set. The constructor's invalidateAll sets it to 1 and each
   * executeBindings resets it to 0, which is what hasPendingBindings reports.
   */
  private long mDirtyFlags = -1;

  @NonNull public final AppBarLayout appBar;
  @NonNull public final CollapsingToolbarLayout collapsingToolbar;
  @NonNull public final ImageView ivBackground;
  @NonNull public final ImageView ivAvatar;
  @NonNull public final TextView tvName;
  @NonNull public final ViewSwitcher focusSwitcher;
  @NonNull public final TextView tvWorksCount;
  @NonNull public final TextView tvFansCount;
  @NonNull public final TextView tvLabel;
  @NonNull public final ExpandableTextView tvDescription;
  @NonNull public final FrameLayout tabContainer;
  @NonNull public final DslTabLayout tabLayout;
  @NonNull public final ViewPager mViewPager;
  @NonNull public final View titleBarBg;
  @NonNull public final View topSpace;
  @NonNull public final TextView btnBack;
  @NonNull public final ImageView ivTitleAvatar;
  @NonNull public final TextView tvTitleName;
  @NonNull public final ViewSwitcher titleFocusSwitcher;
  @NonNull public final TextView btnShare;

  /**
   * Null until setData is called; setVariable does not set it, since it accepts no variable id.
   */
  @Nullable
  protected XinHuNanHaoPersonalPageData mData;

  public void setData(@Nullable XinHuNanHaoPersonalPageData data) {
    this.mData = data;
    // Marks the binding dirty and asks the framework for a rebind, even when the same object is
    // passed again.
    invalidateAll();
  }

  @Nullable
  public XinHuNanHaoPersonalPageData getData() {
    return mData;
  }

  public FragmentXhnhPersonalBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    this.appBar = root.findViewById(R.id.app_bar);
    this.collapsingToolbar = root.findViewById(R.id.collapsing_toolbar);
    this.ivBackground = root.findViewById(R.id.iv_background);
    this.ivAvatar = root.findViewById(R.id.iv_avatar);
    this.tvName = root.findViewById(R.id.tv_name);
    this.focusSwitcher = root.findViewById(R.id.focus_switcher);
    this.tvWorksCount = root.findViewById(R.id.tv_works_count);
    this.tvFansCount = root.findViewById(R.id.tv_fans_count);
    this.tvLabel = root.findViewById(R.id.tv_label);
    this.tvDescription = root.findViewById(R.id.tv_description);
    this.tabContainer = root.findViewById(R.id.tab_container);
    this.tabLayout = root.findViewById(R.id.tab_layout);
    this.mViewPager = root.findViewById(R.id.m_view_pager);
    this.titleBarBg = root.findViewById(R.id.title_bar_bg);
    this.topSpace = root.findViewById(R.id.top_space);
    this.btnBack = root.findViewById(R.id.btn_back);
    this.ivTitleAvatar = root.findViewById(R.id.iv_title_avatar);
    this.tvTitleName = root.findViewById(R.id.tv_title_name);
    this.titleFocusSwitcher = root.findViewById(R.id.title_focus_switcher);
    this.btnShare = root.findViewById(R.id.btn_share);
    // Tags the root with this binding so DataBindingUtil can find it from the view.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // Flag access is synchronized on the binding, so a rebind on one thread and an invalidate on
    // another see a consistent value.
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
      mDirtyFlags = 0;
    }
  }
}
