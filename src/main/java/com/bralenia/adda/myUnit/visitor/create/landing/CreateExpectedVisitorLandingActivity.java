/*
 * Lets the user pick what kind of expected visitor to add, after first loading the company lists
 * for each category. setUp resolves the flat id, then getAllCompanyAndPrefData fetches one JSON
 * object. It splits that object into cab, delivery and home service lists plus two delivery flags,
 * all kept in fields. Each category click hands the matching list, the flat id and both flags to
 * the category form and closes this screen, while the other option opens the guest form instead. A
 * click before the response arrives passes lists that are still empty.
 */
package com.bralenia.adda.myUnit.visitor.create.landing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.R;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.mvpBaseElements.BaseActivity;
import com.bralenia.adda.myUnit.visitor.create.categoryScreen.CreateCategoryExpectedVisitorActivity;
import com.bralenia.adda.myUnit.visitor.create.categoryScreen.CreateExpectedGuestActivity;
import com.bralenia.adda.myUnit.visitor.create.categoryScreen.VisitorCompanyData;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

public class CreateExpectedVisitorLandingActivity extends BaseActivity implements
        CreateExpectedVisitorLandingView {

    private static final String BUNDLE_FLAT_ID = "flat_id";
    private static final int INTENT_VISITOR_FORM = 11101;

    /**
     * -1 marks an unknown flat and is what the intent extra and preference lookups fall back to.
     */
    private long flatId = -1;
    private boolean showExactMatch = false;
    private boolean showDeliveryPreference = false;
    private ArrayList<VisitorCompanyData> cabVisitorCompanyDataList;
    private ArrayList<VisitorCompanyData> deliveryVisitorCompanyDataList;
    private ArrayList<VisitorCompanyData> homeServiceVisitorCompanyDataList;

    public static void start(Context context, long flatId) {
        Intent intent = new Intent(context, CreateExpectedVisitorLandingActivity.class);
        intent.putExtra(BUNDLE_FLAT_ID, flatId);
        context.startActivity(intent);
    }

    @Override
    protected void setUp(Bundle savedInstanceState) {
        // The lists are created only here and are afterwards only cleared and refilled by the
        // load, so the screens started by clicks receive these same objects.
        cabVisitorCompanyDataList = new ArrayList<>();
        deliveryVisitorCompanyDataList = new ArrayList<>();
        homeServiceVisitorCompanyDataList = new ArrayList<>();
        FirebaseAnalyticsHelper.getInstance().sendAnalytics("add_expected_visitor_page_load");
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        if (getIntent() != null) {
            flatId = getIntent().getLongExtra(BUNDLE_FLAT_ID, -1);
        }
        // When the intent carries no id, the stored preference is tried. A stored "42" gives 42,
        // and a missing entry returns the "-1" default, leaving flatId at -1. A value that is not
        // a number throws NumberFormatException, which is caught, so flatId also stays -1.
        if (flatId == -1) {
            try {
                String strFlatId = PreferenceHelper.getInstance().getString("flat_id", "-1");
                flatId = Long.parseLong(strFlatId);
            } catch (NumberFormatException e) {
            }
        }
        getAllCompanyAndPrefData();
    }

    private void getAllCompanyAndPrefData() {
        // The loading indicator is hidden on both the success path and the error path below.
        showLoading("Please Wait...");
        // Results are observed on the main thread because the callbacks update fields and the
        // loading indicator. The subscription is handed to the base activity through
        // addDisposable.
        addDisposable(
                ApartmentAddaApp.getInstance()
                        .getNetworkComponent()
                        .getGatekeeperService()
                        .getAllCompanyData("")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(jsonObject -> {
                            // Clearing first means a repeated load replaces the lists instead of
                            // appending duplicates.
                            cabVisitorCompanyDataList.clear();
                            deliveryVisitorCompanyDataList.clear();
                            homeServiceVisitorCompanyDataList.clear();
                            Gson gson = new Gson();
                            // The response must hold "cab", "delivery" and "services" objects,
                            // each with a "companies" array. Every array element is mapped to a
                            // VisitorCompanyData by Gson.
                            JsonArray cabArray = jsonObject.getAsJsonObject("cab").getAsJsonArray("companies");
                            for (int i = 0; i < cabArray.size(); i++) {
                                VisitorCompanyData visitorCompanyData = gson.fromJson(cabArray.get(i), VisitorCompanyData.class);
                                cabVisitorCompanyDataList.add(visitorCompanyData);
                            }
                            JsonObject deliveryData = jsonObject.getAsJsonObject("delivery");
                            // Both flags come only from the delivery block but are passed to every
                            // category screen. The keys must match the response exactly as written
                            // here, including "show_delivery_prefrence".
                            showExactMatch = deliveryData.get("show_exact_match").getAsBoolean();
                            showDeliveryPreference = deliveryData.get("show_delivery_prefrence").getAsBoolean();
                            JsonArray deliveryArray = deliveryData.getAsJsonArray("companies");
                            for (int i = 0; i < deliveryArray.size(); i++) {
                                VisitorCompanyData visitorCompanyData = gson.fromJson(deliveryArray.get(i), VisitorCompanyData.class);
                                deliveryVisitorCompanyDataList.add(visitorCompanyData);
                            }
                            JsonArray homeServiceArray = jsonObject.getAsJsonObject("services").getAsJsonArray("companies");
                            for (int i = 0; i < homeServiceArray.size(); i++) {
                                VisitorCompanyData visitorCompanyData = gson.fromJson(homeServiceArray.get(i), VisitorCompanyData.class);
                                homeServiceVisitorCompanyDataList.add(visitorCompanyData);
                            }
                            hideLoading();
                        }, throwable -> {
                            hideLoading();
                            showErrorMessage(throwable);
                        })
        );
    }

    @OnClick(R.id.cl_cab)
    @Override
    public void onCabClicked() {
        // The label string selects the category on the next screen and must match the list passed
        // with it. finish removes this screen, so going back from the form skips it.
        CreateCategoryExpectedVisitorActivity.start(this, flatId, "Cab", cabVisitorCompanyDataList, showExactMatch, showDeliveryPreference);
        finish();
    }

    @OnClick(R.id.cl_delivery)
    @Override
    public void onDeliveryClicked() {
        CreateCategoryExpectedVisitorActivity.start(this, flatId, "Delivery", deliveryVisitorCompanyDataList, showExactMatch, showDeliveryPreference);
        finish();
    }

    @OnClick(R.id.cl_service)
    @Override
    public void onServiceClicked() {
        CreateCategoryExpectedVisitorActivity.start(this, flatId, "Home Service", homeServiceVisitorCompanyDataList, showExactMatch, showDeliveryPreference);
        finish();
    }

    @OnClick(R.id.cl_other)
    @Override
    public void onOtherClicked() {
        // Other visitors go to the guest form with a slide-in transition.
        // overridePendingTransition is called right after startActivity so the animation applies
        // to that start.
        startActivity(CreateExpectedGuestActivity.newInstance(this));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_create_expected_landing;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful result for the visitor form request closes this screen too, and every
        // result is still passed on to the superclass.
        if (requestCode == INTENT_VISITOR_FORM && resultCode == RESULT_OK) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
