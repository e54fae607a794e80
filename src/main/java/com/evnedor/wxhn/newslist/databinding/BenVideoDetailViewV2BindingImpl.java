/*
 * Binds ben_video_detail_view_v2 by locating every view once, then copying two strings from the
 * bound VideoViewModel: absContent goes into the expandable text view and videoPackage.title into
 * the title. The setter and invalidateAll set bits in mDirtyFlags and schedule a rebind.
 * executeBindings takes and clears those bits under the object lock and writes the views only when
 * a relevant bit was set. No observable fields are registered, so edits made inside the model
 * reach the views only when the model is set again or invalidateAll runs.
 */
package com.evnedor.wxhn.newslist.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evnedor.wxhn.newslist.BR;
import com.evnedor.wxhn.newslist.R;
import com.evnedor.wxhn.newslist.newslistfragment.views.video.VideoViewModel;

public class BenVideoDetailViewV2BindingImpl extends BenVideoDetailViewV2Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps each view id without a binding expression to its slot in the bindings array. Slot 0
        // is the root, and slots 1 and 2, the title and abstract views, are found by tag instead.
        // The id iv_zan fills slot 24, which the constructor hands over as zanButton.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_thumb, 3);
        sViewsWithIds.put(R.id.btn_viewflipper, 4);
        sViewsWithIds.put(R.id.play_btn, 5);
        sViewsWithIds.put(R.id.loading_view, 6);
        sViewsWithIds.put(R.id.live_layout, 7);
        sViewsWithIds.put(R.id.rhythm, 8);
        sViewsWithIds.put(R.id.tv_live, 9);
        sViewsWithIds.put(R.id.location_ll, 10);
        sViewsWithIds.put(R.id.tv_location, 11);
        sViewsWithIds.put(R.id.compilation_ll, 12);
        sViewsWithIds.put(R.id.tv_compilation, 13);
        sViewsWithIds.put(R.id.btn_title_content, 14);
        sViewsWithIds.put(R.id.live_state, 15);
        sViewsWithIds.put(R.id.tv_content, 16);
        sViewsWithIds.put(R.id.tv_checkall, 17);
        sViewsWithIds.put(R.id.seekBar, 18);
        sViewsWithIds.put(R.id.left_menu, 19);
        sViewsWithIds.put(R.id.head_ll, 20);
        sViewsWithIds.put(R.id.iv_head, 21);
        sViewsWithIds.put(R.id.iv_vip, 22);
        sViewsWithIds.put(R.id.zan_ll, 23);
        sViewsWithIds.put(R.id.iv_zan, 24);
        sViewsWithIds.put(R.id.tv_zan, 25);
        sViewsWithIds.put(R.id.comment_ll, 26);
        sViewsWithIds.put(R.id.tv_comment, 27);
        sViewsWithIds.put(R.id.btn_share, 28);
        sViewsWithIds.put(R.id.lottieState, 29);
        sViewsWithIds.put(R.id.vf_share, 30);
        sViewsWithIds.put(R.id.share_im, 31);
        sViewsWithIds.put(R.id.share_im1, 32);
    }

    // views
    @NonNull
    private final FrameLayout mboundView0;

    /**
     * mapBindings walks the root's hierarchy and fills 33 slots, indices 0 to 32.
     */
    public BenVideoDetailViewV2BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
    }

    /**
     * Each slot is cast into the superclass's parameter order, so this list and the id table must
     * agree slot for slot. A wrong index throws ClassCastException if the types differ, or
     * silently swaps views if they match.
     */
    private BenVideoDetailViewV2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.ViewFlipper) bindings[4]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.FrameLayout) bindings[20]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[22]
            , (com.like.LikeButton) bindings[24]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.RelativeLayout) bindings[7]
            , (cn.com.elrotor.mobile.common.views.livestateview.LiveStateView) bindings[15]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[10]
            , (com.airbnb.lottie.LottieAnimationView) bindings[29]
            , (cn.com.elrotor.mobile.common.views.ExpandableTextView) bindings[2]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.SeekBar) bindings[18]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[25]
            , (android.widget.ViewFlipper) bindings[30]
            , (android.widget.FrameLayout) bindings[23]
            );
        // Clears the binding tags that mapBindings used to find the views with expressions.
        this.absContentView.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvTitle.setTag(null);
        // Links the root to this binding so that a later lookup on the root returns this instance.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets only 0x2, the flag with no variable. executeBindings tests the mask 0x3, so this still
     * forces both views to be written, even while the model is null.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * The field starts as all ones, so a new instance reports pending work even before
     * invalidateAll runs.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only BR.viewModel is accepted, and any other id returns false without touching state. An
     * object of another type throws ClassCastException on the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setVideoViewModel((VideoViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Setting the same instance again still sets bit 0x1, which is how in-place model edits reach
     * the views on the next pass.
     */
    @Override
    public void setVideoViewModel(@Nullable VideoViewModel VideoViewModel) {
        this.mVideoViewModel = VideoViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * The local field count is 0, so every change notification is ignored.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    /**
     * Copying and clearing the bits inside the lock means a setter running concurrently sets bits
     * for the next pass instead of losing them.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String videoPackageTitle = null;
        cn.com.elrotor.mobile.common.beans.VideoPackage videoViewModelVideoPackage = null;
        java.lang.String videoViewModelAbsContent = null;
        com.evnedor.wxhn.newslist.newslistfragment.views.video.VideoViewModel videoViewModel = mVideoViewModel;

        // A null model or a null videoPackage leaves the matching string null, and that null is
        // passed to the adapter rather than the old text being kept.
        if ((dirtyFlags & 0x3L) != 0) {



                if (videoViewModel != null) {
                    // read videoViewModel.videoPackage
                    videoViewModelVideoPackage = videoViewModel.videoPackage;
                    // read videoViewModel.absContent
                    videoViewModelAbsContent = videoViewModel.absContent;
                }


                if (videoViewModelVideoPackage != null) {
                    // read videoViewModel.videoPackage.title
                    videoPackageTitle = videoViewModelVideoPackage.title;
                }
        }
        // Both views are written whenever either bit is set, even if only one of the strings
        // changed.
        if ((dirtyFlags & 0x3L) != 0) {

            cn.com.elrotor.mobile.common.databinding.CommonBindingAdapters.setExpandableText(this.absContentView, videoViewModelAbsContent);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, videoPackageTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): videoViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
