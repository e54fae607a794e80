/*
 * Runs the main screen's bottom tab bar: onCreateView inflates the layout and registers for RxBus
 * events, and onViewCreated calls init, which wires BottomBarManager, the tab click handlers,
 * hotspot, TuiGuang and message managers. A real tab change goes through onTabSelected, which
 * switches fragments through bottomBarManager, resets the status bar and posts a video event.
 * Clicking the news or BenShiPin tab while it is already current posts a refresh or submit event
 * instead of switching. Bus events update the news tab's refresh indicator or select tabs, and
 * onResume reads a one-shot "index" argument. handleBackKey returns to the news tab, then needs a
 * second back press to exit.
 */
package cn.com.elrotor.mobile.wxhn.main;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.composebase.autoservice.VocServiceLoader;
import cn.com.elrotor.composebase.splashactivity.splashmainpagetask.mainpage.mainpagefactory.AppConfigFinishEvent;
import cn.com.elrotor.mobile.base.fragment.fragmentbackhandler.BackHandlerHelper;
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.composebase.rxbus.RxBus;
import cn.com.elrotor.composebase.rxbus.Subscribe;
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils;
import cn.com.elrotor.mobile.common.utils.Tools;
import cn.com.elrotor.mobile.base.widget.MyToast;
import cn.com.elrotor.mobile.common.basicdata.theme.ThemeManager;
import cn.com.elrotor.mobile.common.services.xiangwen.XiangWenService;
import cn.com.elrotor.mobile.common.rxbusevent.BenShiPinSubmitEvent;
import cn.com.elrotor.mobile.common.rxbusevent.HuodongEvent;
import cn.com.elrotor.mobile.common.rxbusevent.JumpQXRMEvent;
import cn.com.elrotor.mobile.common.rxbusevent.MainActivityBottomItemNewsButtonUpdateEvent;
import cn.com.elrotor.mobile.common.rxbusevent.NoAiRefreshEvent;
import cn.com.elrotor.mobile.common.rxbusevent.VideoPlayEvent;
import cn.com.elrotor.mobile.common.rxbusevent.message.MessageRefreshEvent;
import cn.com.elrotor.mobile.common.tuiguang.TuiGuangManager;
import cn.com.elrotor.mobile.common.utils.CommonTools;
import cn.com.elrotor.mobile.common.views.TabRefreshView;
import cn.com.elrotor.mobile.videoplayer.VideoPlayer;
import cn.com.elrotor.mobile.wxhn.main.locationpopupwindow.LocationPromptPopupWindow;
import cn.com.elrotor.mobile.wxhn.main.message.MessageNotifyManager;
import cn.com.elrotor.mobile.wxhn.main.utils.AppThemeUtil;
import cn.com.elrotor.mobile.wxhn.main.utils.BottomBarManager;
import cn.com.elrotor.mobile.wxhn.main.utils.NotificationTipsDialog;
import cn.com.elrotor.mobile.wxhn.widget.bottombar.BottomBarItem;
import cn.com.elrotor.mobile.xhnmedia.benshipin.BenShiPinFragment;
import cn.com.elrotor.mobile.xhnnews.main.widget.HotspotManager;

import com.evnedor.wxhn.activity.databinding.ActivityMainBinding;
import com.xiangxue.network.R;

public class MainFragment extends Fragment {
    /**
     * Set in onCreateView and read by almost every method; selectTab and onResume check it for
     * null because they can run before the view exists.
     */
    private ActivityMainBinding binding;
    /**
     * Created first in init; it owns the fragment list and the current tab index, and onDestroy
     * releases it.
     */
    private BottomBarManager bottomBarManager;
    private TuiGuangManager tuiGuangManager;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; starting at 0 makes
     * the first press always exceed the 2000 ms window.
     */
    private long lastBackPressTime = 0;
    private HotspotManager hotspotManager;

    /**
     * Created only by initNewsTab on the sIsXinhunan build, so every use is null-checked.
     */
    private TabRefreshView tabRefreshView;

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                      @Nullable Bundle savedInstanceState) {
        // attachToParent is false because the fragment framework attaches the returned root
        // itself.
        binding = DataBindingUtil.inflate(
                inflater, cn.com.elrotor.R.layout.activity_main, container, false);
        // Registers this fragment for the @Subscribe handlers below; onDestroy unregisters it.
        RxBus.getDefault().register(this);
        NotificationTipsDialog.show(getActivity());
        // The location prompt is shown only on sIsXinhunan and when the screen is not big, and it
        // is anchored to locationAnchor.
        if(BaseApplication.sIsXinhunan && !Tools.isBigScreen()) {
            LocationPromptPopupWindow.getInstance().show(binding.locationAnchor);
        }
        return binding.getRoot();
    }



    /**
     * Puts the news tab indicator back to its normal state, passing isHome through. The tab icon
     * is updated even when tabRefreshView is null.
     */
    private void updateTabRefresh(boolean isHome) {
        if (tabRefreshView != null) {
            tabRefreshView.showNormal(isHome);
        }

        CommonTools.updateTabIcon(binding.refreshImage);
    }

    private void showBenShiPinGuide() {
        // The guide appears only when all three flags are true. A tap hides it and writes false to
        // the preference that gates it.
        if (getResources().getBoolean(R.bool.isBenShiPin)
                && SharedPreferencesTools.getBenShiPinGuide()
                && getResources().getBoolean(cn.com.elrotor.loginutil.R.bool.isShowGuide)) {
            binding.benShiPinGuide.setVisibility(View.VISIBLE);
            binding.benShiPinGuide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    binding.benShiPinGuide.setVisibility(View.GONE);
                    SharedPreferencesTools.setBenShiPinGuide(false);
                }
            });
        }
    }

    /**
     * Item 1 is the BenShiPin tab. This runs from initNewsTab and again on AppConfigFinishEvent,
     * which sets the click listener again. The cast requires the host context to be a
     * LifecycleOwner.
     */
    private void setupBenShiPinTab() {
        if (getResources().getBoolean(R.bool.isBenShiPin)) {
            View tabItem = binding.bottomBar.getItemView(1);
            ThemeManager.getInstance().observeTheme((LifecycleOwner) getContext(), binding.themeBackground);

            if (tabItem != null) {
                tabItem.setOnClickListener(this::onBenShiPinTabClick);
            }
        }
    }

    private void updateTabsLayout() {
        // With the tabs flag off, the tab view and divider are hidden. Otherwise the tab widget's
        // weight is the fragment class count minus one, for example 5 classes give a weight of 4,
        // so bottomBarManager must already exist.
        if (!getResources().getBoolean(cn.com.elrotor.loginutil.R.bool.tabs)) {
            binding.bottomBar.findViewById(android.R.id.tabs)
                    .setVisibility(View.GONE);

            binding.tabDivider.setVisibility(View.GONE);
        } else {
            binding.tabDivider.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutTabWidget = (LinearLayout.LayoutParams) binding.tabWidget.getLayoutParams();
            layoutTabWidget.weight = bottomBarManager.getFragmentClasses().length - 1;
            binding.tabWidget.setLayoutParams(layoutTabWidget);
        }
    }
    private void initHotspot() {
        // The manager is built only while the fragment has a context; onHuodongEvent refreshes it
        // again later.
        if(getContext() != null) {
            hotspotManager = new HotspotManager(getContext());
            hotspotManager.refresh();
        }
    }
    private void initBottomBarListener() {
        // Sends every bottom bar selection change to onTabSelected.
        binding.bottomBar.setOnItemSelectedListener(this::onTabSelected);
        bottomBarManager.reloadTabs();
    }

    private void initNewsTab() {
        if (BaseApplication.sIsXinhunan) {
            // 资讯选项卡
            View tabItem = binding.bottomBar.getItemView(0);
            // Item 0 is the news tab; its click goes to onNewsTabClick, which either refreshes or
            // switches.
            tabRefreshView = new TabRefreshView(tabItem, binding.refreshImage, binding.refreshAnimation);
            ThemeManager.getInstance().observeTheme((LifecycleOwner) getContext(), binding.themeBackground);

            if (tabItem != null) {
                tabItem.setOnClickListener(this::onNewsTabClick);
            }
        }

        setupBenShiPinTab();
    }

    private void initTuiGuang() {
        tuiGuangManager = new TuiGuangManager(getContext());
    }

    /**
     * 本视频Tab点击
     */
    private void onBenShiPinTabClick(View v) {
        // If index 1 is already current and holds a BenShiPinFragment, a submit event is posted.
        // Otherwise setCurrentItem(1) switches tabs, which reaches onTabSelected.
        if (bottomBarManager.getCurrentIndex() == 1) {
            // 若当前为本视频界面，则投稿
            if (bottomBarManager.getFragments().get(bottomBarManager.getCurrentIndex()) instanceof BenShiPinFragment) {
                RxBus.getDefault().post(new BenShiPinSubmitEvent());
            }
        } else {
            binding.bottomBar.setCurrentItem(1);
        }
    }

    /**
     * 底部TabBar内容切换
     */
    private void onTabSelected(BottomBarItem bottomBarItem, int prePosition, int currentPosition) {
        // Reselecting the same position does nothing, so the fragment switch and the events are
        // not repeated.
        if (prePosition == currentPosition) {
            return;
        }

        // 切换显示的Fragment
        bottomBarManager.switchFragment(prePosition, currentPosition);
        // Arriving on news (0) shows the refresh indicator in its top state; any other tab resets
        // it to normal with isHome true.
        if (currentPosition == 0) {
            // 资讯刷新提示
            setTabRefreshEnabled(true);
        } else {
            updateTabRefresh(true);
        }
        // 状态栏重置为不透明
        setStatusBarImmersed(false);
        // Posted on every real tab change.
        RxBus.getDefault().post(new VideoPlayEvent(false));
    }

    /**
     * 资讯TabBar点击事件
     */
    private void onNewsTabClick(View v) {
        // Any exception is printed and swallowed, so a click cannot crash the screen.
        try {
            // 若已选中资讯，则触发刷新，否则切换当前Fragment至资讯
            if (bottomBarManager.getCurrentIndex() == 0 && !tabRefreshView.isRefreshing()) {
                // NewsIndicatorFragment is not in the build yet, so it is matched by class name.
                if (bottomBarManager.getFragments().get(bottomBarManager.getCurrentIndex()).getClass().getName()
                        .equals("cn.com.elrotor.mobile.xhnnews.main.NewsIndicatorFragment")) {
                    RxBus.getDefault().post(new NoAiRefreshEvent());
                }
            } else {
                // This branch is also taken when news is current but still refreshing;
                // setCurrentItem(0) then selects the same position, and onTabSelected returns at
                // once.
                binding.bottomBar.setCurrentItem(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setStatusBarImmersed(boolean immerse) {
        // The status bar is changed only when the isDeepBackground flag is set.
        if(getResources().getBoolean(cn.com.elrotor.loginutil.R.bool.isDeepBackground)) {
            ImmersedStatusbarUtils.init(getActivity(), immerse, false, false);
        }
    }

    private void setTabRefreshEnabled(boolean statusIsTop) {
        // The refresh indicator is shown only while news (index 0) is the current tab.
        if (tabRefreshView != null && bottomBarManager.getCurrentIndex() == 0) {
            tabRefreshView.showRefresh(statusIsTop);
        }
    }


    /**
     * bottomBarManager must be built before the listener, updateTabsLayout and initNewsTab,
     * because each of them reads it.
     */
    private void init() {
        bottomBarManager = new BottomBarManager(getContext(), binding.bottomBar, getChildFragmentManager());
        initHotspot();
        initBottomBarListener();
        updateTabsLayout();
        initNewsTab();
        initTuiGuang();
        initMessageNotify();
    }

    private void initMessageNotify(){
        MessageNotifyManager.INSTANCE.init(getContext());
    }
    @Subscribe
    public void onJumpQXREvent(JumpQXRMEvent jumpQXRMEvent) {
        // Selects tab index 2 through the manager.
        bottomBarManager.selectTab(2);
    }

    @Subscribe
    public void onNewsButtonUpdate(MainActivityBottomItemNewsButtonUpdateEvent updateEvent) {
        // tabRefreshView exists only on the Xinhunan build; elsewhere the event is not for this tab bar.
        if (tabRefreshView == null) {
            return;
        }
        tabRefreshView.onUpdate(updateEvent);
        // An ignored event still reaches tabRefreshView.onUpdate above but leaves the indicator
        // state unchanged.
        if (updateEvent.ignored) {
            return;
        }

        // showRefresh gives the non-top refresh state, and only when news is current; otherwise
        // the indicator goes back to normal with isHome false.
        if (updateEvent.showRefresh) {
            setTabRefreshEnabled(false);
        } else {
            updateTabRefresh(false);
        }
        tabRefreshView.onUpdate(updateEvent);
    }

    @Subscribe
    public void onCloudAppConfigEvent(AppConfigFinishEvent configEvent) {
        // Applies the BenShiPin tab setup again when AppConfigFinishEvent arrives.
        setupBenShiPinTab();
    }

    @Subscribe
    public void onMessageRefreshEvent(MessageRefreshEvent messageRefreshEvent) {
    }

    /**
     * Returns true when the key was consumed. It returns false when the fragment is not added,
     * when the key is not back, or when VideoPlayer reports that it handled the press.
     */
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        if(!isAdded()){
            // fragment未添加时返回false
            return false;
        }
        if (KeyEvent.KEYCODE_BACK == keyCode && !VideoPlayer.getInstance().handleBackPressed()) {
            // 由子Fragment优先处理返回事件
            if (BackHandlerHelper.handleBackPress(this)) {
                return true;
            }

            // 当前视图非新闻，切换当前视图为“新闻”
            if (bottomBarManager.getCurrentIndex() != 0) {
                binding.bottomBar.setCurrentItem(0);
            } else {
                // Example: presses at 10000 and 11500 ms differ by 1500, which is within 2000, so
                // the activity finishes; presses at 10000 and 13000 differ by 3000, so the toast
                // shows again and the time is reset.
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    MyToast.show(BaseApplication.INSTANCE, "再按一次退出" + getContext().getString(cn.com.elrotor.loginutil.R.string.application_name));
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    getActivity().finish();
                }
            }
            return true;
        }
        return false;
    }

    public void selectTab(int index) {
        // Calls before the view exists, with a negative index, or on builds other than sIsXinhunan
        // are ignored.
        if (BaseApplication.sIsXinhunan && index >= 0 && binding != null) {
            binding.bottomBar.setCurrentItem(index);
        }
    }

    // 切换Tab并打开投诉
    public void selectTabFromComplaint(int index) {
        if (BaseApplication.sIsXinhunan && index >= 0 && binding != null) {
            binding.bottomBar.setCurrentItem(index);
            // After switching tabs, starts the complaint flow through XiangWenService with type
            // "xhn".
            VocServiceLoader.load(XiangWenService.class).startComplaintType("xhn", null);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init and the guide run only while the fragment is attached, because both need its
        // context and resources.
        if (isAdded()) {
            init();
            showBenShiPinGuide();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops bus events from reaching the destroyed fragment; then the
        // manager, the location popup and the VideoPlayer singleton are released.
        RxBus.getDefault().unregister(this);
        bottomBarManager.release();
        LocationPromptPopupWindow.getInstance().dismiss();
        VideoPlayer.getInstance().destroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only an index above 0 is used. Example: index 3 with "tousu" true calls
        // selectTabFromComplaint(3). The index is then set to -1, so later resumes do not select
        // the tab again.
        if (getArguments() != null
                && getArguments().containsKey("index")
                && getArguments().getInt("index") > 0) {
            if (getArguments().getBoolean("tousu", false)) {
                selectTabFromComplaint(getArguments().getInt("index", -1));
            } else {
                selectTab(getArguments().getInt("index"));
            }
            getArguments().putInt("index", -1);
        }
        // tuiGuangManager is null until init has run; once it exists, a clipboard check is
        // scheduled on each resume.
        if (tuiGuangManager != null) {
            tuiGuangManager.scheduleClipboardCheck();
        }
        // 更新皮肤
        if (BaseApplication.sIsXinhunan && binding != null) {
            // The bottom bar theme is applied again on each resume.
            AppThemeUtil.applyTheme(binding.bottomBar);
        }

    }

    @Subscribe
    public void onHuodongEvent(HuodongEvent huodongEvent){
        if(hotspotManager != null){
            hotspotManager.refresh();
        }
    }
}
