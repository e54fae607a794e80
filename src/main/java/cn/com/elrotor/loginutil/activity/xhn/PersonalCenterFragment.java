/*
 * Runs a personal-center screen as a fragment: it shows login state, avatar, points and days of
 * use, fills two four-column grids of link tiles, and routes taps on its rows and buttons to
 * settings, login, scanning, messages, collections and web pages. onCreateView inflates the layout
 * once, starts a PersonalCenterModel whose sectionListener fills the two grid adapters, wires the
 * views in init() and binds the event bus. onActivityCreated and onResume then call
 * refreshUserView. The user info fetched in onResume is written to the USERINFO preferences by
 * saveUserInfo before the screen is redrawn. Bus events for login, points, messages and profile
 * updates each redraw their part of the screen.
 */
package cn.com.elrotor.loginutil.activity.xhn;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.elrotor.composebase.ComposeBaseApplication;
import cn.com.elrotor.composebase.autoservice.VocServiceLoader;
import cn.com.elrotor.composebase.foreground.ForegroundManager;
import cn.com.elrotor.composebase.mvvm.model.IBaseModelListener;
import cn.com.elrotor.composebase.mvvm.model.MvvmBaseModel;
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver;
import cn.com.elrotor.composebase.mvvm.model.PagingResult;
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable;
import cn.com.elrotor.composebase.network.beans.VocBaseResponse;
import cn.com.elrotor.composebase.rxbus.Subscribe;
import cn.com.elrotor.composebase.utils.GsonUtils;
import cn.com.elrotor.loginutil.LoginUtil;
import cn.com.elrotor.loginutil.R;
import cn.com.elrotor.loginutil.activity.LoginActivity;
import cn.com.elrotor.loginutil.activity.SettingFontSizeActivity;
import cn.com.elrotor.loginutil.activity.UserManagementActivity;
import cn.com.elrotor.loginutil.activity.xhn.views.FunctionView;
import cn.com.elrotor.loginutil.activity.xhn.views.models.FunctionModel;
import cn.com.elrotor.loginutil.api.LoginApi;
import cn.com.elrotor.loginutil.bean.SectionBean;
import cn.com.elrotor.loginutil.bean.SectionData;
import cn.com.elrotor.loginutil.bean.SectionItemData;
import cn.com.elrotor.loginutil.bean.UserInfoPackage;
import cn.com.elrotor.loginutil.model.PersonalCenterModel;
import cn.com.elrotor.loginutil.setting.NewSettingActivity;
import cn.com.elrotor.mobile.base.fragment.BaseFragment;
import cn.com.elrotor.mobile.base.recyclerview.BaseViewHolder;
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils;
import cn.com.elrotor.mobile.base.util.Logcat;
import cn.com.elrotor.mobile.base.widget.MyToast;
import cn.com.elrotor.mobile.base.widget.VocTextView;
import cn.com.elrotor.mobile.common.basicdata.appinfo.AppInfoManager;
import cn.com.elrotor.mobile.common.basicdata.message.UnReadNumInstance;
import cn.com.elrotor.mobile.common.basicdata.usergrow.pointconfig.AppPointsInfo;
import cn.com.elrotor.mobile.common.basicdata.usergrow.pointsinfo.PointsInfoUpdateEvent;
import cn.com.elrotor.mobile.common.basicdata.usergrow.pointsinfo.UserPointsInfo;
import cn.com.elrotor.mobile.common.basicdata.usergrow.todaysign.TodaySign;
import cn.com.elrotor.mobile.common.basicdata.usergrow.todaysign.TodaySignUpdateEvent;
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.common.rxbusevent.LoginEvent;
import cn.com.elrotor.mobile.common.rxbusevent.WordSizeEvent;
import cn.com.elrotor.mobile.common.rxbusevent.message.MessageRefreshEvent;
import cn.com.elrotor.mobile.common.services.IMessageService;
import cn.com.elrotor.mobile.common.services.SPIInstance;
import cn.com.elrotor.mobile.common.services.loginutil.ILoginService;
import cn.com.elrotor.mobile.common.services.loginutil.UpdateInfoEvent;
import cn.com.elrotor.mobile.common.services.newslist.INewsListFragmentService;
import cn.com.elrotor.mobile.common.services.scan.IScanService;
import cn.com.elrotor.mobile.common.utils.CircleTransform;
import cn.com.elrotor.mobile.common.utils.CommonTools;
import cn.com.elrotor.mobile.common.utils.Tools;
import cn.com.elrotor.mobile.common.views.ScrollDisabledRecyclerView;
import cn.com.elrotor.mobile.network.observerv2.BaseObserver;
import cn.com.elrotor.mobile.wxhn.statistical.Monitor;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.github.penfeizhou.animation.loader.AssetStreamLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the click listener for most views that init() finds, so a single onClick
 * dispatches on the tapped view's id.
 */
public class PersonalCenterFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request code that onClick passes to startActivityForResult when a login-gated entry is
     * tapped while the user is logged out.
     */
    public static final int LOGIN_REQUEST_CODE = 10010;
    public static final int PAGE_REQUEST_CODE = 10003;
    /**
     * Loaded once when the fragment is constructed. onResume and onMessageRefresh null-check it
     * before calling showUnreadCount.
     */
    public IMessageService messageService = VocServiceLoader.load(IMessageService.class);
    public SharedPreferences.Editor prefsEditor;
    public String cachedUid;
    public ImageView headImage;
    public ImageView topRightButton;
    public ImageView topSecRightButton;
    public ImageView topLeftButton;
    public TextView titleView;
    /**
     * Set in onCreateView from the "isAct" argument. When true, init() shows the top-left head
     * image as a back arrow, and tapping it finishes the host activity.
     */
    public boolean fromActivity = false;
    public String nickname;
    public TextView loginRegisterButton;
    public ViewFlipper loginFlipper;
    public TextView usernameView;
    public ImageView centerHeadImage;
    public LinearLayout pointsLayout;
    public TextView pointsText;
    public TextView messageNumView;
    public TextView messageRedDotView;
    public TextView loginTipView;
    public ViewFlipper signFlipper;
    public ILoginService loginService = VocServiceLoader.load(ILoginService.class);
    public ImageView pointsTaskImage;
    public VocTextView useDaysView;
    public VocTextView icpView;
    public VocTextView xukezhengNumView;
    public LinearLayout myCollectionLayout;
    public LinearLayout myMessageLayout;
    public LinearLayout focusLayout;
    public LinearLayout commentLayout;
    public IScanService scanService = VocServiceLoader.load(IScanService.class);
    public ScrollDisabledRecyclerView functionRecyclerView;
    public ScrollDisabledRecyclerView serviceRecyclerView;
    /**
     * Field initializers build both adapters over empty model lists, so each grid reports zero
     * items until sectionListener or loadLocalSections swaps in data. These initializers run
     * before the constructor body, as does the sectionListener initializer further down, so
     * onCreateView always finds them set.
     */
    public ServiceRecyclerAdapter functionAdapter = new ServiceRecyclerAdapter(buildFunctionModels(new ArrayList<SectionItemData>()));
    public ServiceRecyclerAdapter serviceAdapter = new ServiceRecyclerAdapter(buildServiceModels(new ArrayList<SectionItemData>()));

    public PersonalCenterModel model;
    /**
     * Receives the result of the LoginApi.getUserInfo call made in onResume. Both callbacks close
     * the custom dialog once the result is handled.
     */
    public MvvmNetworkObserver<UserInfoPackage> userInfoObserver = new MvvmNetworkObserver<UserInfoPackage>() {

        @Override
        public void onFailure(ResponseThrowable responseThrowable) {
            // Code 20001 is the only failure that also redraws the user area. Any other failure
            // just closes the dialog and leaves the screen as it was.
            if (responseThrowable.code == 20001) {
                PersonalCenterFragment.refreshUserViewFor(PersonalCenterFragment.this);
            }
            PersonalCenterFragment.this.dismissCustomDialog();
        }

        @Override
        public void onSuccess(UserInfoPackage userInfoPackage, boolean z) {
            // The data is saved before the redraw because refreshUserView reads nickname, photo
            // and regtime back through SharedPreferencesTools rather than from this package.
            PersonalCenterFragment.saveUserInfo(userInfoPackage);
            PersonalCenterFragment.this.refreshUserView();
            PersonalCenterFragment.this.dismissCustomDialog();
        }
    };

    public PersonalCenterFragment() {
    }

    /**
     * Static pass-throughs to the instance builders, which let code holding only a fragment
     * reference build the grid models.
     */
    public static ArrayList buildServiceModelsFor(PersonalCenterFragment personalCenterFragment, List<SectionItemData> list) {
        return personalCenterFragment.buildServiceModels(list);
    }

    public static ArrayList buildFunctionModelsFor(PersonalCenterFragment personalCenterFragment, List<SectionItemData> list) {
        return personalCenterFragment.buildFunctionModels(list);
    }

    public static void refreshUserViewFor(PersonalCenterFragment personalCenterFragment) {
        personalCenterFragment.refreshUserView();
    }

    /**
     * Copies ten profile fields into the "USERINFO" preferences file of the application context,
     * in private mode (0). It does nothing when the package carries no data, so the previously
     * stored values stay. A null field is stored through putString as given.
     */
    public static void saveUserInfo(UserInfoPackage userInfoPackage) {
        if (userInfoPackage.data != null) {
            SharedPreferences.Editor edit = ComposeBaseApplication.instance.getSharedPreferences("USERINFO", 0).edit();
            edit.putString("uid", userInfoPackage.data.uid);
            edit.putString("nickname", userInfoPackage.data.nickname);
            edit.putString("uname", userInfoPackage.data.uname);
            edit.putString("mobile", userInfoPackage.data.mobile);
            edit.putString("photo", userInfoPackage.data.photo);
            edit.putString("dateline", userInfoPackage.data.dateline);
            edit.putString("qq", userInfoPackage.data.qq);
            edit.putString("wechat", userInfoPackage.data.wechat);
            edit.putString("sina", userInfoPackage.data.sina);
            edit.putString("regtime", userInfoPackage.data.regtime);
            // commit() writes synchronously on the calling thread, so the values are on disk
            // before onSuccess goes on to refreshUserView. Its boolean result is ignored.
            edit.commit();
        }
    }

    /**
     * Maps each SectionItemData to a FunctionModel, copying title, icon, url and subtitle and
     * attaching a click listener that opens that url. An empty list yields an empty ArrayList.
     */
    public final ArrayList<FunctionModel> buildServiceModels(List<SectionItemData> list) {
        ArrayList<FunctionModel> arrayList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            FunctionModel model = new FunctionModel();
            model.title = list.get(i).title;
            model.icon = list.get(i).icon;
            String str = list.get(i).url;
            model.url = str;
            // The listener captures this item's url string when the model is built, so the tile
            // keeps opening this address even if model.url is later reassigned.
            model.clickListener = new openUrlClick(str);
            model.subtitle = list.get(i).subtitle;
            arrayList.add(model);
        }
        return arrayList;
    }

    @TargetApi(14)
    public void onWordSizeChanged(int size) {
    }

    /**
     * Same mapping as buildServiceModels. It feeds the function grid, which the first section of
     * the response fills, while the service grid takes the second section.
     */
    public final ArrayList<FunctionModel> buildFunctionModels(List<SectionItemData> list) {
        ArrayList<FunctionModel> arrayList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            FunctionModel model = new FunctionModel();
            model.title = list.get(i).title;
            model.icon = list.get(i).icon;
            String str = list.get(i).url;
            model.url = str;
            model.clickListener = new openUrlClick(str);
            model.subtitle = list.get(i).subtitle;
            arrayList.add(model);
        }
        return arrayList;
    }


    /**
     * Each call looks both grids up again, gives each a fresh four-column GridLayoutManager and
     * sets its adapter. A layout that lacks either id simply skips that grid.
     */
    public final void initRecyclerViews() {
        functionRecyclerView = findViewById(R.id.function_recyclerview);
        if (functionRecyclerView != null) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
            functionRecyclerView.setLayoutManager(gridLayoutManager);
            functionRecyclerView.setAdapter(functionAdapter);
        }
        serviceRecyclerView = findViewById(R.id.service_recyclerview);
        if (serviceRecyclerView != null) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
            serviceRecyclerView.setLayoutManager(gridLayoutManager);
            serviceRecyclerView.setAdapter(serviceAdapter);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When the view was not created, neither the status bar setup nor refreshUserView runs,
        // because both need views from contentView.
        if (contentView != null) {
            ImmersedStatusbarUtils.initAfterSetContentViewForActivity(getActivity(), true, false, contentView.findViewById(R.id.top_bar));
            refreshUserView();
        }
    }

    /**
     * On a logout event, LoginUtil.onLogout runs first and the user area is redrawn afterwards. A
     * login event only redraws.
     */
    @Subscribe
    public void onLoginEvent(LoginEvent loginEvent) {
        if (!loginEvent.isLogin) {
            LoginUtil.onLogout();
        }
        refreshUserView();
    }

    @Subscribe
    public void onWordSizeEvent(WordSizeEvent wordSizeEvent) {
        onWordSizeChanged(wordSizeEvent.size);
    }

    /**
     * Redraws the unread message count and red dot in the two views that init() found.
     */
    @Subscribe
    public void onMessageRefresh(MessageRefreshEvent messageRefreshEvent) {
        if (messageService != null) {
            messageService.showUnreadCount(getContext(), messageNumView, messageRedDotView);
        }
    }

    @Subscribe
    public void onTodaySignUpdate(TodaySignUpdateEvent todaySignUpdateEvent) {
        refreshSignState();
    }

    /**
     * Redraws only when the event reports that a refresh is needed.
     */
    @Subscribe
    public void onUpdateInfo(UpdateInfoEvent updateInfoEvent) {
        if (updateInfoEvent.needRefresh()) {
            refreshUserView();
        }
    }

    /**
     * Shows the points row only when points are enabled app-wide and the user is logged in. It
     * never hides the row; refreshUserView does that on logout.
     */
    @Subscribe
    public void onPointsInfoUpdate(PointsInfoUpdateEvent pointsInfoUpdateEvent) {
        if (AppInfoManager.instance.isPointsVisible() && SharedPreferencesTools.isLoggedIn()) {
            this.pointsLayout.setVisibility(View.VISIBLE);
            // A negative points value is shown as zero. For example, if the points name is "P", 25
            // points reads "P25" and -1 reads "P0".
            if (UserPointsInfo.INSTANCE.getPoints() >= 0) {
                this.pointsText.setText(AppPointsInfo.INSTANCE.getPointsName() + UserPointsInfo.INSTANCE.getPoints());
            } else {
                this.pointsText.setText(AppPointsInfo.INSTANCE.getPointsName() + "0");
            }
            this.pointsLayout.setOnClickListener(this);
        }
        // Runs even when the points row stays hidden, so every points event also resets both
        // grids' layout managers and adapters.
        initRecyclerViews();
    }

    /**
     * Looks up and wires the views of contentView. It must run before refreshUserView, which uses
     * titleView, loginFlipper, centerHeadImage and useDaysView; onCreateView calls it before the
     * lifecycle callbacks that redraw the user area.
     */
    public final void init() {
        if (this.contentView.findViewById(R.id.user_manager_layout) != null) {
            this.contentView.findViewById(R.id.user_manager_layout).setOnClickListener(this);
        }
        if (this.contentView.findViewById(R.id.font_set_layout) != null) {
            this.contentView.findViewById(R.id.font_set_layout).setOnClickListener(this);
        }
        if (this.contentView.findViewById(R.id.user_feedback_layout) != null) {
            this.contentView.findViewById(R.id.user_feedback_layout).setOnClickListener(this);
        }
        if (this.contentView.findViewById(R.id.helping_center_layout) != null) {
            this.contentView.findViewById(R.id.helping_center_layout).setOnClickListener(this);
        }
        this.titleView = (TextView) this.contentView.findViewById(R.id.top_title_view);
        if (this.titleView != null) {
            this.titleView.setText("个人中心");
            this.titleView.setTextColor(getResources().getColor(R.color.white));
        }
        this.headImage = (ImageView) this.contentView.findViewById(R.id.common_user_head_iv);
        if (this.headImage != null) {
            // The head image is kept INVISIBLE rather than GONE when the fragment is embedded,
            // which keeps its space in the top bar.
            if (!this.fromActivity) {
                this.headImage.setVisibility(View.INVISIBLE);
            } else {
                this.headImage.setVisibility(View.VISIBLE);
                this.headImage.setOnClickListener(this);
                this.headImage.setImageResource(R.drawable.ic_pc_back_arrow);
            }
        }
        this.topRightButton = (ImageView) this.contentView.findViewById(R.id.top_right_btn);
        if (this.topRightButton != null) {
            this.topRightButton.setVisibility(View.VISIBLE);
            this.topRightButton.setOnClickListener(this);
        }
        this.topSecRightButton = (ImageView) this.contentView.findViewById(R.id.top_sec_right_btn);
        if (this.topSecRightButton != null) {
            this.topSecRightButton.setVisibility(View.VISIBLE);
            this.topSecRightButton.setOnClickListener(this);
        }
        this.loginFlipper = (ViewFlipper) this.contentView.findViewById(R.id.vf_login_layout);
        this.loginRegisterButton = (TextView) this.contentView.findViewById(R.id.btn_login_register);
        if (this.loginRegisterButton != null) {
            this.loginRegisterButton.setOnClickListener(this);
        }
        this.usernameView = (TextView) this.contentView.findViewById(R.id.pc_username);
        if (this.usernameView != null) {
            this.usernameView.setOnClickListener(this);
        }
        this.centerHeadImage = (ImageView) this.contentView.findViewById(R.id.center_head_img);
        if (this.centerHeadImage != null) {
            this.centerHeadImage.setOnClickListener(this);
        }
        this.pointsLayout = (LinearLayout) this.contentView.findViewById(R.id.jifen_layout);
        // The points row is shown here whenever points are enabled, even when logged out. The next
        // block only fills in its text for a logged-in user.
        if (this.pointsLayout != null && AppInfoManager.instance.isPointsVisible()) {
            this.pointsLayout.setVisibility(View.VISIBLE);
            this.pointsLayout.setOnClickListener(this);
        }
        this.pointsText = (TextView) this.contentView.findViewById(R.id.jifen_tv);
        if (this.pointsText != null && AppInfoManager.instance.isPointsVisible() && SharedPreferencesTools.isLoggedIn()) {
            this.pointsLayout.setVisibility(View.VISIBLE);
            if (UserPointsInfo.INSTANCE.getPoints() >= 0) {
                this.pointsText.setText(AppPointsInfo.INSTANCE.getPointsName() + UserPointsInfo.INSTANCE.getPoints());
            } else {
                this.pointsText.setText(AppPointsInfo.INSTANCE.getPointsName() + "0");
            }
            this.pointsLayout.setOnClickListener(this);
        }
        this.loginTipView = (TextView) this.contentView.findViewById(R.id.login_tishi_tv);
        if (this.loginTipView != null) {
            this.loginTipView.setOnClickListener(this);
        }
        this.signFlipper = (ViewFlipper) this.contentView.findViewById(R.id.sign_vf);
        if (this.signFlipper != null) {
            this.signFlipper.setOnClickListener(this);
        }
        this.pointsTaskImage = (ImageView) this.contentView.findViewById(R.id.im_jifenrenwu);
        if (pointsTaskImage != null) {
            // Loads the task icon as an animated PNG from the assets file named here, not from a
            // drawable resource.
            AssetStreamLoader loader = new AssetStreamLoader(this.getContext(), "ic_jifenrenwu.png");
            APNGDrawable drawable = new APNGDrawable(loader);
            pointsTaskImage.setImageDrawable(drawable);

            this.pointsTaskImage.setOnClickListener(this);
        }
        messageNumView = (TextView) this.contentView.findViewById(R.id.message_num);
        messageRedDotView = (TextView) this.contentView.findViewById(R.id.message_red_dot);

        useDaysView = (VocTextView) this.contentView.findViewById(R.id.tv_use_days);
        xukezhengNumView = (VocTextView) this.contentView.findViewById(R.id.tv_xukezheng_num);
        if (xukezhengNumView != null) {
            xukezhengNumView.setOnClickListener(this);
        }
        myCollectionLayout = (LinearLayout) this.contentView.findViewById(R.id.my_collection_layout);
        if (myCollectionLayout != null) {
            myCollectionLayout.setOnClickListener(this);
        }
        myMessageLayout = (LinearLayout) this.contentView.findViewById(R.id.pc_my_message);
        if (myMessageLayout != null) {
            myMessageLayout.setOnClickListener(this);
        }
        focusLayout = (LinearLayout) this.contentView.findViewById(R.id.pc_focus);
        focusLayout.setOnClickListener(this);
        commentLayout = (LinearLayout) this.contentView.findViewById(R.id.pc_comment_layout);
        if (commentLayout != null) {
            commentLayout.setOnClickListener(this);
        }

        useDaysView = (VocTextView) this.contentView.findViewById(R.id.tv_use_days);
        icpView = (VocTextView) this.contentView.findViewById(R.id.tv_icp);
        if (icpView != null){
            // The registration-number text comes from a string resource read through the
            // application context.
            icpView.setText(ComposeBaseApplication.instance.getResources().getString(R.string.ICP_NUM));
        }
    }

    /**
     * Dispatches on the tapped view's id. Login-gated entries either open the target page or start
     * LoginActivity for a result. Web entries pass a URL to SPIInstance.umengService. Some
     * branches also log a Monitor event.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.common_user_head_iv) {
            getActivity().finish();
        } else if (id == R.id.privacy_layout) {
            // The policy address is a string resource with the application's getUrlParams()
            // appended directly, with no separator added here.
            SPIInstance.umengService
                    .openUrl(ComposeBaseApplication.instance, ComposeBaseApplication.instance.getResources().getString(R.string.xhn_privacy_policy) + ComposeBaseApplication.instance.getUrlParams());
        } else if (id == R.id.user_agreement_layout) {
            SPIInstance.umengService
                    .openUrlWithTitle(ComposeBaseApplication.instance, ComposeBaseApplication.instance.getResources().getString(R.string.xhn_user_agreement_url) + ComposeBaseApplication.instance.getUrlParams(), "用户协议");
        } else if (id == R.id.top_left_btn) {
        } else if (id == R.id.top_right_btn) {
            startActivity(new Intent(getActivity(), NewSettingActivity.class));
            Monitor.getInstance().onEvent("personal_setting");
        } else if (R.id.top_sec_right_btn == id) {
            scanService.startScan(getContext(), false);
        } else if (id == R.id.center_head_img || id == R.id.pc_username || id == R.id.login_tishi_tv || id == R.id.btn_login_register) {
            if (SharedPreferencesTools.isLoggedIn()) {
                Monitor.getInstance().onEventWithParams("personal_user", Monitor.buildParams(new Pair<>("user_id", SharedPreferencesTools.getUserInfoValue("uid"))));
                startActivity(new Intent(getActivity(), PersonalHomePageActivity.class));
            } else {
                Intent it = new Intent(getActivity(), LoginActivity.class);
                // LoginActivity is started with isCallBack set to true and LOGIN_REQUEST_CODE, so
                // the result returns to this fragment.
                it.putExtra("isCallBack", true);
                startActivityForResult(it, LOGIN_REQUEST_CODE);
            }
        } else if (id == R.id.user_manager_layout) {
            if (SharedPreferencesTools.isLoggedIn()) {
                Monitor.getInstance().onEventWithParams("personal_user", Monitor.buildParams(new Pair<>("user_id", SharedPreferencesTools.getUserInfoValue("uid"))));
                startActivity(new Intent(getActivity(), UserManagementActivity.class));
            } else {
                Intent it = new Intent(getActivity(), LoginActivity.class);
                it.putExtra("isCallBack", true);
                startActivityForResult(it, LOGIN_REQUEST_CODE);
            }
        } else if (id == R.id.jifen_tv || id == R.id.jifen_layout) {
            // Nothing happens unless app data exists and provides a non-empty points detail URL.
            if (AppInfoManager.data != null && !TextUtils.isEmpty(AppInfoManager.data.getPointsDetailUrl())) {
                SPIInstance.umengService
                        .openUrl(ComposeBaseApplication.instance, AppInfoManager.data.getPointsDetailUrl());
            }

        } else if (id == R.id.sign_vf || id == R.id.im_jifenrenwu) {
            if (AppInfoManager.data != null && !TextUtils.isEmpty(AppInfoManager.data.getPointsUrl())) {
                SPIInstance.umengService
                        .openUrl(ComposeBaseApplication.instance, AppInfoManager.data.getPointsUrl());
            }
        } else if (id == R.id.pc_my_message) {
            if (messageService != null) {
                messageService.openMessageCenter();
            }
            Monitor.getInstance().onEvent("personal_center_mymessage");
        } else if (id == R.id.pc_focus) {//查看关注列表
            if (SharedPreferencesTools.isLoggedIn()) {
                // When logged in, the application-wide flag chooses which service opens the follow
                // list. When logged out, login starts with LOGIN_REQUEST_CODE.
                if (ComposeBaseApplication.useLoginFocusPage) {
                    loginService.openFocusList(getContext());
                } else {
                    SPIInstance.newsListFragmentService.openFocusList();
                }
            } else {
                Intent it = new Intent(getActivity(), LoginActivity.class);
                it.putExtra("isCallBack", true);
                startActivityForResult(it, LOGIN_REQUEST_CODE);
            }
        } else if (id == R.id.my_collection_layout) {
            // Unlike the other gated entries, a logged-out tap here shows a toast and calls
            // loginService.gotoLogin, so no LOGIN_REQUEST_CODE result comes back.
            if (SharedPreferencesTools.isLoggedIn()) {
                VocServiceLoader.load(INewsListFragmentService.class).openCollection();
            } else {
                MyToast.INSTANCE.show(ComposeBaseApplication.instance, "您还未登录,请先登录");
                loginService.gotoLogin(getContext());
            }
        } else if (id == R.id.pc_comment_layout) {//查看个人评论列表
            // Not login-gated. The comment list opens on the activity that ForegroundManager
            // reports as current, not on getActivity().
            SPIInstance.commonService
                    .openMyComments(ForegroundManager.INSTANCE.getCurrentActivity());
        } else if (id == R.id.user_feedback_layout) {
            SPIInstance.umengService
                    .openUrlWithTitle(ComposeBaseApplication.instance, "https://feedback.example/feedback/", "意见反馈");
            Monitor.getInstance().onEvent("personal_center_feedback");
        } else if (id == R.id.font_set_layout) {
            startActivity(new Intent(getActivity(), SettingFontSizeActivity.class));
        } else if (id == R.id.helping_center_layout) {
            SPIInstance.umengService
                    .openUrlWithTitle(ComposeBaseApplication.instance, "https://help.example/topic/mobile/", "用户帮助协议");
        } else if (id == R.id.tv_xukezheng_num) {
            // The address is a string resource with getUrlParams() appended, opened with the same
            // title as the help entry.
            String url = ComposeBaseApplication.instance.getResources().getString(R.string.XUKEZHENG_NUM_URL) + ComposeBaseApplication.instance.getUrlParams();
            SPIInstance.umengService
                    .openUrlWithTitle(ComposeBaseApplication.instance, url, "用户帮助协议");
        }
        // Runs after every branch, including ids that match no branch.
        CommonTools.handleClickedView(v);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        nickname = SharedPreferencesTools.getUserInfoValue("nickname");
        // The layout is inflated only once per fragment instance. On later calls the cached
        // contentView is reused and detached from its old parent below, since a view can have only
        // one parent.
        if (this.contentView == null) {
            this.contentView = inflater.inflate(R.layout.fragment_xhn_personal_center, container, false);
        }
        Bundle args = this.getArguments();
        // getArguments() is used without a null check, so the fragment expects to be created with
        // an arguments Bundle. A missing "isAct" key defaults to false.
        this.fromActivity = args.getBoolean("isAct", false);
        ViewGroup parent = (ViewGroup) this.contentView.getParent();
        if (parent != null) {
            parent.removeView(this.contentView);
        }
        List<SectionBean> data = new ArrayList<>();
        // The model reports through sectionListener. The grids are bound right after, so data that
        // arrives later shows up through the adapters' notifyDataSetChanged calls.
        model = new PersonalCenterModel(sectionListener);
        model.load();
        initRecyclerViews();
        init();
        // Event-bus binding comes last, after the views are wired, so @Subscribe handlers that
        // touch pointsLayout or the message views run against initialized fields.
        bindRxBus();
        return this.contentView;
    }

    /**
     * Applies the loaded section list to the two grids. Only the first SectionBean is used: its
     * first section fills the function grid and its second fills the service grid.
     */
    public IBaseModelListener<List<SectionBean>> sectionListener = new IBaseModelListener<List<SectionBean>>() {
        @Override
        public void onLoadFinish(@Nullable MvvmBaseModel<?, ?> model, @Nullable List<SectionBean> response, @Nullable PagingResult... pagingResults) {
            Logcat.D("PersonalSection", GsonUtils.toJson(response));
            if (response == null || response.isEmpty())
                return;
            SectionBean bean = response.get(0);
            if (bean == null) {
                return;
            }
            // If the first section is missing or has no items, the method returns before the
            // second section is read, so the service grid also keeps its previous items.
            if (bean.sections == null || bean.sections.size() < 1 || bean.sections.get(0) == null
                    || bean.sections.get(0).items == null || bean.sections.get(0).items.isEmpty())
                return;
            TextView textView = findViewById(R.id.tv_function_section);
            if (textView != null) {
                // A section title replaces the layout's heading only when it is non-empty;
                // otherwise the layout's default text stays.
                if (!TextUtils.isEmpty(bean.sections.get(0).title)) {
                    textView.setText(bean.sections.get(0).title);
                }
            }
            // updateItems only swaps the list reference, so notifyDataSetChanged must follow or
            // the grid keeps drawing the old row count.
            functionAdapter.updateItems(buildFunctionModels(bean.sections.get(0).items));
            functionAdapter.notifyDataSetChanged();
            // A response with one section updates only the function grid.
            if (bean.sections.size() < 2) {
                return;
            }
            if (bean.sections.get(1) != null && bean.sections.get(1).items != null && !bean.sections.get(1).items.isEmpty()) {
                TextView textView1 = findViewById(R.id.tv_service_section);
                if (textView1 != null) {
                    if (!TextUtils.isEmpty(bean.sections.get(1).title)) {
                        textView1.setText(bean.sections.get(1).title);
                    }
                }
                serviceAdapter.updateItems(buildServiceModels(bean.sections.get(1).items));
                serviceAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onLoadFail(MvvmBaseModel model, VocBaseResponse response, PagingResult... pagingResults) {

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // LoginUtil.release() runs after the superclass teardown each time this fragment is
        // destroyed.
        LoginUtil.release();
    }

    /**
     * Each time the fragment resumes, it redraws the unread count, fetches the user info again and
     * asks the sign, points and unread singletons to refresh. Their updates come back through the
     * bus handlers above.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (messageService != null) {
            messageService.showUnreadCount(getContext(), this.messageNumView, this.messageRedDotView);
        }
        // The observer is wrapped in a BaseObserver with null as the first argument and
        // userInfoObserver handling the result.
        LoginApi.getUserInfo(new BaseObserver<>(null, userInfoObserver));
        TodaySign.INSTANCE.refresh();
        UserPointsInfo.INSTANCE.refresh();
        UnReadNumInstance.INSTANCE.refresh();
    }

    public void refreshSignState() {
    }

    /**
     * Redraws the user area from the stored profile. It does nothing while the fragment has no
     * context, so callbacks that arrive after detachment are ignored.
     */
    public final void refreshUserView() {
        if (getContext() != null) {
            // The logged-in view is used only when the login flag is set and
            // Tools.isUserInfoValid() agrees. Otherwise the logged-out view is shown even if the
            // flag is set.
            if (SharedPreferencesTools.isLoggedIn() && Tools.isUserInfoValid()) {
                String userInfoValue = SharedPreferencesTools.getUserInfoValue("photo");
                this.titleView.setVisibility(View.INVISIBLE);
                if (this.usernameView != null) {
                    this.usernameView.setText(SharedPreferencesTools.getUserInfoValue("nickname"));
                }
                if (this.pointsLayout != null) {
                    // With points disabled, the row is hidden and its text cleared, so stale
                    // points do not reappear if the row is shown again.
                    if (AppInfoManager.instance.isPointsVisible()) {
                        this.pointsLayout.setVisibility(View.VISIBLE);
                    } else {
                        this.pointsLayout.setVisibility(View.GONE);
                        this.pointsText.setText("");
                    }
                }
                if (this.loginTipView != null) {
                    this.loginTipView.setVisibility(View.GONE);
                }
                if (this.centerHeadImage != null) {
                    // The request options apply a CircleTransform so the avatar is drawn round.
                    // The stored photo value is loaded as given by Glide.
                    RequestOptions priority = new RequestOptions()
                            .y0(R.mipmap.icon_personal)
                            .x(R.mipmap.icon_personal)
                            .T0(new CircleTransform(getContext()));

                    Glide.with(getContext())
                            .load(userInfoValue)
                            .apply(priority)
                            .into(this.centerHeadImage);
                }
                this.refreshSignState();
                // Child index 1 of the login flipper is the logged-in layout and index 0 the
                // logged-out one, as the two branches use them.
                this.loginFlipper.setDisplayedChild(1);
                this.useDaysView.setText("新湖南已陪伴你" + daysSince(SharedPreferencesTools.getUserInfoValue("regtime")) + "天");
                this.useDaysView.setVisibility(View.VISIBLE);
            } else {
                this.loginFlipper.setDisplayedChild(0);
                this.titleView.setVisibility(View.INVISIBLE);
                this.centerHeadImage.setImageResource(R.mipmap.pc_default_head);
                if (this.usernameView != null) {
                    this.usernameView.setText("未登录");
                }
                if (this.pointsLayout != null) {
                    this.pointsLayout.setVisibility(View.GONE);
                    this.pointsText.setText("");
                }
                if (this.loginTipView != null) {
                    this.loginTipView.setVisibility(View.VISIBLE);
                }
                this.useDaysView.setVisibility(View.GONE);
            }
            // Sets the function grid's adapter again at the end of every redraw, in both branches.
            functionRecyclerView.setAdapter(functionAdapter);
        }
    }

    // regtime is given in epoch seconds
    public final String daysSince(String regtime) {
        // Whole days between regtime in seconds and the current time in seconds, rounded down by
        // integer division. For example, regtime "1000000" and a current time of 1086400 seconds
        // gives 86400/60/60/24 = 1, so "1". An empty or null value gives "0", and a non-numeric
        // one makes Long.parseLong throw NumberFormatException.
        long days = 0;
        if (!TextUtils.isEmpty(regtime)) {
            long millTime = Long.parseLong(regtime);
            long nowMillTime = System.currentTimeMillis() / 1000;
            days = (nowMillTime - millTime) / 60 / 60 / 24;
        }
        return days + "";
    }

    /**
     * Fills the grids from a JSON string resource holding a single SectionBean, with the same
     * section rules as sectionListener. Unlike sectionListener, it leaves the section headings
     * unchanged.
     */
    public final void loadLocalSections() {
        SectionBean sectionBean = GsonUtils.fromJson(ComposeBaseApplication.instance.getResources()
                .getString(R.string.personal_section_local), SectionBean.class);
        if (sectionBean == null)
            return;
        if (sectionBean.sections == null || sectionBean.sections.size() < 1 || sectionBean.sections.get(0) == null
                || sectionBean.sections.get(0).items == null || sectionBean.sections.get(0).items.isEmpty())
            return;
        this.functionAdapter.updateItems(buildFunctionModels(sectionBean.sections.get(0).items));
        functionAdapter.notifyDataSetChanged();
        if (sectionBean.sections.size() < 2) {
            return;
        }
        if (sectionBean.sections.get(1) != null && sectionBean.sections.get(1).items != null && !sectionBean.sections.get(1).items.isEmpty()) {
            this.serviceAdapter.updateItems(buildServiceModels(sectionBean.sections.get(1).items));
            serviceAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Grid adapter shared by both grids. Every cell is a FunctionView bound to one FunctionModel,
     * and the view type is ignored.
     */
    public class ServiceRecyclerAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        public ArrayList<FunctionModel> items;

        public ServiceRecyclerAdapter(ArrayList<FunctionModel> list) {
            this.items = list;
            notifyDataSetChanged();
        }

        /**
         * Replaces the list without notifying; callers call notifyDataSetChanged themselves.
         */
        public void updateItems(ArrayList<FunctionModel> list) {
            this.items = list;
        }

        @Override
        @NonNull
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            FunctionView functionView = new FunctionView(viewGroup.getContext());
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            functionView.setLayoutParams(layoutParams);
            return new BaseViewHolder(functionView);
        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder baseViewHolder, int i) {
            // The position indexes straight into items, which getItemCount keeps within range.
            baseViewHolder.bind(this.items.get(i));
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items, so an adapter without data draws an empty grid
            // rather than failing.
            if (items != null && items.size() > 0) {
                return items.size();
            } else {
                return 0;
            }
        }
    }

    /**
     * Click listener bound to one tile's URL, which buildFunctionModels and buildServiceModels
     * capture at build time.
     */
    public class openUrlClick implements View.OnClickListener {
        public String url;

        public openUrlClick(String str) {
            url = str;
        }

        @Override
        public void onClick(View v) {
            // The stored URL, null included, is passed unchanged to openUrl on
            // SPIInstance.umengService, together with the application instance rather than the
            // clicked view's context.
            SPIInstance.umengService
                    .openUrl(ComposeBaseApplication.instance, url);
        }
    }
}
