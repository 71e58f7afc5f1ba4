/*
 * Shows one service's details in a fragment. The service comes either from a service object
 * already in the launch extras or from a fetch by id. setUp picks the path: a "service" extra goes
 * straight to loadService, while a SERVICE_ID extra shows the progress bar and sends a request.
 * The response callback parses the service, stores it under "service" in the same bundle, and then
 * loads the fragment. With no extras at all, the activity closes.
 */
package com.bralenia.adda.buzzar.addaservices;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bralenia.adda.Interfaces.OnFragmentActionListener;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.R;
import com.bralenia.adda.apartmentaddafragments.ApartmentAddaFragment;
import com.bralenia.adda.buzzar.addaservices.models.ADDAService;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.helpers.VolleyRequest;
import com.bralenia.adda.mvpBaseElements.BaseActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceDetailsActivity extends BaseActivity implements OnFragmentActionListener, VolleyResponseListener {

    /**
     * The extra key that start writes and setUp reads.
     */
    public static final String SERVICE_ID = "service_id";
    /**
     * The request code passed with the fetch and checked in responseReceived to pick the parsing
     * branch.
     */
    private static final int SHOW_BOOKING_DETAILS = 1;
    /**
     * Holds the launch extras and later also the fetched service, so the fragment receives both as
     * its arguments.
     */
    private Bundle bundle;
    @BindView(R.id.pbLoadService)
    ProgressBar pbLoadService;

    public static void start(Context context, String serviceId) {
        Intent starter = new Intent(context, ServiceDetailsActivity.class);
        starter.putExtra(SERVICE_ID, serviceId);
        context.startActivity(starter);
    }

    @Override
    protected void setUp(Bundle savedInstanceState) {

        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getResources().getColor(R.color.white));
        }

        bundle = getIntent().getExtras();
        if (bundle != null) {
            // "service" is checked first, so when both keys are present no network call is made.
            if (bundle.containsKey("service")) {
                loadService(bundle);
            } else if (bundle.containsKey(SERVICE_ID)) {
                String serviceId = bundle.getString(SERVICE_ID);
                pbLoadService.setVisibility(View.VISIBLE);
                getService(serviceId);
            }
        } else {
            finish();
        }
    }

    /**
     * The request sends one "info" parameter whose value is a JSON string holding the case name
     * and service_id, sent to indexLoad. A JSONException while building it is only logged. This
     * activity is passed as the response listener, together with SHOW_BOOKING_DETAILS as the
     * request code.
     */
    private void getService(String serviceId) {
        JSONObject params = new JSONObject();
        try {
            params.put("case", "services.get_service_by_id");
            params.put("service_id", serviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, String> requestParam = new HashMap<>();
        requestParam.put("info", params.toString());
        new VolleyRequest(requestParam, UrlHelper.getInstance().indexLoad, this, SHOW_BOOKING_DETAILS, true, this);
    }

    /**
     * The fragment reports actions to this activity and receives the whole bundle as its
     * arguments.
     */
    private void loadService(Bundle bundle) {
        ServiceDetailsFragment serviceDetails = new ServiceDetailsFragment();
        serviceDetails.setFragmentActionListner(this);
        serviceDetails.setArguments(bundle);
        loadFragment(serviceDetails, R.id.servicesframe, false, false, serviceDetails.getTag());
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.service_details_activity;
    }

    /**
     * Fragment actions are ignored here.
     */
    @Override
    public void fragmentPerformedAction(int actionType, Bundle bundle, Context context, ApartmentAddaFragment fragment) {

    }

    @Override
    public void responseReceived(String response, int requestCode) {
        try {
            JSONObject result = new JSONObject(response);
            pbLoadService.setVisibility(View.GONE);
            if (requestCode == SHOW_BOOKING_DETAILS) {
                // Reads data.service[0] as a JSON string and maps it with Gson. For example,
                // {"data":{"service":[{...}]}} yields one ADDAService. A missing key or an empty
                // array throws, the exception is caught and logged, a message is shown and the
                // activity closes.
                ADDAService res = new Gson().fromJson(result.getJSONObject("data")
                        .getJSONArray("service").getString(0), ADDAService.class);

                // addPrice receives the user's city before the service is stored in the bundle.
                res.addPrice(UserDataHelper.getAddaCity());
                bundle.putSerializable("service", res);
                loadService(bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Unable to load service details", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void errorReceived(VolleyError error, int requestCode) {
        // An error only hides the progress bar. No retry is made and no fragment is shown.
        try {
            pbLoadService.setVisibility(View.GONE);
        } catch (Exception ignored) {
        }
    }
}
