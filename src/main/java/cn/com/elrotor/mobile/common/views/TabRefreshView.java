/*
 * Switches the news tab between its own icon, a refresh icon and a refresh animation, all laid
 * over each other. The three views are handed in once. The animation's visibility is the only
 * refresh state: isRefreshing reads it and onUpdate clears it. The tab icon is the first ImageView
 * found inside tabItem, and it is made invisible rather than gone so the tab keeps its size.
 */
package cn.com.elrotor.mobile.common.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.elrotor.mobile.common.rxbusevent.MainActivityBottomItemNewsButtonUpdateEvent;

/**
 * 底部资讯 Tab 的刷新按钮：资讯列表离开顶部时，Tab 图标换成刷新图标；刷新中显示刷新动画
 */
public class TabRefreshView {
    private final View tabItem;
    private final ImageView refreshImage;
    private final View refreshAnimation;

    /**
     * @param tabItem          资讯 Tab
     * @param refreshImage     盖在 Tab 图标上的刷新图标
     * @param refreshAnimation 盖在 Tab 图标上的刷新动画
     */
    public TabRefreshView(View tabItem, ImageView refreshImage, View refreshAnimation) {
        this.tabItem = tabItem;
        this.refreshImage = refreshImage;
        this.refreshAnimation = refreshAnimation;
    }

    /**
     * 显示 Tab 原来的图标
     *
     * @param isHome 是否为资讯 Tab 选中时的状态，不是时同时结束刷新动画
     */
    public void showNormal(boolean isHome) {
        setTabIconVisible(true);
        refreshImage.setVisibility(View.GONE);
        // When isHome is true, a running animation is left on.
        if (!isHome) {
            refreshAnimation.setVisibility(View.GONE);
        }
    }

    /**
     * @param statusIsTop 资讯列表是否在顶部：在顶部时显示原来的图标，否则显示刷新图标
     */
    public void showRefresh(boolean statusIsTop) {
        if (statusIsTop) {
            showNormal(true);
        } else {
            setTabIconVisible(false);
            // While the animation is showing, neither the tab icon nor the refresh icon is shown.
            refreshImage.setVisibility(isRefreshing() ? View.GONE : View.VISIBLE);
        }
    }

    public boolean isRefreshing() {
        return refreshAnimation.getVisibility() == View.VISIBLE;
    }

    /**
     * 资讯列表的通知：通知到达表示列表已刷新完成，结束刷新动画
     */
    public void onUpdate(MainActivityBottomItemNewsButtonUpdateEvent event) {
        refreshAnimation.setVisibility(View.GONE);
        // The tab icon comes back only if the event is not ignored, no refresh icon is shown and
        // the event does not ask for one; otherwise it stays hidden.
        if (!event.ignored && refreshImage.getVisibility() == View.GONE && !event.showRefresh) {
            setTabIconVisible(true);
        }
    }

    private void setTabIconVisible(boolean visible) {
        ImageView icon = findIcon(tabItem);
        if (icon != null) {
            icon.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Tab 中的第一个图片即 Tab 图标
     */
    private static ImageView findIcon(View view) {
        // The search is depth-first in child order, so the first ImageView wins; if there is none,
        // the icon is left alone.
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ImageView icon = findIcon(group.getChildAt(i));
                if (icon != null) {
                    return icon;
                }
            }
        }
        return null;
    }
}
