package com.bralenia.adda.Interfaces;

import androidx.fragment.app.Fragment;

/**
 * Lets callers query and switch tabs and find the fragment shown in the current tab.
 */
public interface TabInterface {
    Fragment getCurrentFragment();

    boolean hasInCurrentTab(Fragment fragment);

    void setCurrentTab(int pos);

    int getCurrentTab();

    int getTabCount();
}
