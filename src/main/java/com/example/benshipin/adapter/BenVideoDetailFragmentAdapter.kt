/*
 * Serves a fixed, caller-owned list of fragments as pager pages: page position is the list index,
 * and the page count is the list size.
 */
package com.example.benshipin.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import java.util.ArrayList

/**
 * 本能短视频适配器
 */
class BenVideoDetailFragmentAdapter(
    fm: FragmentManager,
    private val mData: ArrayList<Fragment>
) : FragmentPagerAdapter(
    fm
) {

    override fun getItem(position: Int): Fragment {
        return mData[position]
    }

    override fun getCount(): Int {
        return mData.size
    }
}
