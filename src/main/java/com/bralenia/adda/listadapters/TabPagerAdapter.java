package com.bralenia.adda.listadapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.Map;

/**
 * Pages from a map of tab title to fragment, in the map's iteration order. The map is the caller's
 * own; after it is refilled, notifyDataSetChanged replaces every page.
 */
public class TabPagerAdapter extends FragmentStatePagerAdapter {

    private final Map<String, Fragment> tabs;

    public TabPagerAdapter(FragmentManager fragmentManager, Map<String, Fragment> tabs) {
        super(fragmentManager);
        this.tabs = tabs;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return new ArrayList<>(tabs.values()).get(position);
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return new ArrayList<>(tabs.keySet()).get(position);
    }

    /**
     * The fragments are new objects each time the map is refilled, so no old page is kept.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
