package com.bralenia.adda.viewHelpers.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.bralenia.adda.mvpBaseElements.BaseFragment

class Pager2Adapter : FragmentStateAdapter {

    private var mFragmentList: List<BaseFragment>

    constructor(activity: FragmentActivity,
                fragmentList: List<BaseFragment>
    ) : super(activity) {
        mFragmentList = fragmentList
    }

    constructor(fragment: Fragment,
                fragmentList: List<BaseFragment>
    ) : super(fragment) {
        mFragmentList = fragmentList
    }

    /**
     * The list holds the live fragment instances, so each position always returns the same object
     * rather than a fresh one.
     */
    override fun createFragment(position: Int): Fragment {
        return mFragmentList[position]
    }


    override fun getItemCount(): Int {
        return mFragmentList.size
    }

    /**
     * The ID comes from the page title, so titles must be distinct for pages to get distinct IDs.
     */
    override fun getItemId(position: Int): Long {
        return mFragmentList[position].pageTitle.hashCode().toLong()
    }

    /**
     * This must use the same title-hash mapping as getItemId, or saved fragment state will not be
     * matched to its page.
     */
    override fun containsItem(itemId: Long): Boolean {
        return mFragmentList.map { it.pageTitle.hashCode().toLong() }.contains(itemId)
    }

}
