/*
 * Base screen that shows fragments as swipeable tabs under a toolbar with a floating action
 * button. setUp connects the bound view pager to a BaseTabsAdapter built over mFragmentList and
 * links the tab strip to the pager, so that list drives the pages. addTab and removeTab change the
 * list, notify the adapter and then hide the tab strip unless at least two tabs exist. Tabs can be
 * added only after setUp, because the adapter is created there.
 */
package com.bralenia.adda.mvpBaseElements.tab;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.bralenia.adda.CustomWidgets.SwipeViewPager;
import com.bralenia.adda.Interfaces.TabInterface;
import com.bralenia.adda.R;
import com.bralenia.adda.mvpBaseElements.BaseActivity;
import com.bralenia.adda.mvpBaseElements.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTabActivity extends BaseActivity
implements TabInterface, ViewPager.OnPageChangeListener{

    private BaseTabsAdapter tabsAdapter;
    /**
     * This is the same list object handed to the adapter in setUp, and changes to it reach the
     * pager only after notifyDataSetChanged.
     */
    private List<BaseFragment> mFragmentList;

    @BindView(R.id.adda_viewpager) protected SwipeViewPager mViewPager;
    @BindView(R.id.adda_tabs) protected TabLayout tabs;
    @BindView(R.id.toolbar) protected Toolbar toolbar;
    @BindView(R.id.fab_adda) protected FloatingActionButton fabButton;


    public BaseTabActivity(){
        this.mFragmentList = new ArrayList<>();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.layout_adda_tab;
    }

    @Override
    protected void setUp(Bundle savedInstanceState) {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        tabsAdapter = new BaseTabsAdapter(getSupportFragmentManager(),mFragmentList);
        mViewPager.setAdapter(tabsAdapter);
        mViewPager.addOnPageChangeListener(this);
        tabs.setTabMode(TabLayout.MODE_FIXED);
        tabs.setTabGravity(TabLayout.GRAVITY_FILL);
        tabs.setupWithViewPager(mViewPager);
    }

    protected void addTab(String title, BaseFragment fragment){
        fragment.setPageTitle(title);
        mFragmentList.add(fragment);
        tabsAdapter.notifyDataSetChanged();
        checkTabsVisibility();
    }

    protected void removeTab(BaseFragment fragment){
        // A fragment that is not in the list leaves it unchanged, but the adapter is still
        // notified.
        mFragmentList.remove(fragment);
        tabsAdapter.notifyDataSetChanged();
        checkTabsVisibility();
    }

    protected void setPageLimit(int pages){
        mViewPager.setOffscreenPageLimit(pages);
    }

    protected void hideTabs(){
        tabs.setVisibility(View.GONE);
    }

    /**
     * Returns true so an options menu is shown, though nothing is added to it here.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * No-op page listener callbacks, registered in setUp, which subclasses may override.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public int getTabCount() {
        return tabs.getTabCount();
    }

    @Override
    public int getCurrentTab() {
        return mViewPager.getCurrentItem();
    }

    @Override
    public void setCurrentTab(int page) {
        mViewPager.setCurrentItem(page);
    }

    @Override
    public Fragment getCurrentFragment() {
        int currentTabIndex = mViewPager.getCurrentItem();
        // The pager index can exceed the list, for example index 0 with an empty list, so null is
        // returned instead of throwing.
        if(currentTabIndex < mFragmentList.size()){
            return mFragmentList.get(currentTabIndex);
        } else {
            return null;
        }
    }

    @Override
    public boolean hasInCurrentTab(Fragment fragment) {
        // equals is called on the argument, so it must not be null, and the result is false when
        // there is no current fragment.
        return fragment.equals(getCurrentFragment());
    }

    public List<BaseFragment> getAllTabFragments(){
        // Returns the live list, so edits made through it skip the adapter notification and the
        // visibility check.
        return mFragmentList;
    }

    public void showFab(boolean show){
        if(show) {
            fabButton.show();
        } else {
            fabButton.hide();
        }
    }

    private void checkTabsVisibility(){
        // One tab hides the strip and two or more show it, so removing the second of two tabs
        // hides it.
        tabs.setVisibility(mFragmentList.size()<2? View.GONE: View.VISIBLE);
    }

}
