/*
 * Builds one bottom tab item in code: a frame holding the icon and a hidden badge, with a
 * single-line title below. Builder collects sizes, colors, icons and an optional lottie name, and
 * create passes them to the private constructor. Selection state lives in this view. setStatus
 * updates it and refreshes the icon and title color, and it plays the animation when an animated
 * item becomes selected. The icon and color setters only store values, except that network icons
 * refresh themselves once loaded.
 */
package cn.com.elrotor.mobile.wxhn.widget.bottombar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evnedor.wxhn.activity.R;

/**
 * 底部 Tab 的一项：图标（可为网络图片或 lottie 动画）、文字和角标。
 * 选中状态由 {@link BottomBarLayout} 通过 {@link #setStatus(boolean)} 设置。
 */
public class BottomBarItem extends LinearLayout {

    /**
     * The icon is a LottieAnimationView only when a lottie name was given; the animation checks
     * test this type, not lottieName.
     */
    private final ImageView iconView;
    private final TextView titleView;
    private final TextView msgView;

    private Drawable normalIcon;
    private Drawable selectedIcon;
    private int titleNormalColor;
    private int titleSelectedColor;
    private String lottieName;
    /**
     * Starts false, so a new item shows its normal icon and color.
     */
    private boolean selected;

    private BottomBarItem(Context context, Builder builder) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // itemMargin defaults to 0, so without setItemMargin there is no top padding, no badge
        // padding and no title gap.
        setPadding(0, builder.itemMargin, 0, 0);
        normalIcon = builder.normalIcon;
        selectedIcon = builder.selectedIcon;
        titleNormalColor = builder.titleNormalColor;
        titleSelectedColor = builder.titleSelectedColor;
        lottieName = builder.lottieName;

        // 图标与角标叠放，角标在图标右上角
        FrameLayout iconLayout = new FrameLayout(context);
        iconView = TextUtils.isEmpty(lottieName) ? new ImageView(context) : new LottieAnimationView(context);
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iconLayout.addView(iconView, new FrameLayout.LayoutParams(builder.iconWidth, builder.iconHeight, Gravity.CENTER));
        msgView = new TextView(context);
        msgView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        msgView.setTextColor(Color.WHITE);
        msgView.setGravity(Gravity.CENTER);
        // The badge is padded by half the item margin on each side; a 12px margin gives 6px.
        msgView.setPadding(builder.itemMargin / 2, 0, builder.itemMargin / 2, 0);
        msgView.setBackgroundResource(R.drawable.tab_msg_background);
        msgView.setVisibility(GONE);
        FrameLayout.LayoutParams msgParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        iconLayout.addView(msgView, msgParams);
        // The frame is twice the icon width with the icon centered, so the top-end badge sits past
        // the icon's right edge. A 66px icon spans 33 to 99px, and the badge aligns to 132px.
        LayoutParams iconLayoutParams = new LayoutParams(builder.iconWidth * 2, builder.iconHeight);
        addView(iconLayout, iconLayoutParams);

        titleView = new TextView(context);
        titleView.setText(builder.title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, builder.titleTextSize);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = builder.itemMargin / 2;
        addView(titleView, titleParams);
        refreshIcon();
        refreshTitleColor();
    }

    /**
     * 选中或取消选中。有 lottie 动画时，选中时播放一次动画
     */
    public void setStatus(boolean isSelected) {
        // changed is read before selected is overwritten. The animation therefore plays only when
        // the item goes from unselected to selected, not when it is selected again.
        boolean changed = selected != isSelected;
        selected = isSelected;
        refreshIcon();
        refreshTitleColor();
        if (changed && isSelected && iconView instanceof LottieAnimationView) {
            LottieAnimationView lottieView = (LottieAnimationView) iconView;
            // The animation is loaded from assets again on each selection and plays once.
            lottieView.setAnimation(lottieName);
            lottieView.playAnimation();
        }
    }

    public boolean isSelectedItem() {
        return selected;
    }

    /**
     * Only stores the drawable; call refreshIcon to show it.
     */
    public void setNormalIcon(Drawable normalIcon) {
        this.normalIcon = normalIcon;
    }

    /**
     * 未选中图标改为网络图片，加载完成后刷新
     */
    public void setNormalIcon(String url) {
        loadIcon(url, false);
    }

    public void setSelectedIcon(Drawable selectedIcon) {
        this.selectedIcon = selectedIcon;
    }

    /**
     * 选中图标改为网络图片，加载完成后刷新
     */
    public void setSelectIcon(String url) {
        loadIcon(url, true);
    }

    /**
     * The drawable arrives later, and refreshIcon then shows whichever icon matches the selected
     * state at that moment. The empty onLoadCleared keeps the last drawable.
     */
    private void loadIcon(String url, final boolean isSelectedIcon) {
        Glide.with(getContext()).load(url).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                if (isSelectedIcon) {
                    selectedIcon = resource;
                } else {
                    normalIcon = resource;
                }
                refreshIcon();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * 文字颜色，格式如 "#E60012"；格式不对时不改变
     */
    public void setTitleNormalColor(String color) {
        // Only stores the color; refreshTitleColor applies it.
        titleNormalColor = parseColor(color, titleNormalColor);
    }

    public void setTitleSelectedColor(String color) {
        titleSelectedColor = parseColor(color, titleSelectedColor);
    }

    public void refreshIcon() {
        // While an animated item is selected, its image is left alone so the animation is not
        // replaced. When it is unselected, the normal drawable is shown instead.
        if (!(iconView instanceof LottieAnimationView) || !selected) {
            iconView.setImageDrawable(selected ? selectedIcon : normalIcon);
        }
    }

    public void refreshTitleColor() {
        titleView.setTextColor(selected ? titleSelectedColor : titleNormalColor);
    }

    /**
     * 显示角标文字
     */
    public void setMsg(String msg) {
        // Any text, even an empty string, makes the badge visible; only hideMsg hides it again.
        msgView.setText(msg);
        msgView.setVisibility(VISIBLE);
    }

    public void hideMsg() {
        msgView.setVisibility(GONE);
    }

    public ImageView getIconView() {
        return iconView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    /**
     * Any exception from parsing keeps the given default color.
     */
    private static int parseColor(String color, int defaultColor) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return defaultColor;
        }
    }

    public static class Builder {
        private final Context context;
        private int titleTextSize;
        private int iconWidth;
        private int iconHeight;
        private int itemMargin;
        private int titleNormalColor;
        private int titleSelectedColor;
        private String lottieName;
        private Drawable normalIcon;
        private Drawable selectedIcon;
        private String title;

        public Builder(Context context) {
            this.context = context;
            // Sizes are converted from dp to px and truncated; at density 3.0 the title is 36px
            // and the icon is 66 by 66px.
            float density = context.getResources().getDisplayMetrics().density;
            titleTextSize = (int) (12 * density);
            iconWidth = (int) (22 * density);
            iconHeight = (int) (22 * density);
            titleNormalColor = Color.GRAY;
            titleSelectedColor = Color.RED;
        }

        /** 文字大小（px） */
        public Builder setTitleTextSize(int titleTextSize) {
            this.titleTextSize = titleTextSize;
            return this;
        }

        public Builder setIconWidth(int iconWidth) {
            this.iconWidth = iconWidth;
            return this;
        }

        public Builder setIconHeight(int iconHeight) {
            this.iconHeight = iconHeight;
            return this;
        }

        /** 图标上边距及图标与文字的间距（px） */
        public Builder setItemMargin(int itemMargin) {
            this.itemMargin = itemMargin;
            return this;
        }

        public Builder setTitleNormalColor(String color) {
            titleNormalColor = parseColor(color, titleNormalColor);
            return this;
        }

        public Builder setTitleSelectedColor(String color) {
            titleSelectedColor = parseColor(color, titleSelectedColor);
            return this;
        }

        public Builder setTitleNormalColorRes(int colorRes) {
            titleNormalColor = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public Builder setTitleSelectedColorRes(int colorRes) {
            titleSelectedColor = ContextCompat.getColor(context, colorRes);
            return this;
        }

        /** assets 中的 lottie 动画文件，选中时播放 */
        public Builder setLottieName(String lottieName) {
            // A non-empty name decides at construction that the icon is a LottieAnimationView.
            this.lottieName = lottieName;
            return this;
        }

        /**
         * @param normalIconRes   未选中图标，小于等于 0 时没有图标
         * @param selectedIconRes 选中图标，小于等于 0 时没有图标
         */
        public BottomBarItem create(int normalIconRes, int selectedIconRes, String title) {
            // An id of 0 or less gives a null drawable, so that state shows no image. Each create
            // call replaces the icons and title but keeps the other settings, so one builder can
            // make several items.
            normalIcon = normalIconRes > 0 ? ContextCompat.getDrawable(context, normalIconRes) : null;
            selectedIcon = selectedIconRes > 0 ? ContextCompat.getDrawable(context, selectedIconRes) : null;
            this.title = title;
            return new BottomBarItem(context, this);
        }
    }
}
