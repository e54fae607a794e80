/*
 * Supplies the main screen's bottom tab bar: it maps tab ids to fragment classes and icon
 * resources, and restyles the tabs from a JSON theme kept in shared preferences. applyTheme reads
 * that JSON and skips it when it is empty or unchanged since the last call. Otherwise it reads ten
 * icon URLs from the parsed MainBottom by field name and loads each with Glide into
 * iconDrawableMap. Once all ten images have arrived, it applies them as normal/selected pairs to
 * the first five bar items. getTabFragmentClass looks up a routed WenZhengFragmentService on its
 * first call and picks a fragment from the tab id, H5 mode and app resources.
 */
package cn.com.elrotor.mobile.wxhn.main.utils;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.elrotor.composebase.utils.GsonUtils;
import cn.com.elrotor.loginutil.R;
import cn.com.elrotor.loginutil.activity.xhncloud.XhnCloudPersonalCenterFragment;
import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.route.RouteServiceManager;
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.common.router.zhengwu.WenZhengFragmentService;
import cn.com.elrotor.mobile.common.utils.CommonTools;
import cn.com.elrotor.mobile.common.utils.Tools;
import cn.com.elrotor.mobile.wxhn.main.H5MainFragment;
import cn.com.elrotor.mobile.wxhn.main.bean.MainBottom;
import cn.com.elrotor.mobile.wxhn.widget.bottombar.BottomBarItem;
import cn.com.elrotor.mobile.wxhn.widget.bottombar.BottomBarLayout;
import cn.com.elrotor.mobile.xhnmedia.benshipin.BenShiPinFragment;
import cn.com.elrotor.mobile.xhnmedia.main.MediaFragment;
import cn.com.elrotor.mobile.xhnnews.iyuetangshiting.IYuetangShitingFragment;
import cn.com.elrotor.mobile.xhnnews.main.cloudmain.CloudNewsIndicatorFragment;
import cn.com.elrotor.mobile.xhnnews.xhncloud.yongxing.ui.YongXingHomePage;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public final class AppThemeUtil {

    /**
     * Last theme JSON that was applied. It starts empty, so the first non-empty stored value is
     * always processed.
     */
    private static String lastMainTab = "";

    /**
     * Cached by getTabFragmentClass on its first call and reused after that.
     */
    private static WenZhengFragmentService wenZhengService;

    /** 首页 */
    public static final int TAB_HOME = 1;
    /** 新闻 */
    public static final int TAB_NEWS = 2;
    /** 电视 */
    public static final int TAB_MEDIA = 3;
    /** 政务 */
    public static final int TAB_GOVERNMENT = 4;
    /** 服务 */
    public static final int TAB_SERVICE = 5;
    /** 问政 */
    public static final int TAB_WENZHENG = 6;
    /** 我的 */
    public static final int TAB_MY = 7;

    /**
     * Parallel to tabTitles: index 0 is TAB_HOME with "首页", up to index 4, TAB_SERVICE with "服务".
     * TAB_WENZHENG and TAB_MY have no entry here.
     */
    public static final int[] tabIds = {TAB_HOME, TAB_NEWS, TAB_MEDIA, TAB_GOVERNMENT, TAB_SERVICE};
    public static final String[] tabTitles = {"首页", "新闻", "电视", "政务", "服务"};

    /**
     * Filled once when the class loads, from array resources. getNormalIconRes and
     * getSelectedIconRes index these arrays by zero-based position.
     */
    private static int[] normalIconResIds = Tools.getDrawableArrayToRes(BaseApplication.INSTANCE,
            cn.com.elrotor.loginutil.R.array.tab_drawable_list);
    private static int[] selectedIconResIds = Tools.getDrawableArrayToRes(BaseApplication.INSTANCE,
            cn.com.elrotor.loginutil.R.array.tab_drawable_list_select);

    /**
     * Field names read from MainBottom. They are ordered in normal/selected pairs, so pair j sits
     * at indexes 2j and 2j+1. Ten names give five pairs for bar items 0 to 4, and the pair order
     * must match the bar item order.
     */
    private static String[] iconNames = {
            "Icon_news_normal",
            "Icon_news_selected",
            "Icon_media_normal",
            "Icon_media_selected",
            "Icon_xhncloud_normal",
            "Icon_xhncloud_selected",
            "Icon_service_normal",
            "Icon_service_selected",
            "Icon_xiangwen_normal",
            "Icon_xiangwen_selected",
    };

    /**
     * Replaced with an empty map on each subscription in applyTheme, then filled by Glide
     * callbacks. The theme is applied only when its size reaches iconNames.length.
     */
    private static Map<String, Drawable> iconDrawableMap;

    private AppThemeUtil() {
    }

    /**
     * 设置底部tab图标
     *
     * @param bottomBarLayout BottomBarLayout
     */
    @SuppressLint("CheckResult")
    public static void applyTheme(final BottomBarLayout bottomBarLayout) {
        try {
            String mainTab = SharedPreferencesTools.getMainTab(BaseApplication.INSTANCE);

            // Repeated calls with the same stored string do nothing, so the icons are not reloaded
            // on every call.
            if (TextUtils.isEmpty(mainTab) || lastMainTab.equals(mainTab)) {
                return;
            }

            // Recorded before parsing, so a string that parses to null is not retried until the
            // stored value changes.
            lastMainTab = mainTab;

            final MainBottom mainBottom = GsonUtils.fromLocalJson(mainTab, MainBottom.class);
            if (mainBottom == null) {
                return;
            }
            final String icon_text_color_normal = mainBottom.icon_text_color_normal;
            final String icon_text_color_selected = mainBottom.icon_text_color_selected;

            // 使用RxJava
            Observable.just(mainBottom)
                    .map(bean -> {
                        Map<String, String> iconUrlMap = new HashMap<>();
                        for (String name : iconNames) {
                            // Each icon name is also the field read from the bean, so the map key
                            // and the later lookup key are the same string.
                            iconUrlMap.put(name, CommonTools.getFieldValue(bean, name));
                        }
                        return iconUrlMap;
                    })
                    .doOnSubscribe(disposable -> iconDrawableMap = new HashMap<>())
                    .subscribe(urlMap -> {
                        // The keys are the ten distinct names, so urlMap.size() is 10 and i walks
                        // over every entry of iconNames.
                        for (int i = 0; i < urlMap.size(); i++) {
                            // Final copy of i for use inside the anonymous target.
                            final int index = i;
                            Glide.with(BaseApplication.INSTANCE)
                                    .load(urlMap.get(iconNames[i]))
                                    .into(new SimpleTarget<Drawable>() {
                                        @Override
                                        public void onResourceReady(@NonNull Drawable resource,
                                                                    @Nullable Transition<? super Drawable> transition) {
                                            // A load that fails never reaches onResourceReady. In
                                            // that case the map stays below ten entries and no
                                            // icon from this theme is applied.
                                            iconDrawableMap.put(iconNames[index], resource);

                                            // Only the callback that completes the map runs the
                                            // update. A repeated put for the same name does not
                                            // raise the size.
                                            if (iconDrawableMap.size() == iconNames.length) {
                                                // 10 / 2 gives five passes. For example, j = 2 pairs
                                                // iconNames[4] "Icon_xhncloud_normal" with
                                                // iconNames[5] "Icon_xhncloud_selected" for bar item
                                                // 2.
                                                for (int j = 0; j < (iconDrawableMap.size() / 2); j++) {
                                                    BottomBarItem bottomBarItem = bottomBarLayout.getBottomItem(j);
                                                    if (iconDrawableMap.get(iconNames[j * 2]) != null
                                                            && iconDrawableMap.get(iconNames[j * 2 + 1]) != null) {
                                                        bottomBarItem.setNormalIcon(iconDrawableMap.get(iconNames[j * 2]));
                                                        bottomBarItem.setSelectedIcon(iconDrawableMap.get(iconNames[j * 2 + 1]));
                                                        // 如果获取到文字颜色,动态设置
                                                        if (!TextUtils.isEmpty(icon_text_color_normal)
                                                                && !TextUtils.isEmpty(icon_text_color_selected)) {
                                                            bottomBarItem.setTitleNormalColor(icon_text_color_normal);
                                                            bottomBarItem.setTitleSelectedColor(icon_text_color_selected);
                                                        }

                                                        // Called after the setters, for each item whose
                                                        // icons were updated.
                                                        bottomBarItem.refreshIcon();
                                                        bottomBarItem.refreshTitleColor();
                                                    }
                                                }
                                            }
                                        }
                                    });
                        }
                    });

        } catch (Exception e) {
            // Errors in reading, parsing or setting up the pipeline are printed, and the theme is
            // skipped. Code in the Glide callbacks runs later, outside this try.
            e.printStackTrace();
        }
    }

    /**
     * Returns -1 when the array is missing or position is at or past its end. A negative position
     * is not checked.
     */
    public static int getNormalIconRes(int position) {
        if (normalIconResIds == null || normalIconResIds.length <= position) {
            return -1;
        }

        return normalIconResIds[position];
    }

    /**
     * Same bounds rule as getNormalIconRes, applied to the selected icon array.
     */
    public static int getSelectedIconRes(int position) {
        if (selectedIconResIds == null || selectedIconResIds.length <= position) {
            return -1;
        }

        return selectedIconResIds[position];
    }

    /**
     * 获取Tab对应的Fragment
     *
     * @param h5Mode 是否为H5模式
     * @param newsId 对应ID
     * @return Fragment Class
     */
    public static Class getTabFragmentClass(int newsId, boolean h5Mode) {
        // Resolved on the first call through the router path and reused by the government and
        // service cases below.
        if (wenZhengService == null) {
            wenZhengService = RouteServiceManager.provide(WenZhengFragmentService.class, "/zhengwu/wenzhengfragment");
        }
        switch (newsId) {
            case TAB_HOME:// 首页
                return YongXingHomePage.class;
            case TAB_NEWS:// 新闻
                return CloudNewsIndicatorFragment.class;
            case TAB_MEDIA:// 电视
                // H5 mode takes priority. Otherwise the boolean resource chooses
                // IYuetangShitingFragment over MediaFragment.
                if (h5Mode) {
                    return H5MainFragment.class;
                } else if (BaseApplication.INSTANCE.getResources().getBoolean(R.bool.isUseNativeShitingFragmentForH5Model)) {//是否使用原生视听界面
                    return IYuetangShitingFragment.class;
                } else {
                    return MediaFragment.class;
                }
            case TAB_GOVERNMENT:// 政务
                // When the app id string resource equals "122", native mode uses
                // BenShiPinFragment. Any other id takes the class from the routed service.
                if (BaseApplication.INSTANCE.getResources().getString(com.xiangxue.network.R.string.appid).equals("122")) {
                    return h5Mode ? H5MainFragment.class : BenShiPinFragment.class;
                } else {
                    return h5Mode ? H5MainFragment.class : wenZhengService.getGovernmentFragmentClass();
                }
            case TAB_SERVICE:// 服务
                // H5 mode gives H5MainFragment, and native mode takes the service fragment class
                // from the routed service.
                return h5Mode ? H5MainFragment.class : wenZhengService.getServiceFragmentClass();
            // TAB_WENZHENG always gives H5MainFragment and TAB_MY always gives the personal
            // centre, whatever h5Mode is. Unknown ids also fall back to H5MainFragment.
            case TAB_WENZHENG:// 问政
                return H5MainFragment.class;
            case TAB_MY:

                return XhnCloudPersonalCenterFragment.class;
            default:
                return H5MainFragment.class;
        }
    }

    /**
     * Keyed by tab id (1 to 7), unlike getNormalIconRes, which takes a zero-based index. Any other
     * value returns -1.
     */
    public static int getTabNormalIcon(int position) {
        switch (position) {
            case AppThemeUtil.TAB_HOME:
                return R.drawable.tab_drawable_home_xhncloud;
            case AppThemeUtil.TAB_NEWS:
                return R.drawable.tab_drawable_news_xhncloud;
            case AppThemeUtil.TAB_MEDIA:
                return R.drawable.tab_drawable_tv_xhncloud;
            case AppThemeUtil.TAB_GOVERNMENT:
                return R.drawable.tab_drawable_zhengwu_xhncloud;
            case AppThemeUtil.TAB_SERVICE:
                return R.drawable.tab_drawable_service_xhncloud;
            case AppThemeUtil.TAB_WENZHENG:
                return R.drawable.tab_drawable_wenzheng_xhncloud;
            case AppThemeUtil.TAB_MY:
                return R.drawable.tab_drawable_my_xhncloud;
            default:
                return -1;
        }
    }

    /**
     * Selected-state drawables with the same id keys as getTabNormalIcon, returning -1 for unknown
     * ids.
     */
    public static int getTabSelectedIcon(int position) {
        switch (position) {
            case AppThemeUtil.TAB_HOME:
                return R.drawable.tab_drawable_home_xhncloud_select;
            case AppThemeUtil.TAB_NEWS:
                return R.drawable.tab_drawable_news_xhncloud_select;
            case AppThemeUtil.TAB_MEDIA:
                return R.drawable.tab_drawable_tv_xhncloud_select;
            case AppThemeUtil.TAB_GOVERNMENT:
                return R.drawable.tab_drawable_zhengwu_xhncloud_select;
            case AppThemeUtil.TAB_SERVICE:
                return R.drawable.tab_drawable_service_xhncloud_select;
            case AppThemeUtil.TAB_WENZHENG:
                return R.drawable.tab_drawable_wenzheng_xhncloud_select;
            case AppThemeUtil.TAB_MY:
                return R.drawable.tab_drawable_my_xhncloud_select;
            default:
                return -1;
        }
    }

}
