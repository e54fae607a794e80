/*
 * Supplies the ViewPager's pages and tab titles from a list of Dingyue_list columns, one page per
 * column in list order. A few classids, gated by resource values, get dedicated fragments that
 * receive the position and tabTag in their arguments. Every other column gets a news list fragment
 * from the routed service, built from its title, classid and lbo. FragmentStatePagerAdapter
 * creates, saves and restores the fragments.
 */
package cn.com.elrotor.mobile.xhnnews.dingyue;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.elrotor.mobile.base.route.RouteServiceManager;
import cn.com.elrotor.mobile.common.db.tables.Dingyue_list;
import cn.com.elrotor.mobile.common.router.newslist.INewsListFragmentService;
import cn.com.elrotor.mobile.common.router.newslist.NewsListParams;
import cn.com.elrotor.mobile.common.router.newslist.NewsListType;
import cn.com.elrotor.mobile.xhnmedia.benshipin.benke.home.BenKeHomeFragment;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.column.ColumnActivity;
import cn.com.elrotor.mobile.xhnnews.xhnh.ui.XinHuNanHaoFragment;
import cn.com.elrotor.mobile.xhnnews.xiangying.ui.XiangYingFragment;

import java.util.ArrayList;

public class NewsIndicatorAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Dingyue_list> dingyueList = new ArrayList<>();
    private Context context;
    private String tabTag;

    public NewsIndicatorAdapter(Context paramContext, FragmentManager paramFragmentManager, ArrayList<Dingyue_list> dingyueList, String tabTag) {
        // Behavior 1 is BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the visible page is
        // resumed.
        super(paramFragmentManager, 1);
        this.context = paramContext;
        // The caller's list is kept by reference, so later changes to it show in getCount and
        // getPageTitle.
        this.dingyueList = dingyueList;
        this.tabTag = tabTag;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment localObject = null;
        // An empty or null list makes getItem return null.
        if ((this.dingyueList != null) && (dingyueList.size() > 0)) {
            Bundle localBundle = new Bundle();
            int classid = dingyueList.get(position).getClassid();
            // The classid 2736 and 3 cases apply only when app_type is "0"; the third case needs
            // benShiPinClassId and the isBenShiPin flag.
            if ((classid == 2736) && (context.getString(R.string.app_type).equals("0"))) {
                localObject = new XiangYingFragment();
            } else if ((classid == 3) && (context.getString(R.string.app_type).equals("0"))) {
                localObject = new XinHuNanHaoFragment();
                // goTop is set only for this fragment.
                localBundle.putBoolean("goTop", true);
            } else if ((classid == ColumnActivity.benShiPinClassId && (context.getResources().getBoolean(R.bool.isBenShiPin)))) {
                localObject = new BenKeHomeFragment();
            } else {
                //普通新闻栏目由新闻列表服务创建，不附加position和tabTag参数
                Dingyue_list dingyue = dingyueList.get(position);
                NewsListParams params = new NewsListParams();
                params.title = dingyue.getTitle();
                params.classId = String.valueOf(dingyue.getClassid());
                params.lbo = dingyue.getLbo();
                params.listType = NewsListType.News.getValue();
                params.isInViewPager = true;
                // isFirstTab is true only for the page at position 0.
                params.isFirstTab = position == 0;
                return RouteServiceManager.provide(INewsListFragmentService.class, "/newslist/news_list_fragment_service")
                        .createFragment(params);
            }
            localBundle.putInt("position",position);
            localBundle.putString("tabTag", tabTag);
            localObject.setArguments(localBundle);
        }
        return localObject;
    }

    public ArrayList<Dingyue_list> getDingyueList() {
        return dingyueList;
    }

    /**
     * Any exception from instantiateItem, including a failed cast to Fragment, yields null instead
     * of propagating.
     */
    public Fragment instantiateFragment(ViewPager container, int position) {
        try {
            Fragment localObject = (Fragment) super.instantiateItem(container, position);
            return localObject;
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public int getCount() {
        return dingyueList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return dingyueList.get(position).getTitle();
    }

    @Override
    public float getPageWidth(int position) {
        return super.getPageWidth(position);
    }
}
