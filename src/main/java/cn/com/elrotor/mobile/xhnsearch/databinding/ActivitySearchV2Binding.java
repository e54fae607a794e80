/*
 * Holds direct references to the views of the activity_search_v2 layout, each looked up once by id
 * in the constructor, so callers use fields instead of repeated findViewById calls. inflate builds
 * the layout and then calls bind, and bind alone wraps a root that already exists. Field names
 * follow the layout ids, with snake_case ids turned into camelCase.
 */
package cn.com.elrotor.mobile.xhnsearch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import cn.com.elrotor.mobile.xhnsearch.R;

import com.angcyo.tablayout.DslTabLayout;

/**
 * View binding for activity_search_v2, written like the generated ones.
 */
public final class ActivitySearchV2Binding implements ViewBinding {
  /**
   * This field is what getRoot returns. It is found by id inside rootView, so rootView must be, or
   * contain, the view whose id is rootLayout.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnSearch;

  @NonNull
  public final ImageView btnClear;

  @NonNull
  public final TextView btnHistoryClear;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final LinearLayout favoriteChannelsAndServiceListParentId;

  /**
   * The history list's container is kept apart from the RecyclerView, so the whole history block
   * can be shown or hidden at once.
   */
  @NonNull
  public final LinearLayout historyLayout;

  @NonNull
  public final RecyclerView historyRecyclerView;

  @NonNull
  public final LinearLayout hotSearchLayout;

  @NonNull
  public final RecyclerView hotSearchRecyclerView;

  /**
   * The result pager and searchTabLayout are separate fields, and any link between them is made by
   * the caller.
   */
  @NonNull
  public final ViewPager mSearchResultViewPager;

  @NonNull
  public final DslTabLayout searchTabLayout;

  @NonNull
  public final ViewFlipper viewFlipper;

  @NonNull
  public final ImageView vocchat;

  @NonNull
  public final LinearLayout searchFilterContainer;

  @NonNull
  public final LinearLayout searchFilterLayoutId;

  @NonNull
  public final TextView searchFilterTypeText;

  @NonNull
  public final FrameLayout searchOptionLayoutId;

  @NonNull
  public final LinearLayout searchFilterOptionTitleLayoutId;

  @NonNull
  public final TextView searchFilterOptionTitleText;

  @NonNull
  public final ImageView searchFilterOptionTitleIcon;

  @NonNull
  public final LinearLayout searchFilterOptionAllContentLayoutId;

  @NonNull
  public final TextView searchFilterOptionAllContentText;

  @NonNull
  public final ImageView searchFilterOptionAllContentIcon;

  /**
   * The bound view must contain every id listed here for the NonNull fields to hold, because each
   * one comes straight from findViewById.
   */
  private ActivitySearchV2Binding(@NonNull View rootView) {
    this.rootLayout = rootView.findViewById(R.id.rootLayout);
    this.btnBack = rootView.findViewById(R.id.btnBack);
    this.btnSearch = rootView.findViewById(R.id.btnSearch);
    this.btnClear = rootView.findViewById(R.id.btnClear);
    this.btnHistoryClear = rootView.findViewById(R.id.btnHistoryClear);
    this.etSearch = rootView.findViewById(R.id.etSearch);
    this.favoriteChannelsAndServiceListParentId = rootView.findViewById(R.id.favoriteChannelsAndServiceListParentId);
    this.historyLayout = rootView.findViewById(R.id.historyLayout);
    this.historyRecyclerView = rootView.findViewById(R.id.historyRecyclerView);
    this.hotSearchLayout = rootView.findViewById(R.id.hotSearchLayout);
    this.hotSearchRecyclerView = rootView.findViewById(R.id.hotSearchRecyclerView);
    this.mSearchResultViewPager = rootView.findViewById(R.id.mSearchResultViewPager);
    this.searchTabLayout = rootView.findViewById(R.id.searchTabLayout);
    this.viewFlipper = rootView.findViewById(R.id.viewFlipper);
    this.vocchat = rootView.findViewById(R.id.vocchat);
    this.searchFilterContainer = rootView.findViewById(R.id.searchFilterContainer);
    // Fields like this come from snake_case ids such as search_filter_layout_id, while the others
    // share the spelling of their id.
    this.searchFilterLayoutId = rootView.findViewById(R.id.search_filter_layout_id);
    this.searchFilterTypeText = rootView.findViewById(R.id.searchFilterTypeText);
    this.searchOptionLayoutId = rootView.findViewById(R.id.search_option_layout_id);
    this.searchFilterOptionTitleLayoutId = rootView.findViewById(R.id.search_filter_option_title_layout_id);
    this.searchFilterOptionTitleText = rootView.findViewById(R.id.searchFilterOptionTitleText);
    this.searchFilterOptionTitleIcon = rootView.findViewById(R.id.searchFilterOptionTitleIcon);
    this.searchFilterOptionAllContentLayoutId = rootView.findViewById(R.id.search_filter_option_all_content_layout_id);
    this.searchFilterOptionAllContentText = rootView.findViewById(R.id.searchFilterOptionAllContentText);
    this.searchFilterOptionAllContentIcon = rootView.findViewById(R.id.searchFilterOptionAllContentIcon);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The root is rootLayout, not the view passed to bind. The two are the same only when the
    // layout's top element carries that id.
    return rootLayout;
  }

  @NonNull
  public static ActivitySearchV2Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the caller adds getRoot to a hierarchy, for example through
    // setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets it supply layout params without attaching
    // yet, and attaching happens below.
    View root = inflater.inflate(R.layout.activity_search_v2, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchV2Binding bind(@NonNull View rootView) {
    // Each call makes a new holder and repeats every lookup, and nothing is cached.
    return new ActivitySearchV2Binding(rootView);
  }
}
