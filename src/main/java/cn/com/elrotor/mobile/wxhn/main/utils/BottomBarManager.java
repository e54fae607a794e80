/*
 * Builds and drives the main screen's bottom tab bar: it works out which fragment classes and
 * titles make up the tabs, creates one fragment and one bar item per tab, and swaps the visible
 * fragment when the selection changes. Tabs come either from resource arrays or, in the H5 mode
 * read from a boolean resource, from the app config delivered with an AppConfigFinishEvent.
 * reloadTabs fills fragmentClasses, tabNames and, in H5 mode, tabTypes; rebuildTabs then creates
 * the fragments and then the bar items, so all of them share one index per tab. Jump events arrive
 * over RxBus; each handler finds a tab index and selects it on the layout. The instance registers
 * with RxBus in its constructor, and release undoes that.
 */
package cn.com.elrotor.mobile.wxhn.main.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.com.elrotor.composebase.network.base.KotlinCoroutineBaseNetworkApi;
import cn.com.elrotor.composebase.rxbus.RxBus;
import cn.com.elrotor.composebase.rxbus.Subscribe;
import cn.com.elrotor.composebase.splashactivity.splashmainpagetask.mainpage.mainpagefactory.AppConfigFinishEvent;
import cn.com.elrotor.loginutil.R;
import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.util.Logcat;
import cn.com.elrotor.mobile.common.basicdata.appconfig.AppConfigInstance;
import cn.com.elrotor.mobile.common.beans.AppConfigData;
import cn.com.elrotor.mobile.common.beans.Tab;
import cn.com.elrotor.mobile.common.beans.TabTextColor;
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.composebase.splashactivity.splashmainpagetask.mainpage.rxbusevent.JumpToNavigationItemPageIndexEvent;
import cn.com.elrotor.mobile.common.router.xhnmedia.XhnmediaRouter;
import cn.com.elrotor.mobile.common.rxbusevent.BottomBarChangeEvent;
import cn.com.elrotor.mobile.common.rxbusevent.JumpColumnEvent;
import cn.com.elrotor.mobile.common.rxbusevent.JumpMediaEvent;
import cn.com.elrotor.mobile.common.rxbusevent.JumpNewsChannelEvent;
import cn.com.elrotor.mobile.common.rxbusevent.JumpServiceEvent;
import cn.com.elrotor.mobile.common.rxbusevent.JumpTabMsgEvent;
import cn.com.elrotor.mobile.common.rxbusevent.JumpToLocalEvent;
import cn.com.elrotor.mobile.common.rxbusevent.JumpWatchTVEvent;
import cn.com.elrotor.mobile.common.rxbusevent.JumpWitnessHomeEvent;
import cn.com.elrotor.mobile.common.rxbusevent.JumpZhengWuEvent;
import cn.com.elrotor.mobile.common.rxbusevent.TabMessageEvent;
import cn.com.elrotor.mobile.common.utils.Tools;
import cn.com.elrotor.mobile.network.xhncloud.ApixhncloudApi;
import cn.com.elrotor.mobile.wxhn.MainActivityV2;
import cn.com.elrotor.mobile.wxhn.main.H5ServiceFragment;
import cn.com.elrotor.mobile.wxhn.statistical.Monitor;
import cn.com.elrotor.mobile.wxhn.widget.bottombar.BottomBarItem;
import cn.com.elrotor.mobile.wxhn.widget.bottombar.BottomBarLayout;
import cn.com.elrotor.mobile.xhnnews.dingyue.clouddingyue.DingyueActivity;
import cn.com.elrotor.mobile.xhnnews.main.cloudmain.CloudNewsIndicatorFragment;
import cn.com.elrotor.mobile.xhnnews.web.ServiceFragment;
import cn.com.elrotor.mobile.xhnnews.xhncloud.yongxing.ui.YongXingHomePage;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/***
 管理主页底部tab相关
 */
public class BottomBarManager {
    public static final int TAB_TYPE_DEFAULT = 0;
    public static final int TAB_TYPE_NATIVE = 1;
    public static final int TAB_TYPE_H5 = 2;


    private final Context context;
    private final BottomBarLayout bottomBarLayout;
    /**
     * One fragment per tab, in bar order. initFragments clears and refills this same list, so the
     * reference returned by getFragments stays valid across reloads.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    /**
     * Fixed at construction from a boolean resource. It chooses between tabs taken from resource
     * arrays and tabs driven by the config, in every method below.
     */
    private final boolean isH5Model;
    /**
     * Tab titles, parallel to fragmentClasses. Each title is also the tag under which
     * switchFragment adds the tab's fragment and later looks it up.
     */
    private String[] tabNames;
    /**
     * Reset to 0 whenever fragments are rebuilt, and set by switchFragment on each successful
     * switch.
     */
    private int currentIndex = 0;
    private FragmentManager fragmentManager;
    /**
     * The last tab list applied in H5 mode. reloadTabs compares the new config against it to skip
     * rebuilding. It starts empty, so the first H5 reload always rebuilds.
     */
    private List<Tab> tabs = new ArrayList<>();
    /**
     * Null until the first reloadTabs. The jump handlers iterate it, so they expect tabs to have
     * been loaded.
     */
    private Class<?>[] fragmentClasses;
    /**
     * The bar item of the H5 service tab, found by updateServiceMessage. switchFragment hides its
     * badge when that tab is opened.
     */
    private BottomBarItem h5ServiceItem;
    /**
     * The title colors last taken from config. reloadTabs sets it before items are built so
     * createTabItem can use it, and updateTabTextColors compares against it.
     */
    private TabTextColor tabTextColor;
    /**
     * H5 mode only: the numeric id of each shown tab, parallel to fragmentClasses. The jump
     * handlers find tabs by these ids.
     */
    private int[] tabTypes;

    /**
     * Registers with RxBus at once, so events can arrive before reloadTabs has filled the tab
     * arrays. release must be called later to unregister.
     */
    public BottomBarManager(Context context, BottomBarLayout bottomBarLayout, FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        this.context = context;
        this.bottomBarLayout = bottomBarLayout;
        this.isH5Model = context.getResources().getBoolean(R.bool.isH5Model);
        RxBus.getDefault().register(this);
    }

    //vivo机型上延时执行的tab刷新
    private void refreshStyle() {
        // Does the same work as the immediate branch of onXhnCloudAppConfigEvent. Outside H5 mode
        // a config event changes nothing.
        if (isH5Model) {
            reloadTabs();
            updateTabTextColors();
        }
    }

    private void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    private void updateTabIcons() {
        if (!isH5Model) {
            return;
        }
        // Keeps only tabs whose isShow is TRUE, the same filter reloadTabs uses to build the
        // items. A position in this filtered list therefore equals the bar item index. For
        // example, with tabs shown, hidden, shown, filtered positions 0 and 1 map to items 0 and
        // 1.
        List<Tab> tabsEnableList = new ArrayList<>();
        for (int i = 0; i < tabs.size(); i++) {
            if (Boolean.TRUE.equals(tabs.get(i).isShow())) {
                tabsEnableList.add(tabs.get(i));
            }
        }
        for (int index = 0; index < tabsEnableList.size(); index++) {
            String iconNormal = tabsEnableList.get(index).getIconNormal();
            String iconSelected = tabsEnableList.get(index).getIconSelected();
            // Remote icons replace the resource icons only when both the normal and the selected
            // strings are non-empty. Otherwise the item keeps the icons set in createTabItem.
            if (!TextUtils.isEmpty(iconNormal) && !TextUtils.isEmpty(iconSelected)) {
                BottomBarItem bottomBarItem = bottomBarLayout.getBottomItem(index);
                if (bottomBarItem != null) {
                    bottomBarItem.setNormalIcon(iconNormal);
                    bottomBarItem.setSelectIcon(iconSelected);
                }

            }
        }
    }

    private void updateTabTextColors() {
        // The colors are reapplied only when the configured color object changes. When the config
        // or its tab color is missing, the items keep their current colors.
        AppConfigData appConfigData = AppConfigInstance.INSTANCE.getAppConfigData();
        TabTextColor newTabTextColor = appConfigData == null ? null : appConfigData.getTab_text_color();
        if (newTabTextColor == null) {
            return;
        }
        if (tabTextColor == null || !tabTextColor.equals(newTabTextColor)) {
            tabTextColor = newTabTextColor;
            // Loops over the fragment count, which after rebuildTabs equals the number of bar
            // items.
            for (int i = 0; i < getFragments().size(); i++) {
                BottomBarItem bottomBarItem = bottomBarLayout.getBottomItem(i);
                bottomBarItem.setTitleNormalColor(tabTextColor.getNormal());
                bottomBarItem.setTitleSelectedColor(tabTextColor.getSelected());
                bottomBarItem.refreshTitleColor();
            }
        }
    }

    /**
     * Builds the bar item for position i. In H5 mode the icons are chosen by the tab's id in
     * tabTypes, otherwise by position. Title colors come from config only when both the normal and
     * the selected color are non-empty; otherwise they come from color resources.
     */
    private BottomBarItem createTabItem(int i) {
        int normalIconRes;
        int selectedIconRes;
        if (isH5Model) {
            normalIconRes = AppThemeUtil.getTabNormalIcon(tabTypes[i]);
            selectedIconRes = AppThemeUtil.getTabSelectedIcon(tabTypes[i]);
        } else {
            normalIconRes = AppThemeUtil.getNormalIconRes(i);
            selectedIconRes = AppThemeUtil.getSelectedIconRes(i);
        }
        BottomBarItem.Builder bottomBarItemBuilder = new BottomBarItem.Builder(context);
        bottomBarItemBuilder.setTitleTextSize(context.getResources().getDimensionPixelSize(com.evnedor.wxhn.activity.R.dimen.tab_text_size));
        bottomBarItemBuilder.setIconWidth(context.getResources().getDimensionPixelSize(com.evnedor.wxhn.activity.R.dimen.tab_icon_width));
        bottomBarItemBuilder.setIconHeight(context.getResources().getDimensionPixelSize(com.evnedor.wxhn.activity.R.dimen.tab_icon_height));
        bottomBarItemBuilder.setItemMargin(context.getResources().getDimensionPixelSize(R.dimen.x7));
        if (tabTextColor != null && !TextUtils.isEmpty(tabTextColor.getNormal()) && !TextUtils.isEmpty(tabTextColor.getSelected())) {
            bottomBarItemBuilder.setTitleNormalColor(tabTextColor.getNormal());
            bottomBarItemBuilder.setTitleSelectedColor(tabTextColor.getSelected());
        } else {
            bottomBarItemBuilder.setTitleNormalColorRes(R.color.tab_text_color);
            bottomBarItemBuilder.setTitleSelectedColorRes(R.color.tab_text_color_focus);
        }
        // The lottie name arrays are indexed by position. An index past the end of the array, or a
        // missing resource, is caught here, and the item is then built without a lottie name.
        try {
            if (BaseApplication.sIsXinhunan) {
                String lottieName = context.getResources().getStringArray(R.array.xhn_lottie_list)[i];
                bottomBarItemBuilder.setLottieName(lottieName);
            } else if (context.getResources().getBoolean(com.xiangxue.network.R.bool.isBenShiPin)) {
                String lottieName = context.getResources().getStringArray(R.array.cloud_lottie_list)[i];
                bottomBarItemBuilder.setLottieName(lottieName);
            }
        } catch (Exception ex) {

        }
        return bottomBarItemBuilder.create(normalIconRes, selectedIconRes, tabNames[i]);
    }

    private int[] getTabTypes() {
        return tabTypes;
    }

    /**
     * The order of these steps matters. Fragments come first, because updateServiceMessage scans
     * them by class. Items are added next, because updateTabIcons and updateServiceMessage look
     * items up by index. BottomBarChangeEvent is posted only after both exist.
     */
    private void rebuildTabs() {
        initFragments();
        addTabItems();
        updateTabIcons();
        updateServiceMessage();
        RxBus.getDefault().post(new BottomBarChangeEvent());
    }

    private void addTabItems() {
        // Items are removed from the last index down, so each removal leaves the lower indexes
        // still to be removed unchanged.
        if (bottomBarLayout.getChildCount() > 0) {
            for (int index = bottomBarLayout.getChildCount() - 1; index >= 0; index--) {
                bottomBarLayout.removeItem(index);
            }
        }
        // One item per fragment class, so the item count matches fragmentClasses.length.
        for (int i = 0; i < fragmentClasses.length; i++) {
            BottomBarItem item = createTabItem(i);
            bottomBarLayout.addItem(item);
        }
        bottomBarLayout.refreshItems();
    }

    private void updateServiceMessage() {
        //设置服务Tab的角标
        if (BaseApplication.sIsXinhunan) {
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i).getClass().getName().contains("H5ServiceFragment")) {
                    h5ServiceItem = bottomBarLayout.getBottomItem(i);
                    String s = AppConfigInstance.getServiceTabMsg();
                    if (!TextUtils.isEmpty(s)) {
                        h5ServiceItem.setMsg(s);
                    }
                }
            }
        }
    }

    private void initFragments() {
        // Removes every fragment the manager holds, not only those created here.
        // commitNowAllowingStateLoss removes them synchronously, so the new fragments are never
        // added alongside old ones.
        currentIndex = 0;
        fragments.clear();
        if (fragmentManager != null && fragmentManager.getFragments().size() > 0) {
            FragmentTransaction trans = fragmentManager.beginTransaction();
            for (Fragment fragment : fragmentManager.getFragments()) {
                trans.remove(fragment);
            }
            trans.commitNowAllowingStateLoss();
        }
        try {
            for (int i = 0; i < fragmentClasses.length; i++) {
                // newInstance needs an accessible no-argument constructor. If instantiation fails,
                // the exception is printed and the loop stops, leaving fewer fragments than
                // classes.
                Fragment fragment = (Fragment) fragmentClasses[i].newInstance();
                Bundle bundle = new Bundle();
                bundle.putString("title", tabNames[i]);
                bundle.putInt("index", i);
                // Every fragment gets title and index. In H5 mode it also gets type, the tab id,
                // and a page url built from that id and the appid resource. isProduction chooses
                // between the two hosts.
                if (isH5Model) {
                    bundle.putInt("type", tabTypes[i]);
                    if (!KotlinCoroutineBaseNetworkApi.isProduction()) {
                        bundle.putString("url", "http://dev.app.example/app/?page=" + tabTypes[i] + "&appid=" + context.getResources().getString(com.xiangxue.network.R.string.appid));
                    } else {
                        bundle.putString("url", "https://h5.app.example/app/?page=" + tabTypes[i] + "&appid=" + context.getResources().getString(com.xiangxue.network.R.string.appid));
                    }
                } else {
                    // Positional rules for ServiceFragment. At index 2, with appid "28", it gets
                    // isDingzhi and a fixed title. Otherwise, at index 3, it gets another title
                    // and isShowMyTousu false. A WenZhengFragmentIndex resource equal to i, and
                    // not -1, then overrides title and url, so it wins over both titles.
                    if (fragmentClasses[i].getName().equals(ServiceFragment.class.getName())) {
                        if (context.getResources().getString(com.xiangxue.network.R.string.appid).equals("28") && i == 2) {
                            bundle.putBoolean("isDingzhi", true);
                            bundle.putString("title", "政务");
                        } else if (i == 3) {
                            bundle.putString("title", "问政");
                            bundle.putBoolean("isShowMyTousu", false);
                        }
                        if (context.getResources().getInteger(R.integer.WenZhengFragmentIndex) != -1 && context.getResources().getInteger(R.integer.WenZhengFragmentIndex) == i) {
                            bundle.putString("title", context.getResources().getString(R.string.ServiceFragmentTitle));
                            bundle.putString("url", context.getResources().getString(R.string.wenzhengurl));
                        }

                    }
                    // In production the url is ApixhncloudApi's base url plus a fixed path and the
                    // appid. In other builds a fixed development url is used with the appid.
                    if (fragmentClasses[i].getName().equals(YongXingHomePage.class.getName())) {
                        if (KotlinCoroutineBaseNetworkApi.isProduction()) {
                            bundle.putString("url", ApixhncloudApi.INSTANCE.getBaseUrl() + "special/index?appid=" + context.getResources().getString(com.xiangxue.network.R.string.appid));
                        } else {
                            bundle.putString("url", "http://dev.app.example/app/?appid=" + context.getResources().getString(com.xiangxue.network.R.string.appid));
                        }
                    }
                    if (fragmentClasses[i].getName().equals(H5ServiceFragment.class.getName())) {
                        if (KotlinCoroutineBaseNetworkApi.isProduction()) {
                            bundle.putString("url", "https://h5.app.example/service/#/pages/index/indexV2");
                        } else {
                            bundle.putString("url", "http://dev.app.example/service/#/pages/index/indexV2");
                        }
                    }
                }
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
        } catch (IllegalAccessException | java.lang.InstantiationException e) {
            e.printStackTrace();
        }
    }

    private void jumpToMediaTab(int mediaIndex) {
        //fragment尚未创建时先记录要跳转的索引，否则直接发送事件
        if (BaseApplication.sIsXinhunan) {
            // Every tab whose class name contains MediaFragment is handled: the page index is
            // either stored for later or posted, and then that tab is selected.
            for (int i = 0; i < getFragmentClasses().length; i++) {
                if (getFragmentClasses()[i].getName().contains("MediaFragment")) {
                    Fragment fragment = getFragments().get(i);
                    if (fragment == null) {
                        XhnmediaRouter.mediaTabIndex = mediaIndex;
                    } else {
                        RxBus.getDefault().post(new JumpToNavigationItemPageIndexEvent(mediaIndex));
                    }
                    bottomBarLayout.setCurrentItem(i);
                }

            }
        }
    }

    public void selectTab(int tabIndex) {
        // Indexes past the last fragment are ignored.
        if (fragments.size() - 1 >= tabIndex) {
            bottomBarLayout.setCurrentItem(tabIndex);
        }
    }

    /**
     * 切换fragment的逻辑
     */
    public void switchFragment(int lastIndex, int index) {
        // executePendingTransactions runs first, so that isAdded and findFragmentByTag reflect
        // earlier commits.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        fragmentManager.executePendingTransactions();
        // An index at or past fragments.size() does nothing, and so does any index before the
        // first rebuild, when the list is empty.
        if (fragments.size() > 0 && fragments.size() > index) {
            //如果已经添加过，直接show
            if (fragments.get(index).isAdded() || fragmentManager.findFragmentByTag(tabNames[index]) != null) {
                // In this path lastIndex is used without a negative check, so it must be a valid
                // index when the target fragment is already added.
                transaction.hide(fragments.get(lastIndex)).show(fragments.get(index));
                Logcat.D("transaction.hide-" + fragments.get(lastIndex).getClass().getSimpleName());
                Logcat.D("transaction.show-" + fragments.get(index).getClass().getSimpleName());
            } else {
                // A negative lastIndex means there is nothing to hide. The new fragment is added
                // to the content container under its title tag.
                if (lastIndex >= 0) {
                    transaction.hide(fragments.get(lastIndex));
                }
                transaction.add(com.evnedor.wxhn.activity.R.id.fl_content, fragments.get(index), tabNames[index]);
                Logcat.D("transaction.add-" + fragments.get(index).getClass().getSimpleName());
            }
            // currentIndex is updated before the commit. commitAllowingStateLoss lets the switch
            // go ahead even after the activity's state has been saved.
            setCurrentIndex(index);
            transaction.commitAllowingStateLoss();
            // Visibility hints are set after the commit, so that fragments reading
            // getUserVisibleHint see the old tab as hidden and the new one as visible.
            if (lastIndex >= 0 && fragments.size() > lastIndex && fragments.get(lastIndex) != null) {
                fragments.get(lastIndex).setUserVisibleHint(false);
            }
            if (index >= 0 && fragments.size() > index && fragments.get(index) != null) {
                fragments.get(index).setUserVisibleHint(true);
            }
            //切换到H5服务页时保存tag并清除角标
            if (fragments.get(index).getClass().getName().contains("H5ServiceFragment")) {
                if (h5ServiceItem != null) {
                    // The message is saved to preferences as the service tag before the badge is
                    // hidden and AppConfigInstance clears it.
                    if (AppConfigInstance.getServiceTabMsg() != null) {
                        SharedPreferencesTools.setServiceTag(AppConfigInstance.getServiceTabMsg());
                        h5ServiceItem.hideMsg();
                        AppConfigInstance.clearServiceTabMsg();
                    }
                }
            }
            // Records a tabbar event on every successful switch, with the selected tab's title as
            // channel_name.
            Monitor.getInstance().onEvent(
                    "tabbar",
                    Monitor.buildParams(new Pair<>("channel_name", tabNames[index]))
            );
        }
    }


    /**
     * After release, fragmentManager is null. switchFragment must not be called then, and
     * initFragments skips its removal step.
     */
    public void release() {
        RxBus.getDefault().unregister(this);
        bottomBarLayout.removeAllViews();
        fragments.clear();
        fragmentManager = null;
    }

    public int getCurrentIndex() {
        return this.currentIndex;
    }

    /**
     * Returns the field itself, the same array reloadTabs replaces. It is null before the first
     * load.
     */
    public Class<?>[] getFragmentClasses() {
        return fragmentClasses;
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    @Subscribe
    public void onJumpMediaEvent(JumpMediaEvent jumpMediaEvent) {
        int mediaIndex = jumpMediaEvent.getIndex();
        jumpToMediaTab(mediaIndex);
    }

    @Subscribe
    public void onJumpNewsChannelEvent(JumpNewsChannelEvent jumpNewsChannelEvent) {
        String channelId = jumpNewsChannelEvent.getChannelId();
        // A single fixed channel id opens DingyueActivity with a slide animation instead of
        // switching tabs. The cast here needs the context to be an Activity.
        if ("10086".equals(channelId)) {
            Intent intent = new Intent(context, DingyueActivity.class);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.slide_in_top, R.anim.scale_out);

            return;
        }
        // For any other id, each tab whose class name contains NewsIndicatorFragment gets the
        // channel stored in preferences, is selected, and receives a JumpColumnEvent. The id is
        // parsed as an int, so it must be numeric.
        for (int i = 0; i < getFragmentClasses().length; i++) {
            if (getFragmentClasses()[i].getName().contains("NewsIndicatorFragment")) {
                SharedPreferencesTools.setJumpNewsChannel(jumpNewsChannelEvent.getChannelId());
                bottomBarLayout.setCurrentItem(i);
                JumpColumnEvent jumpColumnEvent = new JumpColumnEvent();
                jumpColumnEvent.setColumnId(Integer.parseInt(jumpNewsChannelEvent.getChannelId()));
                RxBus.getDefault().post(jumpColumnEvent);
            }
        }
    }

    /**
     * 跳转到服务Tab页面
     */
    @Subscribe
    public void onJumpServiceEvent(JumpServiceEvent event) {
        // The first match wins. In resource mode any class name containing ServiceFragment
        // matches, and that includes H5ServiceFragment; a preferences flag records the jump. In H5
        // mode the tab with id 5 matches. The ARouter fallback below runs only when the loop finds
        // nothing.
        for (int i = 0; i < getFragmentClasses().length; i++) {
            if (!isH5Model) {
                if (getFragmentClasses()[i].getName().contains("ServiceFragment")) {
                    SharedPreferencesTools.setJumpServices(true);
                    bottomBarLayout.setCurrentItem(i);
                    return;
                }
            } else {
                if (getTabTypes()[i] == 5) {
                    bottomBarLayout.setCurrentItem(i);
                    return;
                }
            }
        }
        //若没有服务页面，则跳转到投诉页面
        ARouter.getInstance().build("/zhengwu/mycomplaint").withBoolean("isNeedUid", false).withString("title", "服务").navigation();
    }

    @Subscribe
    public void onJumpTabMsgEvent(JumpTabMsgEvent jumpTabMsgEvent) {
        Intent intent = new Intent(BaseApplication.INSTANCE, MainActivityV2.class);
        // CLEAR_TOP brings the existing main activity forward before the tab is chosen. A tab id
        // of 0 or less only brings that activity forward. NEW_TASK is needed to start it from the
        // application context.
        BaseApplication.INSTANCE.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
        if (jumpTabMsgEvent != null) {
            // Matches the event's tab id against tabTypes and selects the first match. In resource
            // mode, or for ids of 0 or less, no tab is selected.
            if (isH5Model && jumpTabMsgEvent.getTabId() > 0) {
                if (getTabTypes() != null) {
                    for (int i = 0; i < getTabTypes().length; i++) {
                        if (getTabTypes()[i] == jumpTabMsgEvent.getTabId()) {
                            bottomBarLayout.setCurrentItem(i);
                            return;
                        }
                    }
                }
            }
        }
    }

    @Subscribe
    public void onJumpToLocalEvent(JumpToLocalEvent jumpToLocalEvent) {
        // There is no early return, so every matching tab is selected in turn and the last match
        // stays selected.
        for (int i = 0; i < getFragmentClasses().length; i++) {
            if (getFragmentClasses()[i].getName().contains("LocalHomeFragment")) {
                bottomBarLayout.setCurrentItem(i);
            }
        }
    }

    @Subscribe
    public void onJumpWatchTVEvent(JumpWatchTVEvent jumpWatchTVEvent) {
        // The first match wins. In resource mode it is matched by class name, in H5 mode by tab id
        // 3. Nothing happens when no tab matches.
        for (int i = 0; i < getFragmentClasses().length; i++) {
            if (!isH5Model) {
                if (getFragmentClasses()[i].getName().contains("WatchTvFragment")) {
                    bottomBarLayout.setCurrentItem(i);
                    return;
                }
            } else {
                if (getTabTypes()[i] == 3) {
                    bottomBarLayout.setCurrentItem(i);
                    return;
                }
            }
        }
    }

    @Subscribe
    public void onJumpWitnessHomeEvent(JumpWitnessHomeEvent jumpWitnessHomeEvent) {
        // Reuses the media tab lookup with page index 0.
        jumpToMediaTab(0);
    }

    @Subscribe
    public void onJumpZhengWuEvent(JumpZhengWuEvent jumpZhengWuEvent) {
        // Same lookup shape as onJumpServiceEvent, using the class name XZZWZFragment or tab id 4.
        for (int i = 0; i < getFragmentClasses().length; i++) {
            if (!isH5Model) {
                if (getFragmentClasses()[i].getName().contains("XZZWZFragment")) {
                    SharedPreferencesTools.setJumpServices(true);
                    bottomBarLayout.setCurrentItem(i);
                    return;
                }
            } else {
                if (getTabTypes()[i] == 4) {
                    bottomBarLayout.setCurrentItem(i);
                    return;
                }
            }
        }
        // When nothing matches, the complaint route opens only when the appid resource equals
        // "47". For other apps the event does nothing.
        if (context.getResources().getString(com.xiangxue.network.R.string.appid).equals("47")) {
            ARouter.getInstance().build("/zhengwu/mycomplaint").withString("title", "政务").navigation();
        }
    }

    @Subscribe
    public void onTabMessageEvent(TabMessageEvent tabMessageEvent) {
        // Reads the stored service message again and applies it to the current items.
        updateServiceMessage();
    }

    /**
     * 接收到组件设置事件后加载tab
     */
    @Subscribe
    public synchronized void onXhnCloudAppConfigEvent(AppConfigFinishEvent xhnCloudAppConfigEvent) {
        //vivo机型延时1秒执行
        if (Build.MANUFACTURER.toLowerCase(Locale.getDefault()).contains("vivo")) {
            // new Handler() binds to the calling thread's Looper, so the event must be delivered
            // on a thread that has one. refreshStyle then runs on that thread after 1000 ms.
            new Handler().postDelayed(this::refreshStyle, 1000);
        } else {
            if (isH5Model) {
                reloadTabs();
                updateTabTextColors();
            }
        }
    }

    /**
     * 重新加载tab，tab没有变化时不重新构建
     */
     public synchronized void reloadTabs() {
        // In resource mode the tabs are always rebuilt from the resource arrays. In H5 mode the
        // new list comes from config or from the defaults, and the rebuild is skipped when that
        // list equals the last one applied, item by item.
        if (!isH5Model) {
            //默认主页
            fragmentClasses = Tools.getPackageNameArrayToRes(context, R.array.tab_package_list);
            tabNames = context.getResources().getStringArray(R.array.tab_name_list);
            // For app_type "1", the news fragment class is replaced by the cloud variant, matched
            // by exact class name.
            if (context.getString(com.xiangxue.network.R.string.app_type).equals("1")) {
                for (int i = 0; i < fragmentClasses.length; i++) {
                    // NewsIndicatorFragment is not in the build yet, so it is matched by class name.
                    if (fragmentClasses[i].getName().equals("cn.com.elrotor.mobile.xhnnews.main.NewsIndicatorFragment")) {
                        fragmentClasses[i] = CloudNewsIndicatorFragment.class;
                    }
                }
            }
            rebuildTabs();
        } else {
            //H5主页
            AppConfigData appConfigData = AppConfigInstance.INSTANCE.getAppConfigData();
            // tabTextColor is assigned before the rebuild check, so it is updated even when the
            // rebuild is skipped.
            tabTextColor = appConfigData == null ? null : appConfigData.getTab_text_color();
            List<Tab> newTabs;
            if (appConfigData == null || appConfigData.getTabs() == null || appConfigData.getTabs().size() <= 0) {
                //没有配置tab时使用默认tab
                newTabs = new ArrayList<>();
                // The defaults give one tab for each entry of AppThemeUtil.tabIds, with the title
                // from tabTitles at the same index.
                for (int i = 0; i < AppThemeUtil.tabIds.length; i++) {
                    Tab tabsBean = new Tab(null, null, null, String.valueOf(AppThemeUtil.tabIds[i]), false, true,
                            null, AppThemeUtil.tabTitles[i], null, null, null);
                    newTabs.add(tabsBean);
                }
            } else {
                newTabs = appConfigData.getTabs();
            }
            boolean shouldRebuild = true;
            if (tabs != null && tabs.size() > 0) {
                //如果tab数量、顺序等发生变更，则需要重新构建tab
                //新tab与旧tab长度比较，取更大值，然后挨个对比是否一致
                shouldRebuild = false;
                // Example: with 4 old tabs and 5 new tabs whose first 4 are equal, step i=4 finds
                // tabs.size() < 5 and a rebuild is needed. With the same size and every item
                // equal, the loop ends and the method returns.
                int maxLength = Math.max(tabs.size(), newTabs.size());
                for (int i = 0; i < maxLength; i++) {
                    if (tabs.size() < i + 1 || newTabs.size() < i + 1 || !tabs.get(i).equals(newTabs.get(i))) {
                        //长度不同或者某项不等的时候,则需要重新构建tabs
                        shouldRebuild = true;
                        break;
                    }
                }
            }
            if (!shouldRebuild) {
                return;
            }
            tabs = newTabs;
            List<Integer> tabIdList = new ArrayList<>();
            List<Boolean> tabH5List = new ArrayList<>();
            List<String> tabTitleList = new ArrayList<>();
            // Only tabs whose isShow is TRUE are kept, so a null isShow counts as hidden. Each
            // shown tab's id is parsed as an int, so it must be numeric.
            for (Tab tabsBean : tabs) {
                if (Boolean.TRUE.equals(tabsBean.isShow())) {
                    tabIdList.add(Integer.parseInt(tabsBean.getId()));
                    tabH5List.add(Boolean.TRUE.equals(tabsBean.isH5()));
                    tabTitleList.add(tabsBean.getName());
                    // The short-video list of the tab with id 3 is read from the config by
                    // AppConfigInstance.getShortVideoNavs().
                }
            }
            // The three arrays are sized to the shown tabs and filled at the same index. That
            // index is also used for the fragments and the bar items.
            tabTypes = new int[tabIdList.size()];
            fragmentClasses = new Class<?>[tabIdList.size()];
            tabNames = new String[tabIdList.size()];
            for (int i = 0; i < tabIdList.size(); i++) {
                tabTypes[i] = tabIdList.get(i);
                // The fragment class is chosen by the tab id and the isH5 flag; a null isH5 was
                // stored as false.
                fragmentClasses[i] = AppThemeUtil.getTabFragmentClass(tabIdList.get(i), tabH5List.get(i));
                tabNames[i] = tabTitleList.get(i);
            }
            rebuildTabs();
        }
    }

}
