/*
 * Shows the sub-columns of one class id as swipeable tabs. onCreate reads the extras and binds the
 * views, creates tipsHelper, then calls loadData. loadData asks SubColumnModel for cached rows and
 * starts a request. networkObserver saves fresh results, copies them into subColumns and calls
 * setupTabs, which binds the adapter and tab layout to that same list. tipsHelper shows empty and
 * error states, and its refresh calls loadData again.
 */
package cn.com.elrotor.mobile.xhnnews.column.subcolumn;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver;
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable;
import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity;
import cn.com.elrotor.mobile.base.tips.DefaultTipsHelper;
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils;
import cn.com.elrotor.mobile.base.util.Logcat;
import cn.com.elrotor.mobile.base.widget.MyToast;
import cn.com.elrotor.mobile.base.widget.VocTextView;
import cn.com.elrotor.mobile.common.db.tables.SubColumn;
import cn.com.elrotor.mobile.common.utils.Tools;
import cn.com.elrotor.mobile.common.views.smarttablayout.MySmartTabLayout;
import cn.com.elrotor.mobile.wxhn.statistical.Monitor;
import cn.com.elrotor.mobile.xhnnews.R;

import java.util.ArrayList;
import java.util.List;

public class SubColumnTabActivity extends BaseSlideBackActivity implements View.OnClickListener {

    public ImageView backButton;
    public ImageButton rightButton;
    public VocTextView centerTitle;
    public MySmartTabLayout tabLayout;
    public ViewPager viewPager;
    public String classId;
    public String title;
    /**
     * The adapter receives this same list object, so it is cleared and refilled in place rather
     * than replaced, and the adapter sees the update.
     */
    public ArrayList<SubColumn> subColumns = new ArrayList<>();
    /**
     * Updated by the page listener and used by setupTabs to restore the selected tab after
     * rebinding.
     */
    public int currentPosition = 0;
    public boolean distributeEvenly = false;
    public String indicatorWidth;
    public SubColumnTabAdapter pagerAdapter;
    public SubColumnModel model;
    public DefaultTipsHelper tipsHelper;

    public MvvmNetworkObserver networkObserver = new MvvmNetworkObserver<SubColumnPackage>() {
        @Override
        public void onSuccess(SubColumnPackage subColumnPackage, boolean isFromDb) {
            // Saved before the emptiness check, but saveSubColumns ignores empty lists, so an
            // empty response keeps the previous cache.
            SubColumnModel.saveSubColumns(subColumnPackage.datas);
            // An empty result shows the empty state and leaves the tabs already on screen
            // unchanged.
            if (subColumnPackage.datas.isEmpty()) {
                tipsHelper.showEmpty();
            } else {
                List<SubColumn> newsList = subColumnPackage.datas;
                if (newsList != null && newsList.size() > 0) {
                    subColumns.clear();
                    subColumns.addAll(newsList);
                    setupTabs();
                }
            }
        }

        @Override
        public void onFailure(ResponseThrowable throwable) {
            String message = throwable.getMessage();
            MyToast.INSTANCE.show(mContext, message);
            // Passes true to showError when no tabs have been loaded yet, and false when tabs are
            // already shown.
            if (subColumns.size() == 0) {
                tipsHelper.showError(true, message);
            } else {
                tipsHelper.showError(false, message);
            }
        }
    };

    /**
     * The cached list decides only whether setupTabs runs now: offline with cached rows. Otherwise
     * the display waits for networkObserver.
     */
    public final void loadData() {
        ArrayList<SubColumn> subColumnArrayList = model.loadSubColumns(this, networkObserver, classId);
        if (!Tools.isNetworkConnected(this) && subColumnArrayList.size() > 0) {
            setupTabs();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_column_tab);
        ImmersedStatusbarUtils.initAfterSetContentViewForActivity(this, true, false, findViewById(R.id.top_bar));
        model = new SubColumnModel();
        initView();

        // Created after initView because it wraps viewPager, and before loadData because the
        // observer's callbacks call tipsHelper.
        tipsHelper = new DefaultTipsHelper(this, viewPager, new DefaultTipsHelper.RefreshListener() {
            @Override
            public void callRefresh() {
                loadData();
            }
        });
        loadData();

    }

    /**
     * Each extra is read only if present, so missing ones keep their defaults. classId and title
     * stay null, and distributeEvenly stays false.
     */
    public final void initView() {
        if (getIntent().hasExtra("classid")) {
            classId = getIntent().getStringExtra("classid");
        }
        if (getIntent().hasExtra("title")) {
            title = getIntent().getStringExtra("title");
        }
        if (getIntent().hasExtra("distributeEvenly")) {
            distributeEvenly = getIntent().getBooleanExtra("distributeEvenly", false);
        }
        if (getIntent().hasExtra("indicatorWidth")) {
            indicatorWidth = getIntent().getStringExtra("indicatorWidth");
        }
        backButton = findViewById(R.id.common_left);
        rightButton = findViewById(R.id.common_right);
        centerTitle = findViewById(R.id.common_center);
        if (!TextUtils.isEmpty(title)) {
            centerTitle.setText(title);
        }
        backButton.setOnClickListener(this);

        tabLayout = (MySmartTabLayout) findViewById(R.id.activity_open_government_tabLayout);
        tabLayout.setDistributeEvenly(distributeEvenly);
        viewPager = (ViewPager) findViewById(R.id.open_government_viewpager);

        // Custom Tab
        // Pass the custom tab layout and the id of the custom tab title
        tabLayout.setCustomTabView(R.layout.sub_column_tab_layout, R.id.custom_tab_title);

    }


    /**
     * Does nothing while subColumns is empty. On later calls it notifies the existing adapter and
     * sets it again so the pager and tab strip rebuild their pages and titles.
     */
    public final void setupTabs() {
        if (subColumns != null && subColumns.size() > 0) {
            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
                viewPager.setAdapter(pagerAdapter);
                tabLayout.setViewPager(viewPager);
            } else {
                pagerAdapter = new SubColumnTabAdapter(getSupportFragmentManager(), this, subColumns);
                viewPager.setAdapter(pagerAdapter);
                tabLayout.setViewPager(viewPager);

                // Checked only when the adapter is first created, so a later change in the number
                // of sub-columns does not show or hide the tab bar again.
                if (subColumns.size() <= 1) {
                    findViewById(R.id.tab_layout_id).setVisibility(View.GONE);
                }
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrollStateChanged(int arg0) {
                        Logcat.I("onPageScrollStateChanged:" + arg0 + "---");
                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {
                        Logcat.I("onPageScrolled:" + arg0 + "---" + arg1 + "---" + arg2);
                    }

                    @Override
                    public void onPageSelected(int arg0) {
                        Logcat.I("onPageSelected:" + arg0 + "---");
                        currentPosition = arg0;
                        Monitor.getInstance().onChannelSelected(String.valueOf(subColumns.get(currentPosition).getClass_id()));
                    }
                });
            }
            // Reports the channel at currentPosition on each call, which covers the first tab
            // shown on entry, since onPageSelected fires only on a change.
            if (subColumns != null && currentPosition < subColumns.size() && currentPosition >= 0) {
                //首次进入埋点
                Monitor.getInstance().onChannelSelected(String.valueOf(subColumns.get(currentPosition).getClass_id()));
            }
            // After 100 ms, the pager is restored to currentPosition, clamped to the last index if
            // the list shrank. For example, position 4 with 3 sub-columns selects item 2.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (currentPosition > subColumns.size() - 1) {
                        viewPager.setCurrentItem(subColumns.size() - 1);
                    } else {
                        viewPager.setCurrentItem(currentPosition, false);
                    }
                }
            }, 100);

        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.common_left) {
            finish();
        }
    }
}
