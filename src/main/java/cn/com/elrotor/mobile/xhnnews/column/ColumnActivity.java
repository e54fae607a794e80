/*
 * Shows one news column screen. init reads the column identifiers from the intent extras and, for
 * a top-level column, loads its subscription record from the local database. loadChannelList then
 * either fetches the child channel list (only when ComposeBaseApplication.isXhnRmt) or goes
 * straight on. Both paths end in showContentFragment, which puts a XiangYingFragment or a
 * news-list fragment into content_fl. The subscribe button flips the record's getNoLogin value (1
 * means subscribed, 0 not subscribed) and saves it through DingyueListModel.saveColumn. On success
 * it posts RxBus events so other screens can refresh.
 */
package cn.com.elrotor.mobile.xhnnews.column;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.com.elrotor.composebase.ComposeBaseApplication;
import cn.com.elrotor.composebase.autoservice.VocServiceLoader;
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver;
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable;
import cn.com.elrotor.composebase.newslist.basenewslist.NewsListParams;
import cn.com.elrotor.composebase.rxbus.RxBus;
import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity;
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils;
import cn.com.elrotor.mobile.base.widget.MyToast;
import cn.com.elrotor.mobile.common.basicdata.channeltag.ChannelTagInstance;
import cn.com.elrotor.mobile.common.basicdata.channeltag.ChannelTagListBean;
import cn.com.elrotor.mobile.common.db.NewsDBHelper;
import cn.com.elrotor.mobile.common.db.tables.Dingyue_list;
import cn.com.elrotor.mobile.common.rxbusevent.DingyueChangeEvent;
import cn.com.elrotor.mobile.common.rxbusevent.JumpColumnEvent;
import cn.com.elrotor.mobile.common.services.SPIInstance;
import cn.com.elrotor.mobile.common.services.newslist.NewsListStringType;
import cn.com.elrotor.mobile.common.services.xiangwen.XiangWenService;
import cn.com.elrotor.mobile.common.utils.Tools;
import cn.com.elrotor.mobile.network.environment.EnvironmentActivity;
import cn.com.elrotor.mobile.network.observerv2.BaseObserver;
import cn.com.elrotor.mobile.network.xhn.XhnRmtApi;
import cn.com.elrotor.mobile.wxhn.statistical.Monitor;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.api.xhnrmt.XhnRmtApiInterface;
import cn.com.elrotor.mobile.xhnnews.column.bean.ChannelChildListBean;
import cn.com.elrotor.mobile.xhnnews.dingyue.DingyueListModel;
import cn.com.elrotor.mobile.xhnnews.xiangying.ui.XiangYingFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class ColumnActivity extends BaseSlideBackActivity implements View.OnClickListener {

    public static final int COLUMN_REQUEST_CODE = 3596;
    /**
     * Takes one of two values depending on whether EnvironmentActivity reports the formal
     * environment, and is fixed once the class is initialized.
     */
    public static final int PRIMARY_REQUEST_CODE = EnvironmentActivity.isFormalEnvironment() ? 31933 : 31739;
    public static final String XHN_2638_ID = "xhn_2638";
    public static final String XHN_2637_ID="xhn_2637";
    public static final String XHN_3_ID="xhn_3";
    public FrameLayout contentLayout;
    public TextView titleView;
    public ImageView subscribeView;
    public TextView openTsView;
    public ImageView backView;
    //父级栏目名称
    public String parentName;
    //父级栏目ID
    public String parentId;
    //子级栏目名称
    public String childName;
    //子级栏目ID
    public String classIds;
    //关联classId
    public String lbo;
    public String openTs;
    //关联聚合栏目ID
    public String juheClassId;
    public String from;
    public String topPic;

    //栏目类型，为空是普通栏目
    public String type;
    //订阅相关
    public Dingyue_list subscription;
    /**
     * When true, init skips the database lookup, so subscription stays null and the subscribe
     * button is hidden.
     */
    public boolean isSecondColumn;

    //选中子栏目的索引
    public int selectedIndex = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_column);
        ImmersedStatusbarUtils.initAfterSetContentViewForActivity(this, true, false, findViewById(R.id.activity_coulumn_content_view));
        titleView = findViewById(R.id.activity_coulumn_title);
        subscribeView = findViewById(R.id.activity_coulumn_subscribe);
        openTsView = findViewById(R.id.open_ts);
        backView = findViewById(R.id.activity_column_back);
        contentLayout = findViewById(R.id.content_fl);
        openTsView.setOnClickListener(this);
        backView.setOnClickListener(this);
        subscribeView.setOnClickListener(this);
        init();
    }

    /**
     * Must run after the views are bound in onCreate, because it fills them and may finish the
     * activity before any loading starts.
     */
    public final void init() {
        // The retry callback re-runs only loadChannelList, so a retry reuses the extras already
        // read below instead of reading the intent again.
        initTips(contentLayout,()->{loadChannelList();});
        showLoading(true);
        classIds = getIntent().getStringExtra("classIds");
        parentId = getIntent().getStringExtra("ParentID");
        parentName = getIntent().getStringExtra("ParentName");
        childName = getIntent().getStringExtra("childName");
        lbo = getIntent().getStringExtra("lbo");
        juheClassId = getIntent().getStringExtra("juhe_classid");
        openTs = getIntent().getStringExtra("open_ts");
        from = getIntent().getStringExtra("from");
        type = getIntent().getStringExtra("type");
        topPic = getIntent().getStringExtra("topPic");
        isSecondColumn = getIntent().getBooleanExtra("isSecondColumn", false);
        // The complaint entry is shown only when an open_ts extra was passed, and onClick hands
        // that same value to XiangWenService.
        if (!TextUtils.isEmpty(openTs)) {
            openTsView.setVisibility(View.VISIBLE);
        }
        // The test reduces to: parentId is non-empty and either isXhnRmt is true or
        // Tools.isValidClassId accepts parentId. For example, with isXhnRmt false, parentId passes
        // only if it is a valid class id.
        if (!TextUtils.isEmpty(parentId) && ((Tools.isValidClassId(parentId) && !ComposeBaseApplication.isXhnRmt)
                || ComposeBaseApplication.isXhnRmt)) {
            if (!isSecondColumn) {
                // A parentId containing a comma holds several ids, so no single subscription
                // record is looked up; subscription stays null and the button stays hidden.
                if (!parentId.contains(",")) {
                    subscription = NewsDBHelper.getDingyue(parentId);
                }
                if (null != subscription) {
                    // The database record overrides the lbo and ParentName values passed in the
                    // intent.
                    lbo = subscription.getLbo();
                    parentName = subscription.getTitle();
                    subscribeView.setVisibility(View.VISIBLE);
                    // Icon choice: flag 1 (a column that must stay subscribed) always shows "on".
                    // Otherwise noLogin 0 shows "off", and any other noLogin value shows "on".
                    if (subscription.getFlag() == 1) {//必须订阅的栏目
                        subscribeView.setImageResource(R.mipmap.ic_subscribe_on);
                    } else if (subscription.getNoLogin() == 0) {
                        subscribeView.setImageResource(R.mipmap.ic_subscribe_off);
                    } else {
                        subscribeView.setImageResource(R.mipmap.ic_subscribe_on);
                    }
                }
            } else {//第二个栏目，去掉订阅按钮
                subscribeView.setVisibility(View.GONE);
            }

        } else {
            // Without a usable parentId, the screen can still load from classIds or juhe_classid.
            // With none of the three it shows a toast and finishes, and the return keeps
            // loadChannelList from running.
            if (!TextUtils.isEmpty(classIds) || !TextUtils.isEmpty(juheClassId)) {
            } else {
                Toast.makeText(mContext, "频道信息有误", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        }
        if (!TextUtils.isEmpty(parentName)) {
            titleView.setText(parentName);
        }
        loadChannelList();
    }

    /**
     * In isXhnRmt mode, requests the children of parentId for the current app id. Success saves
     * them before showing content, while failure shows content without them. Outside that mode, no
     * request is made.
     */
    public final void loadChannelList() {
        if (ComposeBaseApplication.isXhnRmt) {
            XhnRmtApi.getService(XhnRmtApiInterface.class).getChannelChildList(ComposeBaseApplication.application.getAppId(), parentId).subscribe(new BaseObserver(null, new MvvmNetworkObserver<ChannelChildListBean>() {
                @Override
                public void onSuccess(ChannelChildListBean entityWraper, boolean isFromDb) {
                    hideLoading();
                    saveChannelList(entityWraper);
                }

                @Override
                public void onFailure(ResponseThrowable e) {
                    hideLoading();
                    showContentFragment();
                }
            }));
        } else {
            hideLoading();
            showContentFragment();
        }
    }

    /**
     * Maps each child record's id, type, name and url into a ChannelTagListBean.Clas, then stores
     * the list under parentId in ChannelTagInstance. If data is null or empty, nothing is stored
     * and selectedIndex keeps its value, but content is still shown.
     */
    public final void saveChannelList(ChannelChildListBean channelChildListBean) {
        ArrayList<ChannelTagListBean.Clas> channelChildren = new ArrayList<>();
        if (null != channelChildListBean.data && !channelChildListBean.data.isEmpty()) {
            for (int i = 0; i < channelChildListBean.data.size(); i++) {
                ChannelTagListBean.Clas child = new ChannelTagListBean.Clas();
                child.setColumnId(channelChildListBean.data.get(i).id);
                child.setSourceType(channelChildListBean.data.get(i).type);
                child.setTitle(channelChildListBean.data.get(i).name);
                child.setShareUrl(channelChildListBean.data.get(i).url);
                channelChildren.add(child);

                //获取选中栏目索引
                if(child.getTitle().equals(childName)){
                    selectedIndex = i;
                }
            }
            ChannelTagInstance.INSTANCE.putChannelList(parentId, channelChildren);
        }
        showContentFragment();
    }

    public final void showContentFragment() {
        // This may run from a network callback after the activity has closed, so it does nothing
        // without a context or once the activity is destroyed.
        if (null != mContext && !isDestroyed()) {
            Fragment fragment = null;

            //设置newslist的参数
            Bundle bundle = new Bundle();
            // XiangYingFragment is chosen only when no classIds were given, parentId is set, the
            // database record's type equals XIANGYING ignoring case, and isXhnRmt is true. Every
            // other case falls through to the news list.
            if (TextUtils.isEmpty(classIds) && !TextUtils.isEmpty(parentId)) {
                //响应类型的栏目
                Dingyue_list mDbColumn = NewsDBHelper.getDingyue(parentId);
                if (null != mDbColumn &&
                        NewsListStringType.XIANGYING.value.equalsIgnoreCase(mDbColumn.getType())
                        &&
                        ComposeBaseApplication.isXhnRmt
                ) {
                    fragment = new XiangYingFragment();
                }
            }

            if (fragment != null) {
                bundle.putString("classId", parentId);
                bundle.putString("title", parentName);
                bundle.putString("lbo", lbo);
                bundle.putBoolean("show_search", false);
                bundle.putBoolean("goTop", false);
                bundle.putBoolean("isColumnActivity", true);
                fragment.setArguments(bundle);
                FragmentManager fragmentManager = this.getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // replace swaps out any fragment already in content_fl, so repeated calls (for
                // example after a retry) leave a single content fragment.
                transaction.replace(R.id.content_fl, fragment);
                transaction.commit();
            } else {
                NewsListParams params = new NewsListParams();
                params.title = parentName;
                // juhe_classid takes priority and selects the GROUP list. Otherwise the type
                // extra, or NORMAL if it is empty, is used. With classIds "12,13" and parentId
                // "5", classId becomes "" and keyword "12,13". With no classIds, classId is "5"
                // and keyword is null or empty.
                if (!TextUtils.isEmpty(juheClassId)) {
                    params.listId = NewsListStringType.GROUP.value;
                    params.classId = juheClassId;
                }else {
                    if (!TextUtils.isEmpty(type)){
                        params.listId = type;
                        params.classId = TextUtils.isEmpty(classIds)?parentId:"";
                        params.keyword = classIds;
                    }
                    else {
                        params.listId = NewsListStringType.NORMAL.value;//普通分类
                        params.classId = TextUtils.isEmpty(classIds)?parentId:"";
                        params.keyword = classIds;
                    }
                }
                // The column id is taken from lbo, sortOrder from the topPic extra, and shareUrl
                // from the from extra.
                params.columnId = lbo;
                params.sortOrder = topPic;
                params.hasBanner = true;
                params.shareUrl = from;
                params.showHeader = true;
                //传递选中索引
                if (selectedIndex > 0) {
                    params.selectedIndex = selectedIndex;
                }

                fragment = SPIInstance.INSTANCE.getNewsListFragmentService().getFragment(params);
                final FragmentManager fragmentManager_ = this.getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager_.beginTransaction();
                transaction.replace(R.id.content_fl, fragment);
                // commitAllowingStateLoss lets the replace go through even after the activity
                // state has been saved. The cost is that this transaction may be lost if the
                // activity is later restored.
                transaction.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.activity_column_back) {
            finish();
        } else if (viewId == R.id.open_ts) {
            VocServiceLoader.load(XiangWenService.class).startComplaintType(openTs, null);
        } else if (viewId == R.id.activity_coulumn_subscribe) {
            // A flag of 1 means the column must stay subscribed, so the tap only shows a message
            // and nothing is saved.
            if (subscription.getFlag() == 1) {
                //必须订阅
                MyToast.INSTANCE.show(mContext, getString(R.string.dingyue_must));
                return;
            } else {
                //处理去订阅
                if (subscription.getNoLogin() == 0) {
                    subscription.setNoLogin(1);
                } else {
                    subscription.setNoLogin(0);
                }
                int result = DingyueListModel.saveColumn(mContext, subscription);
                if (result == 0) {//订阅操作失败
                    if (subscription.getNoLogin() == 0) {
                        subscription.setNoLogin(1);
                    } else {
                        subscription.setNoLogin(0);
                    }
                    MyToast.INSTANCE.show(mContext, "操作失败");
                } else if (result == 1) {//订阅操作成功
                    // After a successful save, noLogin 0 means the user has just unsubscribed.
                    if (subscription.getNoLogin() == 0) {//取消订阅
                        subscribeView.setImageResource(R.mipmap.ic_subscribe_off);
                        MyToast.INSTANCE.showWithResId(mContext, R.mipmap.icon_unsubscription);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("channel_title", parentName);
                        map.put("channel_id", parentId);
                        Monitor.getInstance().onEvent("news_channel_cancelsubscription", map);
                    } else {
                        subscribeView.setImageResource(R.mipmap.ic_subscribe_on);
                        MyToast.INSTANCE.showWithResId(mContext, R.mipmap.icon_subscription);
                        Monitor.getInstance().onEvent("news_dingyue", Monitor.buildParams(new Pair<>("class_id", parentId),
                                new Pair<>("title", parentName),
                                new Pair<>("from", "column")));
                    }
                    // Posted after both subscribing and unsubscribing, so listeners refresh either
                    // way.
                    DingyueChangeEvent event = new DingyueChangeEvent();
                    RxBus.getDefault().post(event);
                    // Only after subscribing is a JumpColumnEvent posted, carrying this column's
                    // classid.
                    if (subscription.getNoLogin() == 1) {
                        int class_Id = subscription.getClassid();
                        JumpColumnEvent jumpColumnEvent = new JumpColumnEvent();
                        jumpColumnEvent.setColumnId(class_Id);
                        RxBus.getDefault().post(jumpColumnEvent);
                    }
                } else if (result == -1) {//必须订阅
                    MyToast.INSTANCE.show(mContext, getString(R.string.dingyue_must_keep));
                    // Whatever the user tried, the record ends with noLogin 1 and the icon is left
                    // unchanged.
                    subscription.setNoLogin(1);
                }
            }
        }
    }
}
