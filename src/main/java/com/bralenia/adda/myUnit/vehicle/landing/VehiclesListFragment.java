/*
 * Shows the vehicles of one flat and lets the user add, edit or delete them. Each start installs
 * the layout manager and reloads the list through VehiclesPresenter, with the fragment itself as
 * the response listener. responseReceived parses the reply into permission flags, slot choices,
 * the title and a fresh VehicleAdapter; errorReceived only stops the spinner and reports a network
 * error. The flags kept from the last reply gate the add button and are passed on to the add and
 * edit screens.
 */
package com.bralenia.adda.myUnit.vehicle.landing;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.binaryfork.spanny.Spanny;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.LabelsHelper;
import com.bralenia.adda.UtilityFunctions.ViewUtils;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.mvpBaseElements.BaseFragment;
import com.bralenia.adda.myUnit.vehicle.Vehicle;
import com.bralenia.adda.myUnit.vehicle.VehicleDeleteSuccessFragment;
import com.bralenia.adda.myUnit.vehicle.VehiclesPresenter;
import com.bralenia.adda.myUnit.vehicle.create.VehicleAddEditActivity;
import com.bralenia.adda.pojo.updatePermission.userdata.UserFlat;
import com.bralenia.adda.ui.ShowFragmentActivity;
import com.bralenia.adda.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Locale;

import timber.log.Timber;

public class VehiclesListFragment extends BaseFragment implements VolleyResponseListener {
    /**
     * Bundle key under which newBundle stores the flat and onCreate reads it back.
     */
    private static final String ARG_FLAT = "flat";
    @BindView(R.id.swipeRefreshLayout)
    protected
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    protected
    RecyclerView recyclerView;
    @BindView(R.id.tvVehiclecount)TextView vehicleCount;
    @BindView(R.id.fabAddEditVehicle)
    FloatingActionButton fabAddEditVehicle;

    private UserFlat flat;
    private ArrayList<Vehicle> vehicles;
    /**
     * Stays false until a reply is parsed, so before that a tap on the add button only shows
     * addVehicleErrorMessage.
     */
    private boolean isAddAllowed;
    private String addVehicleErrorMessage;
    /**
     * Slot names from the last reply, forwarded unchanged to the add and edit screens.
     */
    private String[] vehicleSlots;
    private boolean allowAddEditSlot;


    public static Bundle newBundle(UserFlat flat){
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_FLAT, flat);
        return bundle;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments()!=null){
            flat = getArguments().getParcelable(ARG_FLAT);
        }
        if (flat == null) {
            // Fallback when no flat was passed: the current flat from user data, marked as owned
            // only when the stored is_owner value is 1.
            flat = new UserFlat(UserDataHelper.getCurrentFlatId(), UserDataHelper.getCurrentFlatName(), PreferenceHelper.getInstance().getInt("is_owner") == 1, "", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.vehiclelist, container, false);
    }

    @Override
    protected void onViewReady(View root) {
        // Default text, used until a reply supplies the server's own message.
        addVehicleErrorMessage = "Ability to Add Vehicle Details is disabled by Community Management Admin";
        FirebaseAnalyticsHelper.getInstance().sendAnalytics("vehicles_page_opened");
    }

    @OnClick(R.id.fabAddEditVehicle)
    public void AddVehicle(View view) {
        if (isAddAllowed) {
            VehicleAddEditActivity.start(view.getContext(), flat.getId(), allowAddEditSlot, vehicleSlots);
        } else {
            Snackbar.make(getView(), addVehicleErrorMessage, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start, so coming back from the add, edit or delete-success screens
        // reloads the list.
        setupRecyclerView();
        refreshList();
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        swipeRefreshLayout.setOnRefreshListener(this::refreshList);
    }

    private void refreshList() {
        // The indicator is turned on through the view's message queue rather than set directly;
        // responseReceived and errorReceived turn it off again.
        swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(true));
        VehiclesPresenter.getVehicles(getActivity(), flat.getId(), this);
    }

    @Override
    public void responseReceived(String response, int requestCode) {
        // Nothing is updated unless isStarted() is true, since the reply can come back after the
        // fragment has stopped.
        if (!isStarted())
            return;
        // The spinner is cleared before parsing, so it stops even when the reply cannot be read.
        swipeRefreshLayout.setRefreshing(false);
        // Any missing key or wrong type throws inside this block and is only logged. Fields
        // assigned before the failure keep their new values, and the previous adapter stays in
        // place.
        try {
            Gson gson = JsonUtils.getGsonAdapter();
            JsonObject jsonResponse = JsonUtils.getJsonParser().parse(response).getAsJsonObject().getAsJsonObject("data");
            // The server sends its flags as integers, and only 1 counts as allowed.
            isAddAllowed = jsonResponse.get("allow_add_vehicle").getAsInt() == 1;
            addVehicleErrorMessage = jsonResponse.get("add_vehicle_error_message").getAsString();
            allowAddEditSlot = jsonResponse.get("allow_add_edit_slot").getAsInt() == 1;
            vehicleSlots = gson.fromJson(jsonResponse.get("availableVehicleSlots"),String[].class);
            String flatName = jsonResponse.get("flat_name").getAsString();
            setTitle(LabelsHelper.getUnitLabel() + " " + flatName);
            JsonArray vehiclesArray = jsonResponse.getAsJsonArray("flatVehicleDetails");
            vehicles = new ArrayList<>();
            for (JsonElement vehicleJson : vehiclesArray) {
                vehicles.add(gson.fromJson(vehicleJson, Vehicle.class));
            }

            // Help desk banner, shown as the last row of the list
            Vehicle vehicleListHeader = new Vehicle();
            vehicleListHeader.setHelpDeskBanner(true);

            // The count is taken before the banner is appended. With three vehicles the text reads
            // "3 Vehicles", while the adapter gets four rows with the banner at position 3.
            vehicleCount.setText(String.format(Locale.getDefault(),"%d Vehicles", vehicles.size()));
            boolean allowEdit = jsonResponse.get("allow_edit_vehicle").getAsInt() == 1;
            vehicles.add(vehicleListHeader);
            // Each reply builds a new adapter to replace the previous one instead of updating it.
            VehicleAdapter vehicleAdapter = new VehicleAdapter(vehicles, allowEdit);
            // Edit opens the add/edit screen with the clicked vehicle plus the slot flag and slot
            // list from this reply.
            vehicleAdapter.setItemListener(vehicle -> VehicleAddEditActivity.start(getContext(), flat.getId(), vehicle, allowAddEditSlot, vehicleSlots));
            vehicleAdapter.setDeleteListener(this::showDeleteDialog);
            recyclerView.setAdapter(vehicleAdapter);

        } catch (Exception e) {
            Timber.e(e);
        }
    }

    private void showDeleteDialog(Vehicle vehicle) {
        // An untitled dialog stretched to full width, whose layout supplies the message and the
        // delete and cancel buttons.
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_vehicle_delete);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tvVehicle = dialog.findViewById(R.id.tvVehicle);
        TextView btnDelete = dialog.findViewById(R.id.btn_delete);
        TextView btnCancel = dialog.findViewById(R.id.btn_cancel);

        tvVehicle.setText(new Spanny()
                .append(getString(R.string.delete_vehicle_confirmation))
                .append(" "+vehicle.vehicleNumber,new StyleSpan(Typeface.BOLD)));

        btnDelete.setOnClickListener(v-> {
            // The dialog stays open while the request runs. Both outcomes hide the loading
            // indicator and dismiss the dialog.
            VehiclesPresenter.deleteVehicle(flat.getId(), vehicle, new VehiclesPresenter.onRequestCompleteListener() {
                @Override
                public void onSuccessResponse(Vehicle vehicle) {
                    // The success screen shows the vehicle returned by the presenter; the list
                    // itself reloads in onStart when the user comes back.
                    Bundle bundle = VehicleDeleteSuccessFragment.newBundle(vehicle);
                    ShowFragmentActivity.start(getContext(), ShowFragmentActivity.FragmentType.VEHICLE_DELETE_SUCCESS, bundle, "");
                    hideLoading();
                    dialog.dismiss();
                }

                @Override
                public void onFailure(Throwable throwable) {
                    hideLoading();
                    showErrorMessage(throwable);
                    dialog.dismiss();
                }
            });
            showLoading("");
        });
        btnCancel.setOnClickListener(v-> dialog.dismiss());
        dialog.show();
    }

    @Override
    public void errorReceived(VolleyError error, int requestCode) {
        try {
            // Once the fragment's view is gone there is nothing to update, so the error is
            // dropped.
            if (getView() != null) {
                swipeRefreshLayout.setRefreshing(false);
                // Every request error gets the same generic text; the VolleyError details are not
                // shown.
                ViewUtils.showErrorSnackbar(getView(), "Network Error");
            }
        } catch (Exception ex) {
            Timber.e(ex);
        }
    }
}
