/*
 * Binds a Welcome_ad record to an ad banner item. The ad's tag becomes tagView's text and also
 * decides, through setShowing, whether tagView is shown. setWelcomeAd and invalidateAll set dirty
 * bits and schedule a rebind, and executeBindings clears them under the lock and writes tagView.
 * The AdVocVideoView in slot 2 is only located, never bound. Only the reference is watched, so
 * changes inside the same Welcome_ad appear after it is set again.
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

public class ItemAdBannerLayoutForViewpager2BindingImpl extends ItemAdBannerLayoutForViewpager2Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Only the video view is found by id. Slot 0 is the root and slot 1, tagView, is found by
        // its binding tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.video_view, 2);
    }

    // views
    @NonNull
    private final FrameLayout mboundView0;

    public ItemAdBannerLayoutForViewpager2BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    /**
     * The slot casts must follow the superclass constructor's order: tagView first, then the video
     * view.
     */
    private ItemAdBannerLayoutForViewpager2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (com.evnedor.wxhn.newslist.newslistfragment.views.ad.AdVocVideoView) bindings[2]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tagView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit 0x2 alone forces a full bind because executeBindings tests the mask 0x3.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
     * The ad is accepted under the BR.viewModel id, and any other id returns false. An object that
     * is not a Welcome_ad throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setWelcomeAd((cn.com.elrotor.mobile.common.db.tables.Welcome_ad) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x1, notifies listeners of BR.viewModel and schedules a rebind.
     */
    @Override
    public void setWelcomeAd(@Nullable cn.com.elrotor.mobile.common.db.tables.Welcome_ad WelcomeAd) {
        this.welcomeAd = WelcomeAd;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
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
        java.lang.String welcomeAdTag = null;
        cn.com.elrotor.mobile.common.db.tables.Welcome_ad welcomeAd = this.welcomeAd;
        boolean isShowAdTag = false;

        // A null ad gives a null tag, so isShowAdTag is false and tagView is hidden. A tag such as
        // "Sponsored" gives that text and true. TextUtils.isEmpty treats null and zero-length tags
        // alike.
        if ((dirtyFlags & 0x3L) != 0) {



                if (welcomeAd != null) {
                    // read welcomeAd.tag
                    welcomeAdTag = welcomeAd.tag;
                }


                // read !TextUtils.isEmpty(welcomeAd.tag)
                isShowAdTag = !android.text.TextUtils.isEmpty(welcomeAdTag);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tagView, welcomeAdTag);
            cn.com.elrotor.mobile.common.databinding.CommonBindingAdapters.setShowing(this.tagView, isShowAdTag);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): welcomeAd
        flag 1 (0x2L): null
    flag mapping end*/
}
