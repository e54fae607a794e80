/*
 * Passes a back press down through a fragment's child fragments and reports whether one of them
 * consumed it.
 */
package cn.com.elrotor.mobile.base.fragment.fragmentbackhandler;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * 把返回键交给 Fragment 的子 Fragment 处理
 */
public class BackHandlerHelper {

    /**
     * 依次交给 fragment 中可见的子 Fragment 处理（子 Fragment 先交给它自己的子 Fragment）：
     * 实现了 {@link FragmentBackHandler} 并处理了返回键的，返回 true
     */
    public static boolean handleBackPress(Fragment fragment) {
        return handleBackPress(fragment.getChildFragmentManager());
    }

    private static boolean handleBackPress(FragmentManager fragmentManager) {
        List<Fragment> fragments = fragmentManager.getFragments();
        // Walks the list from last to first, skipping children that are detached, hidden or not
        // user-visible. Each child first offers the press to its own children: if child A holds
        // child B and B returns true, A is never asked. An empty list gives false.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment child = fragments.get(i);
            if (child.isAdded() && !child.isHidden() && child.getUserVisibleHint()) {
                if (handleBackPress(child)) {
                    return true;
                }
                if (child instanceof FragmentBackHandler && ((FragmentBackHandler) child).onBackPressed()) {
                    return true;
                }
            }
        }
        return false;
    }
}
