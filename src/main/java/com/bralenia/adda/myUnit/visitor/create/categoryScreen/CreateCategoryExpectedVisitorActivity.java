/*
 * Hosts the form for a cab, delivery or home-service expected visitor. start packs the flat id,
 * category, company list and two display flags into the intent, and setUp reads them back, picks
 * the matching form fragment and attaches the presenter. The form fragment hands its filled data
 * back through saveVisitor, which the presenter sends. On success the presenter calls
 * onVisitorAdded, which swaps the same container to the success screen. The presenter is attached
 * at the end of setUp and detached in onDestroy.
 */
package com.bralenia.adda.myUnit.visitor.create.categoryScreen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.google.android.material.appbar.AppBarLayout;
import com.bralenia.adda.R;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.mvpBaseElements.BaseActivity;
import com.bralenia.adda.myUnit.visitor.create.InviteExpectedVisitorPostData;
import com.bralenia.adda.myUnit.visitor.landing.expected.ExpectedVisitorPresenter;

import java.util.ArrayList;

public class CreateCategoryExpectedVisitorActivity extends BaseActivity implements CreateCategoryExpectedVisitorView,
        CreateExpectedVisitorListener {
    /**
     * Intent extra keys: start writes each value and setUp reads it back under the same key, so
     * both sides must change together.
     */
    private static final String BUNDLE_FLAT_ID = "flat_id";
    private static final String BUNDLE_CATEGORY_TYPE = "category_type";
    private static final String BUNDLE_COMPANY_DATA_LIST = "company_data_list";
    private static final String BUNDLE_SHOW_EXACT_MATCH = "show_exact_match";
    private static final String BUNDLE_SHOW_DELIVERY_PREFERENCE = "show_delivery_preference";

    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * -1 marks a missing flat id; setUp replaces it from stored preferences when the intent
     * carried none.
     */
    private long flatId = -1L;
    private String visitorCategory;
    private CreateCategoryExpectedVisitorPresenter<CreateCategoryExpectedVisitorView> mPresenter;

    private ArrayList<VisitorCompanyData> visitorCompanyDataList;
    private boolean showExactMatch, showDeliveryPreference;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_fragment_show;
    }

    /**
     * Opens the screen with a slide-in-from-right animation; onBackPressed plays the reverse slide
     * when leaving.
     */
    public static void start(Activity activity, long flatId, @ExpectedVisitorCategory String category,
                             ArrayList<VisitorCompanyData> companyDataList, boolean showExactMatch,
                             boolean showDeliveryPreference) {
        Intent intent = new Intent(activity, CreateCategoryExpectedVisitorActivity.class);
        intent.putExtra(BUNDLE_FLAT_ID, flatId);
        intent.putExtra(BUNDLE_CATEGORY_TYPE, category);
        intent.putParcelableArrayListExtra(BUNDLE_COMPANY_DATA_LIST, companyDataList);
        intent.putExtra(BUNDLE_SHOW_EXACT_MATCH, showExactMatch);
        intent.putExtra(BUNDLE_SHOW_DELIVERY_PREFERENCE, showDeliveryPreference);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    protected void setUp(Bundle savedInstanceState) {
        appBar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        if (getIntent() != null) {
            visitorCategory = getIntent().getStringExtra(BUNDLE_CATEGORY_TYPE);
            flatId = getIntent().getLongExtra(BUNDLE_FLAT_ID, -1);
            visitorCompanyDataList = getIntent().getParcelableArrayListExtra(BUNDLE_COMPANY_DATA_LIST);
            showExactMatch = getIntent().getBooleanExtra(BUNDLE_SHOW_EXACT_MATCH, false);
            showDeliveryPreference = getIntent().getBooleanExtra(BUNDLE_SHOW_DELIVERY_PREFERENCE, false);
        }
        // Fall back to the stored flat id when none was passed in
        if (flatId == -1) {
            // If the stored value is not a number, the exception is swallowed and flatId stays -1;
            // a stored "-1" also leaves it at -1.
            try {
                flatId = Long.parseLong(PreferenceHelper.getInstance().getString("flat_id", "-1"));
            } catch (NumberFormatException ignored) {
            }
        }

        setTitle(visitorCategory);

        // Only the three form categories load a fragment; any other value, such as Guest or
        // Services_Old, leaves the container empty.
        switch (visitorCategory) {
            case ExpectedVisitorCategory.Cab:
                loadFragment(AddExpectedCabFragment.newInstance(flatId, visitorCompanyDataList), R.id.fl_container);
                break;
            case ExpectedVisitorCategory.Delivery:
                loadFragment(AddExpectedDeliveryFragment.newInstance(flatId, visitorCompanyDataList, showExactMatch,
                        showDeliveryPreference), R.id.fl_container);
                break;
            case ExpectedVisitorCategory.Services:
                loadFragment(AddExpectedHomeServiceFragment.newInstance(flatId, visitorCompanyDataList), R.id.fl_container);
                break;
        }
        // The presenter is built only after the fragment is loaded; it wraps an
        // ExpectedVisitorPresenter bound to this activity, whose saveVisitor performs the request.
        ExpectedVisitorPresenter presenter = new ExpectedVisitorPresenter(this);
        mPresenter = new CreateCategoryExpectedVisitorPresenterImpl<>(presenter);
        mPresenter.onAttach(this);
    }

    @Override
    protected void onDestroy() {
        // Detaching makes the presenter's isViewAttached check fail, so a late save reply no
        // longer touches this activity.
        mPresenter.onDetach();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void saveVisitor(InviteExpectedVisitorPostData visitorPostData) {
        mPresenter.saveVisitor(visitorPostData);
    }

    @Override
    public void onVisitorAdded(String sms, String otp, String expectedDate, long flatId) {
        loadFragment(AddExpectedVisitorSuccessFragment
                .newInstance(visitorCategory, flatId, sms, otp, expectedDate), R.id.fl_container);
    }
}
