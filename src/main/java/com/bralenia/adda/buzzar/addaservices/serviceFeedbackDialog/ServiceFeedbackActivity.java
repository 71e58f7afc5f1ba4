/*
 * Runs a two-step service feedback flow inside an empty container. It shows the rating screen
 * first and fetches the server's feedback options in the background. When the user picks a rating,
 * it swaps in the detail screen. The request details arrive as a parcelable extra from start and
 * are passed on to both fragments, and the fetched option list goes to the detail screen with the
 * chosen rating.
 */
package com.bralenia.adda.buzzar.addaservices.serviceFeedbackDialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.R;
import com.bralenia.adda.mvpBaseElements.BaseActivity;
import com.bralenia.adda.pojo.updatePermission.globaldata.ServiceReqDetails;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class ServiceFeedbackActivity extends BaseActivity implements
        ServiceFeedbackMainFragment.ServiceMainFragmentInteractionListener {

    /**
     * start and setUp must use this same key, or setUp reads null details.
     */
    private static final String EXTRA_SERVICE_REQ_DETAIL = "service_req_detail";
    private ServiceReqDetails mServiceReqDetails;
    /**
     * Filled in server order; the detail screen reads entry i for a rating of i+1.
     */
    private ArrayList<Feedback> mFeedbackList;
    private Disposable mFeedbackDisposable;

    /**
     * Puts the details into the launch intent under the extra key that setUp reads back.
     */
    public static void start(Context context, ServiceReqDetails serviceReqDetails){
        Intent intent = new Intent(context,ServiceFeedbackActivity.class);
        intent.putExtra(EXTRA_SERVICE_REQ_DETAIL,serviceReqDetails);
        context.startActivity(intent);
    }
    @Override
    protected int getLayoutRes() {
        return R.layout.activity_empty;
    }

    @Override
    protected void setUp(Bundle savedInstanceState) {
        // Created before the request starts, so both the response handler and onRatingChange
        // always see a non-null list.
        mFeedbackList = new ArrayList<>();
        mServiceReqDetails = getIntent().getParcelableExtra(EXTRA_SERVICE_REQ_DETAIL);
        ServiceFeedbackMainFragment serviceFeedbackMainFragment = ServiceFeedbackMainFragment.getInstance(mServiceReqDetails);
        loadFragment(serviceFeedbackMainFragment,R.id.content,false,false,serviceFeedbackMainFragment.getTag());
        // The request starts after the rating screen is added, so that screen is already in place
        // under the loading indicator.
        loadDataFromServer();
    }

    private void loadDataFromServer() {
        JsonObject jsonObject = new JsonObject();
        // Request body holds the two keys "serviceId" and "id", both taken from the request
        // details.
        jsonObject.addProperty("serviceId",mServiceReqDetails.getServiceId());
        jsonObject.addProperty("id", mServiceReqDetails.getId());
        showLoading("Loading...");
        mFeedbackDisposable = ApartmentAddaApp.getInstance().getNetworkComponent().getBuzzarService()
                .serviceFeedbackOption(jsonObject.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsonElements -> {
                    hideLoading();
                    // The response object must hold a "feedback" array; Gson turns each element
                    // into a Feedback, which is appended in order.
                    JsonArray jsonElement = jsonElements.getAsJsonArray("feedback");
                    Gson gson = new Gson();
                    for (JsonElement object: jsonElement){
                        Feedback feedback = gson.fromJson(object, Feedback.class);
                        mFeedbackList.add(feedback);
                    }
                },this::showErrorMessage);
    }

    @Override
    protected void onDestroy() {
        // Disposing cancels a pending request so its callbacks do not run against a destroyed
        // activity.
        if (mFeedbackDisposable != null) {
            mFeedbackDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onRatingChange(int rating) {
        Fragment serviceFeedbackSecondaryFragment =
                ServiceFeedbackSecondaryFragment.getInstance(rating,mFeedbackList ,mServiceReqDetails);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_up , R.anim.slide_out_up_fade) ;
        fragmentTransaction.replace(R.id.content, serviceFeedbackSecondaryFragment, serviceFeedbackSecondaryFragment.getTag()).commit();
    }
}
