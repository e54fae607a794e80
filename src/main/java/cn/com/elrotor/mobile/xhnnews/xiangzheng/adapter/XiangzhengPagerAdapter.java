/*
 * Supplies the fragments for a swipeable tab pager. The tab count and titles come from the
 * FragmentPagerItems passed in, but getItem picks the fragment for each page by its position
 * alone. Position 0 gets a LeaderFragment. Position 1 gets a news list built from a subscription
 * row read through NewsDBHelper. Every later position gets the same fixed topic news list.
 * instantiateItem and destroyItem keep fragmentRefs in step with the pager, so getCachedFragment
 * can return the live fragment for a position without keeping it alive.
 */
package cn.com.elrotor.mobile.xhnnews.xiangzheng.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.collection.SparseArrayCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import cn.com.elrotor.mobile.base.route.RouteServiceManager;
import cn.com.elrotor.mobile.common.db.NewsDBHelper;
import cn.com.elrotor.mobile.common.db.tables.Dingyue_list;
import cn.com.elrotor.mobile.common.router.newslist.INewsListFragmentService;
import cn.com.elrotor.mobile.common.router.newslist.NewsListParams;
import cn.com.elrotor.mobile.common.router.newslist.NewsListType;
import cn.com.elrotor.mobile.xhnnews.xiangzheng.LeaderFragment;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.lang.ref.WeakReference;

public class XiangzhengPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Only its size and titles are read here; the fragments come from getItem, not from these
     * items.
     */
    private final FragmentPagerItems pagerItems;
    /**
     * Weak references to the fragments the pager holds, keyed by position and updated in
     * instantiateItem and destroyItem.
     */
    private final SparseArrayCompat<WeakReference<Fragment>> fragmentRefs;
    /**
     * Overwritten each time position 1 is built, so it holds the last row read rather than a
     * per-page value.
     */
    private Dingyue_list subscribeList;

    private Context context;
    /**
     * Read only by getItem for position 0, which passes it to the LeaderFragment as the "goTop"
     * argument.
     */
    private boolean goTop = true;//是否滑动到顶部，默认为true


    public XiangzhengPagerAdapter(Context context, FragmentManager fragmentManager, FragmentPagerItems pagerItems) {
        super(fragmentManager);
        this.pagerItems = pagerItems;

        this.context = context;
        fragmentRefs = new SparseArrayCompat<>(pagerItems.size());
    }

    /**
     * Same as the first constructor but lets the caller set goTop; the three-argument form leaves
     * it true.
     */
    public XiangzhengPagerAdapter(Context context, FragmentManager fragmentManager, FragmentPagerItems pagerItems, boolean goTop) {
        super(fragmentManager);
        this.pagerItems = pagerItems;
        this.goTop = goTop;
        this.context = context;
        fragmentRefs = new SparseArrayCompat<>(pagerItems.size());
    }

    /**
     * FragmentStatePagerAdapter calls this when a page has no saved fragment, and each call builds
     * a new instance, so any per-page settings must travel in the fragment's arguments.
     */
    @Override
    public Fragment getItem(final int position) {
        Fragment fragment;
        if (position == 0) {
            fragment = LeaderFragment.newInstance();
            // Setting the flag as an argument before returning means it survives the fragment
            // being recreated from saved state.
            Bundle bundle=new Bundle();
            bundle.putBoolean("goTop",goTop);
            fragment.setArguments(bundle);
        } else if (position == 1) {
            // Reads the subscription row with the fixed id 2637 on every build of this page; its
            // title, id and type become the list parameters.
            subscribeList = NewsDBHelper.getDingyueList(2637);
            NewsListParams newsListParams = new NewsListParams();
            newsListParams.title = subscribeList.getTitle();
            newsListParams.id = String.valueOf(subscribeList.getId());
            newsListParams.type = String.valueOf(subscribeList.getType());
            newsListParams.listType = NewsListType.News.getValue();
            // The list fragment is obtained through the routed service registered at this path
            // rather than constructed here.
            INewsListFragmentService iNewsListFragmentService = RouteServiceManager.provide(INewsListFragmentService.class, "/newslist/news_list_fragment_service");
            fragment = iNewsListFragmentService.getNewsListFragment(newsListParams);
        } else {
            // Every position from 2 on gets this same fixed topic list; unlike position 1, no type
            // is set.
            NewsListParams newsListParams = new NewsListParams();
            newsListParams.title = "专题";
            newsListParams.id = "6210";
            newsListParams.listType = NewsListType.News.getValue();
            INewsListFragmentService iNewsListFragmentService = RouteServiceManager.provide(INewsListFragmentService.class, "/newslist/news_list_fragment_service");
            fragment = iNewsListFragmentService.getNewsListFragment(newsListParams);
        }
        return fragment;
    }

    /**
     * Get the cached Fragment from the given position.
     *
     * @param position the position of the item in the {@link FragmentPagerItems}
     * @return the cached Fragment or {@code null}.
     */
    public Fragment getCachedFragment(int position) {
        // Yields null both when no reference is stored for the position and when the fragment it
        // pointed to has been collected, so callers must handle both cases.
        final WeakReference<Fragment> ref = fragmentRefs.i(position);
        return (ref != null) ? ref.get() : null;
    }

    /**
     * Get the pager item from the given position.
     *
     * @param position the position of the item
     * @return the pager item at that position.
     */
    protected FragmentPagerItem getPagerItem(int position) {
        return pagerItems.get(position);
    }

    /**
     * Runs when the pager discards a page; fragmentRefs is updated for that position before the
     * base class does its own teardown.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragmentRefs.r(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return pagerItems.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles come from pagerItems by index, so the items must be ordered to match what getItem
        // builds: leader first, subscription list second, topic list after.
        return getPagerItem(position).getTitle();
    }

    @Override
    public float getPageWidth(int position) {
        return super.getPageWidth(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class may hand back a fragment restored from saved state instead of calling
        // getItem, so the reference is taken from whatever it returns.
        final Object item = super.instantiateItem(container, position);
        if (item instanceof Fragment) {
            fragmentRefs.o(position, new WeakReference<>((Fragment) item));
        }
        return item;
    }
}
