/*
 * Supplies the single tab of a 本刻号 page: a works fragment that gets the account id through its
 * arguments. Item ids are derived from the account id and the position, so the pager treats
 * another account's tab as a new fragment. For example, account 7 at position 0 gives id 70.
 */
package cn.com.elrotor.mobile.xhnmedia.benshipin.benke.personal

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * 本刻号主页的分页：作品
 */
class BenKePersonalPageAdapter(private val accountId: Int, fm: FragmentManager) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Every call builds a new fragment, and BenKePersonalWorksFragment reads the "accountId" key
     * from its arguments.
     */
    override fun getItem(position: Int): Fragment = BenKePersonalWorksFragment().apply {
        arguments = Bundle().apply { putInt("accountId", accountId) }
    }

    override fun getCount(): Int = 1

    /** 换了本刻号时不沿用上一个本刻号的分页 */
    override fun getItemId(position: Int): Long = accountId * 10L + position
}
