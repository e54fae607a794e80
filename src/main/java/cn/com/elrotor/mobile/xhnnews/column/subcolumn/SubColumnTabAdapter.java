/*
 * Pager adapter over the activity's subColumns list. Each page is a news-list fragment from the
 * SPI service, built from the sub-column's name and class id, and each tab title is its
 * class_name. Instantiated fragments are tracked by position as weak references, so
 * getCachedFragment can return a live page without keeping destroyed ones in memory.
 */
package cn.com.elrotor.mobile.xhnnews.column.subcolumn;

import android.content.Context;
import android.view.ViewGroup;

import androidx.collection.SparseArrayCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import cn.com.elrotor.composebase.newslist.basenewslist.NewsListParams;
import cn.com.elrotor.mobile.common.db.tables.SubColumn;
import cn.com.elrotor.mobile.common.services.SPIInstance;
import cn.com.elrotor.mobile.common.services.newslist.NewsListType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SubColumnTabAdapter extends FragmentStatePagerAdapter {

    public Context context;
    public final ArrayList<SubColumn> subColumns;
    /**
     * Entries are added in instantiateItem and removed in destroyItem. The weak references let a
     * fragment be collected even if an entry lingers.
     */
    public final SparseArrayCompat<WeakReference<Fragment>> fragmentCache;

    public SubColumnTabAdapter(FragmentManager fragmentManager,
                               Context context,
                               ArrayList<SubColumn> subColumns) {
        super(fragmentManager);
        this.context = context;
        this.subColumns = subColumns;
        this.fragmentCache = new SparseArrayCompat<>(subColumns.size());
    }

    /**
     * Returns null if the position was never instantiated, was destroyed, or its fragment has been
     * garbage-collected.
     */
    public Fragment getCachedFragment(int position) {
        WeakReference<Fragment> ref = fragmentCache.get(position);
        return ref != null ? ref.get() : null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super may return a fragment restored from saved state instead of calling getItem, so
        // caching here covers both cases.
        Object fragment = super.instantiateItem(container, position);
        if (fragment instanceof Fragment) {
            fragmentCache.put(position, new WeakReference<Fragment>((Fragment) fragment));
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragmentCache.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return subColumns.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return subColumns.get(position).getClass_name();
    }
    @Override
    public float getPageWidth(int position) {
        return super.getPageWidth(position);
    }

    /**
     * Called by the base class only when no fragment exists for the position. It returns null if
     * subColumns is empty, and otherwise a list fragment of type News for that sub-column's class
     * id.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        if (subColumns != null && subColumns.size() > 0) {
            SubColumn subColumn = subColumns.get(position);
            NewsListParams params = new NewsListParams();
            params.title=subColumn.getClass_name();
            params.pageIndex= NewsListType.News.value;
            params.classId = String.valueOf(subColumn.getClass_id());
            fragment = SPIInstance.INSTANCE.getNewsListFragmentService().getFragment(params);
        }
        return fragment;
    }
}
