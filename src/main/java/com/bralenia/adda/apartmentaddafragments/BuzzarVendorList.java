/*
 * Hosts two ADDAServiceVendorFragment tabs in a view pager with a tab strip: city vendors first,
 * then apartment vendors. Each tab gets a case string, the is_search flag from this fragment's
 * arguments, and an adda_vendor flag that tells the two apart. A submitted search query goes to
 * every tab's applyFilter, while typing alone does nothing.
 */
package com.bralenia.adda.apartmentaddafragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.bralenia.adda.CustomWidgets.ApartmentAddaViewPager;
import com.bralenia.adda.CustomWidgets.BuzzarTabStrip;
import com.bralenia.adda.Interfaces.OnSearchListenerFragment;
import com.bralenia.adda.R;
import com.bralenia.adda.buzzar.addaservices.ADDAServiceVendorFragment;
import com.bralenia.adda.listadapters.ViewpagerTabsAdapter;
import com.bralenia.adda.mvpBaseElements.BaseFragment;

import java.util.ArrayList;

public class BuzzarVendorList extends BaseFragment implements OnSearchListenerFragment {

    @BindView(R.id.tabs)
    BuzzarTabStrip tabs;

    @BindView(R.id.viewpager)
    ApartmentAddaViewPager viewPager;

    private ViewpagerTabsAdapter adapter;
    private boolean isComingFromSearch = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_buzzar_vendor_list, container, false);
    }

    @Override
    protected void onViewReady(View view) {
        ArrayList<ApartmentAddaFragment> fragmentList = new ArrayList<>();

        ADDAServiceVendorFragment cityVendor = new ADDAServiceVendorFragment();
        Bundle args = getArguments();
        // is_search stays false when there are no arguments or the key is absent.
        if (args != null && args.containsKey("is_search")) {
            isComingFromSearch = args.getBoolean("is_search");
        }

        Bundle vendorCity = new Bundle();
        cityVendor.setPageTitle(getString(R.string.other_vendors));
        vendorCity.putString("case", "services.vendors_city");
        vendorCity.putBoolean("is_search", isComingFromSearch);
        vendorCity.putBoolean("adda_vendor", false);
        cityVendor.setArguments(vendorCity);
        // The order of adds sets the tab order, so position 0 is the city vendor tab and position
        // 1 the apartment vendor tab.
        fragmentList.add(cityVendor);

        ADDAServiceVendorFragment addaFragment = new ADDAServiceVendorFragment();
        Bundle vendorAdda = new Bundle();
        addaFragment.setPageTitle(getString(R.string.apt_vendors));
        vendorAdda.putString("case", "services.vendors_adda");
        vendorAdda.putBoolean("is_search", isComingFromSearch);
        vendorAdda.putBoolean("adda_vendor", true);
        addaFragment.setArguments(vendorAdda);
        fragmentList.add(addaFragment);

        // The child fragment manager is used because the pages are nested inside this fragment.
        adapter = new ViewpagerTabsAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        tabs.setViewPager(viewPager);
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // do nothing
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Every page is cast to ADDAServiceVendorFragment, and adapter must already be built by
        // onViewReady; true reports the submission as handled.
        for (int i = 0; i < adapter.getCount(); i++) {
            ((ADDAServiceVendorFragment) adapter.getItem(i)).applyFilter(query);
        }
        return true;
    }

    /**
     * position follows the tab order built in onViewReady: 0 for other vendors, 1 for apartment
     * vendors.
     */
    public void setSelectedPage(int position) {
        viewPager.setCurrentItem(position);
    }
}
