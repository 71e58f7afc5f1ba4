/*
 * Supplies a ViewPager with a fixed list of ApartmentAddaFragment pages. Each tab title comes from
 * its own fragment, and each fragment is given the listener when the pager asks for it. The list
 * is kept by reference, so the page count follows whatever the list holds when getCount is called.
 */
package com.bralenia.adda.listadapters;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bralenia.adda.Interfaces.OnFragmentActionListener;
import com.bralenia.adda.apartmentaddafragments.ApartmentAddaFragment;

import java.util.ArrayList;
import java.util.List;

public class ViewpagerTabsAdapter extends FragmentPagerAdapter {

    private List<ApartmentAddaFragment> fragments;
    private OnFragmentActionListener listener;

    /**
     * With this constructor, listener stays null, and getItem passes that null on to every
     * fragment.
     */
    public ViewpagerTabsAdapter(FragmentManager fragmentManager, List<ApartmentAddaFragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    public ViewpagerTabsAdapter(FragmentManager fragmentManager, ArrayList<ApartmentAddaFragment> fragments, OnFragmentActionListener listener) {
        super(fragmentManager);
        this.fragments = fragments;
        this.listener = listener;
    }

    @Override
    public ApartmentAddaFragment getItem(int position) {
        ApartmentAddaFragment fragment = fragments.get(position);
        // The listener is set again every time the pager requests this position, not only once
        // when the page is first shown.
        fragment.setFragmentActionListner(listener);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getPageTitle();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
