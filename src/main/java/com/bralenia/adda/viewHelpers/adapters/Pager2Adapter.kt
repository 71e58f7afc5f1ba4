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
     * The list holds one fragment per page as the caller configured it; each call returns a new
     * instance of that page's class with its arguments and title, since the state adapter adds what
     * this returns and restores a removed page's saved state into it.
     */
    override fun createFragment(position: Int): Fragment {
        val page = mFragmentList[position]
        return page.javaClass.getDeclaredConstructor().newInstance().apply { arguments = page.arguments; pageTitle = page.pageTitle }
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
