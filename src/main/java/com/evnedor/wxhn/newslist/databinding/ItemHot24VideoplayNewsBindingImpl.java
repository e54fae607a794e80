/*
 * Binds a hot-24 video list item from two sources. The app-wide text size LiveData in
 * BaseApplication sets the title's font size, and the view model's selected and showIndicator
 * flags toggle the shadow, overlay, back button and top bar. Bit 0x1 tracks the LiveData, 0x2 the
 * view model and 0x4 a forced bind, and executeBindings recomputes only the groups whose bits are
 * set. The LiveData is registered as local field 0, so a new value sets 0x1 and rebinds just the
 * title size, provided the binding has a lifecycle owner.
 */
package com.evnedor.wxhn.newslist.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.com.elrotor.mobile.base.application.BaseApplication;

import com.evnedor.wxhn.newslist.BR;
import com.evnedor.wxhn.newslist.R;
import com.evnedor.wxhn.newslist.newslistfragment.views.hot24newsviews.Hot24NewsViewModel;

public class ItemHot24VideoplayNewsBindingImpl extends ItemHot24VideoplayNewsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root. Slot 1 is the overlay view, which has no superclass field and is
        // kept here as overlayView.
        sViewsWithIds.put(R.id.fl_video, 6);
        sViewsWithIds.put(R.id.video_title, 7);
        sViewsWithIds.put(R.id.player_container, 8);
        sViewsWithIds.put(R.id.prepare_view, 9);
        sViewsWithIds.put(R.id.ll_top, 10);
        sViewsWithIds.put(R.id.btn_back, 11);
        sViewsWithIds.put(R.id.btn_close_up, 12);
        sViewsWithIds.put(R.id.bottom_shadow, 13);
        sViewsWithIds.put(R.id.left_bottom_line, 14);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final View overlayView;

    /**
     * mapBindings fills 15 slots, indices 0 to 14.
     */
    public ItemHot24VideoplayNewsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    /**
     * Passes 1 as the local field count because the text size LiveData is observed as local field
     * 0. The remaining casts must follow the superclass's parameter order.
     */
    private ItemHot24VideoplayNewsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.view.View) bindings[13]
            , (android.widget.ImageButton) bindings[11]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[6]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[3]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.FrameLayout) bindings[8]
            , (cn.com.elrotor.mobile.video.view.PrepareView) bindings[9]
            , (android.view.View) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            );
        this.bottomShadow.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.overlayView = (android.view.View) bindings[1];
        this.overlayView.setTag(null);
        this.btnBack.setTag(null);
        this.llTop.setTag(null);
        this.videoTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets only 0x4. Both group masks, 0x5 and 0x6, include it, so a forced bind recomputes the
     * title size and all the visibility flags.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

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
     * Only BR.viewModel is accepted. The object must be a Hot24VideoViewModel, or the cast throws.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.evnedor.wxhn.newslist.newslistfragment.views.hot24newsviews.Hot24VideoViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x2 drives only the visibility group, so a model change does not recompute the title
     * size.
     */
    @Override
    public void setViewModel(@Nullable com.evnedor.wxhn.newslist.newslistfragment.views.hot24newsviews.Hot24VideoViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Local field 0 is the only registered field, so any other id returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onTextSizeChanged((androidx.lifecycle.MutableLiveData<java.lang.Float>) object, fieldId);
        }
        return false;
    }
    /**
     * LiveData changes arrive with BR._all, which sets 0x1 and returns true so the base class
     * schedules a rebind. Any other field id is ignored.
     */
    private boolean onTextSizeChanged(androidx.lifecycle.MutableLiveData<java.lang.Float> TextSize, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.Float> textSize = null;
        java.lang.Float textSizeValue = null;
        float videoTitleTextSize = 0;
        boolean viewModelShowIndicator = false;
        boolean viewModelSelected = false;
        boolean viewModelSelectedInvert = false;
        Hot24NewsViewModel viewModel = this.viewModel;

        // Reading the static LiveData and re-registering it on each pass keeps the observer on the
        // current instance. A null LiveData or a null value unboxes to 0, so the size stays at the
        // base dimension. For example, a base of 26 px and a value of 4 give 30.
        if ((dirtyFlags & 0x5L) != 0) {


            // read BaseApplication.sTextSizeProgress
            textSize = BaseApplication.sTextSizeProgress;
            updateLiveDataRegistration(0, textSize);
            if (textSize != null) {
                // read BaseApplication.sTextSizeProgress.getValue()
                textSizeValue = textSize.getValue();
            }


            // base title size plus the user's text size offset
            videoTitleTextSize = this.videoTitle.getResources().getDimension(R.dimen.x13) + safeUnbox(textSizeValue);
        }
        // With a null model, both flags stay false and selectedInvert is true.
        if ((dirtyFlags & 0x6L) != 0) {



                if (viewModel != null) {
                    // read viewModel.showIndicator
                    viewModelShowIndicator = viewModel.showIndicator;
                    // read viewModel.selected
                    viewModelSelected = viewModel.selected;
                }
                // read !viewModelSelected
                viewModelSelectedInvert = !viewModelSelected;
        }
        // The shadow and the overlay take opposite values of selected, so exactly one of them
        // receives true.
        if ((dirtyFlags & 0x6L) != 0) {

            cn.com.elrotor.mobile.common.databinding.CommonBindingAdapters.setVisible(this.bottomShadow, viewModelSelectedInvert);
            cn.com.elrotor.mobile.common.databinding.CommonBindingAdapters.setVisible(this.overlayView, viewModelSelected);
            cn.com.elrotor.mobile.common.databinding.CommonBindingAdapters.setVisible(this.btnBack, viewModelShowIndicator);
            cn.com.elrotor.mobile.common.databinding.CommonBindingAdapters.setShowing(this.llTop, viewModelSelected);
        }
        // The title size is written only when bit 0x1 or 0x4 is pending.
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.B(this.videoTitle, videoTitleTextSize);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): BaseApplication.sTextSizeProgress
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
