package com.bralenia.adda.mvpBaseElements.tab;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.bralenia.adda.mvpBaseElements.BaseFragment;

import java.util.List;

/**
 * Pages of a tab screen. The list is the caller's own, so tabs added or removed there show after
 * notifyDataSetChanged; each tab's label is its fragment's page title.
 */
public class BaseTabsAdapter extends FragmentStatePagerAdapter {

    private final List<BaseFragment> mFragmentList;

    public BaseTabsAdapter(FragmentManager fragmentManager, List<BaseFragment> fragmentList) {
        super(fragmentManager);
        mFragmentList = fragmentList;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentList.get(position).getPageTitle();
    }

    /**
     * A fragment no longer in the list is dropped from the pager; the others keep their place.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        int index = mFragmentList.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }
}
