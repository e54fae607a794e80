/*
 * Binds the complaint-form layout, whose root must be a LinearLayout. Every named child is looked
 * up once by id when the binding is built and kept in a public final field. inflate creates the
 * layout and can add it to a parent, while bind wraps a view that already exists.
 */
package cn.com.elrotor.mobile.zhengwu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.com.elrotor.mobile.zhengwu.R;

/**
 * View binding for activity_bao_liao, written like the generated ones.
 */
public final class ActivityBaoLiaoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final CheckBox cbAgreement;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final EditText etTitle;

  /**
   * gvPhotos is a GridView, so the photo slots are laid out as grid cells.
   */
  @NonNull
  public final GridView gvPhotos;

  @NonNull
  public final LinearLayout llDeptSelect;

  @NonNull
  public final LinearLayout llTypeSelect;

  /**
   * locationVf is a ViewFlipper, which shows one of its children at a time.
   */
  @NonNull
  public final ViewFlipper locationVf;

  @NonNull
  public final TextView photoHint;

  @NonNull
  public final RadioGroup rgAnonymous;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvAreaName;

  @NonNull
  public final TextView tvDeptName;

  @NonNull
  public final TextView tvLocationHint;

  @NonNull
  public final TextView tvLocationName;

  @NonNull
  public final TextView tvTypeName;

  /**
   * Lookups run only here, so the fields reflect the tree at bind time; views added later with
   * these ids are not picked up.
   */
  private ActivityBaoLiaoBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.btnSubmit = rootView.findViewById(R.id.btn_submit);
    this.cbAgreement = rootView.findViewById(R.id.cb_agreement);
    this.etContent = rootView.findViewById(R.id.et_content);
    this.etName = rootView.findViewById(R.id.et_name);
    this.etPhone = rootView.findViewById(R.id.et_phone);
    this.etTitle = rootView.findViewById(R.id.et_title);
    this.gvPhotos = rootView.findViewById(R.id.gv_photos);
    this.llDeptSelect = rootView.findViewById(R.id.ll_dept_select);
    this.llTypeSelect = rootView.findViewById(R.id.ll_type_select);
    this.locationVf = rootView.findViewById(R.id.location_vf);
    this.photoHint = rootView.findViewById(R.id.photo_hint);
    this.rgAnonymous = rootView.findViewById(R.id.rg_anonymous);
    this.tvAddress = rootView.findViewById(R.id.tv_address);
    this.tvAgreement = rootView.findViewById(R.id.tv_agreement);
    this.tvAreaName = rootView.findViewById(R.id.tv_area_name);
    this.tvDeptName = rootView.findViewById(R.id.tv_dept_name);
    this.tvLocationHint = rootView.findViewById(R.id.tv_location_hint);
    this.tvLocationName = rootView.findViewById(R.id.tv_location_name);
    this.tvTypeName = rootView.findViewById(R.id.tv_type_name);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaoLiaoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container until it is
    // added to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaoLiaoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout params are built for that container, while
    // attaching is left to the addView below.
    View root = inflater.inflate(R.layout.activity_bao_liao, parent, false);
    // attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaoLiaoBinding bind(@NonNull View rootView) {
    // The cast throws ClassCastException when the given root is not a LinearLayout.
    return new ActivityBaoLiaoBinding((LinearLayout) rootView);
  }
}
