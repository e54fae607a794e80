/*
 * Holds the two views of the short-video detail layout in a ViewDataBinding that has no variables
 * or observed fields. Views are looked up once by id in the constructor. The binding overrides
 * then report that nothing is pending and nothing changes.
 */
package cn.com.elrotor.mobile.xhnmedia.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import cn.com.elrotor.mobile.common.views.VerticalViewPager;
import cn.com.elrotor.mobile.xhnmedia.R;

/**
 * Binding for the activity_ben_video_detail layout, written like the generated ones: the short-video
 * pager and its back button.
 */
public class ActivityBenVideoDetailBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final VerticalViewPager verticalViewPager;

  public ActivityBenVideoDetailBinding(@Nullable Object bindingComponent, @NonNull View root) {
    // The 0 tells the base class that there are no observable fields, which is why onFieldChange
    // never has anything to handle.
    super(bindingComponent, root, 0);
    this.btnBack = root.findViewById(R.id.btnBack);
    this.verticalViewPager = root.findViewById(R.id.verticalViewPager);
    // Tags the root so the binding can be found again from the root view.
    setRootTag(root);
  }

  @Override
  protected void executeBindings() {
  }

  @Override
  public boolean hasPendingBindings() {
    // With no variables, there is never a binding to run.
    return false;
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Every variable id is rejected, since the layout declares none.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
