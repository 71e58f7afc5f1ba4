/*
 * Shows a form for adding a vehicle to a flat, or for editing a vehicle passed in, and sends it to
 * the server as a JSON request. setUp reads the launch extras and picks the slot input: a spinner
 * when a list of free slots was given, a free-text slot field otherwise. In edit mode it also
 * prefills the form. The single menu action validates the fields, opens a progress dialog with the
 * text chosen when the menu was built, then calls AddVehicle or updateVehicle according to
 * FRGA_TYPE. Both requests go through updatePersonalProfile, differ only in the action and extra
 * keys, and share the isApiInProgress flag and the progress dialog.
 */
package com.bralenia.adda.myUnit.vehicle.create;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;

import butterknife.BindView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.UtilityFunctions.dialog.ADDADialog;
import com.bralenia.adda.UtilityFunctions.dialog.DialogUtils;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.mvpBaseElements.BaseActivity;
import com.bralenia.adda.myUnit.vehicle.Vehicle;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class VehicleAddEditActivity extends BaseActivity {
    /**
     * Menu item id for the Add/Update action; onOptionsItemSelected switches on it.
     */
    private static final int ITEM_ADD = 2;
    private static final String EXTRA_AVAILABLE_VEHICLE_SLOTS = "availableVehicleSlots";
    private static final String VEHICLE_DETAILS = "vehicel_details";
    private static final String FLAT_ID = "flat_id";
    private static final String EXTRA_ALLOW_ADD_EDIT_SLOT = "allowAddEditSlot";

    /**
     * Progress dialog text; chosen in onCreateOptionsMenu according to the mode and shown by
     * showLoading.
     */
    private String loadingComment;

    @BindView(R.id.etSlotNo)
    TextInputEditText SlotNO;
    @BindView(R.id.etSticker)
    TextInputEditText Sticker;
    @BindView(R.id.etModel)
    TextInputEditText Model;
    @BindView(R.id.etVehicleNumber)
    TextInputEditText VehicleNumber;
    @BindView(R.id.rbtwowheeler)
    RadioButton twoWheeler;

    @BindView(R.id.rbfourwheeler)
    RadioButton fourWheeler;
    @BindView(R.id.spinner_slots)
    Spinner spinnerSlots;
    @BindView(R.id.tilSlotNo)
    TextInputLayout tilSlotno;
    @BindView(R.id.tilSticker)
    TextInputLayout tilSticker;
    @BindView(R.id.tilModel)
    TextInputLayout tilModel;
    @BindView(R.id.tilVEhicleNumber)
    TextInputLayout tilvehicleNumber;

    @BindView(R.id.hint2)
    ImageView hint2;

    @BindView(R.id.hint1)
    ImageView hint1;


    private boolean isEdit;
    private ProgressDialog progressDialog;
    private Vehicle vehicle;
    /**
     * 0 for add and 1 for edit; set in setUp and used in onOptionsItemSelected to pick which
     * request is sent.
     */
    private int FRGA_TYPE;
    /**
     * Null or empty means no slot list was supplied, which switches every slot read in this class
     * to the SlotNO text field instead of the spinner.
     */
    private String[] availableVehicleSlots;
    private String flatID;
    private boolean allowAddEditSlot;
    /**
     * Set before a request is sent and cleared on error or when the success dialog is confirmed,
     * so a second tap in between returns early from the request methods.
     */
    private boolean isApiInProgress;

    /**
     * Opens the form in add mode: no vehicle extra is put, so setUp leaves FRGA_TYPE at 0.
     */
    public static void start(Context context, String flatId, boolean allowAddEditSlot, String[] availableSlots) {
        Intent intent = new Intent(context, VehicleAddEditActivity.class);
        intent.putExtra(EXTRA_ALLOW_ADD_EDIT_SLOT, allowAddEditSlot);
        intent.putExtra(EXTRA_AVAILABLE_VEHICLE_SLOTS, availableSlots);
        intent.putExtra(FLAT_ID, flatId);
        context.startActivity(intent);
    }

    /**
     * Opens the form in edit mode; the Vehicle goes in as a Parcelable extra and setUp prefills
     * the fields from it.
     */
    public static void start(Context context, String flatId, Vehicle vehicle, boolean allowAddEditSlot, String[] availableSlots) {
        Intent intent = new Intent(context, VehicleAddEditActivity.class);
        intent.putExtra(VEHICLE_DETAILS, vehicle);
        intent.putExtra(EXTRA_ALLOW_ADD_EDIT_SLOT, allowAddEditSlot);
        intent.putExtra(EXTRA_AVAILABLE_VEHICLE_SLOTS, availableSlots);
        intent.putExtra(FLAT_ID, flatId);
        context.startActivity(intent);
    }

    @Override
    protected void setUp(Bundle savedInstanceState) {

        setTitle("Add Your Vehicle");
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Defaults to add mode; overridden below only when a vehicle extra is present.
        isEdit = false;
        FRGA_TYPE = 0;

        Intent intent = getIntent();

        allowAddEditSlot = intent.getBooleanExtra(EXTRA_ALLOW_ADD_EDIT_SLOT, false);
        availableVehicleSlots = intent.getStringArrayExtra(EXTRA_AVAILABLE_VEHICLE_SLOTS);
        flatID = intent.getStringExtra(FLAT_ID);

        // With slots given, the user can only pick one of them; otherwise the text field is shown,
        // and it is editable only if allowAddEditSlot is true.
        if (availableVehicleSlots != null && availableVehicleSlots.length > 0) {
            spinnerSlots.setVisibility(View.VISIBLE);
            SlotNO.setVisibility(View.GONE);
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_dropdown_item, availableVehicleSlots);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerSlots.setAdapter(adapter);
        } else {
            spinnerSlots.setVisibility(View.GONE);
            SlotNO.setVisibility(View.VISIBLE);
            SlotNO.setEnabled(allowAddEditSlot);
        }

        vehicle = intent.getParcelableExtra(VEHICLE_DETAILS);
        if (vehicle != null) {
            setTitle("Edit Your Vehicle");
            FRGA_TYPE = 1;
            // Selects the vehicle's current slot in the spinner. For example, slots A1, B2, C3 and
            // a vehicle slot of B2 give pos 1. If the slot isn't in the list, pos stays 0 and the
            // first slot is selected.
            if (availableVehicleSlots != null && availableVehicleSlots.length > 0) {
                int pos = 0;
                for (int i = 0, availableVehicleSlotsLength = availableVehicleSlots.length; i < availableVehicleSlotsLength; i++) {
                    if (availableVehicleSlots[i].equals(vehicle.vehicleSlot)) {
                        pos = i;
                        break;
                    }
                }
                spinnerSlots.setSelection(pos);
            } else {
                SlotNO.setText(vehicle.vehicleSlot);
            }

            Sticker.setText(vehicle.vehicleSticker);
            Model.setText(vehicle.vehicleDesc);
            VehicleNumber.setText(vehicle.vehicleNumber);

            // In edit mode exactly one wheel type gets checked here; in add mode this code checks
            // neither button.
            if (vehicle.is2Wheeler())
                twoWheeler.setChecked(true);
            else
                fourWheeler.setChecked(true);

            isEdit = true;
            Sticker.requestFocus();
        }


        hint1.setOnClickListener(view -> showExplainDialog(R.string.slot_title, R.string.slot_explaination));

        hint2.setOnClickListener(view -> showExplainDialog(R.string.sticker_title, R.string.sticker_explaination));


    }


    private void showExplainDialog(int title, int explaination) {
        new ADDADialog(VehicleAddEditActivity.this)
                .setHeader(title)
                .setBodyText(explaination)
                .setPositive("GOT IT")
                .setNeutral("")
                .build()
                .show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Relies on isEdit from setUp, so the label and the progress text match the mode.
        if (isEdit) {
            menu.add(Menu.FIRST, ITEM_ADD, Menu.FIRST, "Update");
            loadingComment = "Updating Vehicle";
        } else {
            menu.add(Menu.FIRST, ITEM_ADD, Menu.FIRST, "Add");
            loadingComment = "Adding Vehicle";
        }

        // Keeps the action in the toolbar rather than in the overflow menu.
        menu.findItem(ITEM_ADD).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Returns true for every item, so nothing falls through to the superclass handler.
        switch (item.getItemId()) {
            case ITEM_ADD:
                // Nothing is sent and no dialog is shown when a required field is empty. The
                // progress dialog opens before the request method runs and is dismissed by that
                // request's doOnEvent.
                if (ValidateFields()) {
                    showLoading();
                    if (FRGA_TYPE == 1) {
                        updateVehicle();
                    } else {
                        AddVehicle();
                    }
                }
                break;

            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    /**
     * Creates a new non-cancelable dialog on each call and keeps it in progressDialog, which the
     * request callbacks dismiss.
     */
    private void showLoading() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(loadingComment);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void AddVehicle() {

        if (isApiInProgress) return;

        JsonObject body = new JsonObject();

        // Same slot choice as ValidateFields, so the validated value is the one sent.
        String slot;
        if (availableVehicleSlots != null && availableVehicleSlots.length > 0) {
            slot = (String) spinnerSlots.getSelectedItem();
        } else {
            slot = SlotNO.getText().toString();
        }

        body.addProperty("flat_id", flatID);
        body.addProperty("action", "addVehicle");
        body.addProperty("slot", slot);
        body.addProperty("sticker", Sticker.getText().toString());
        body.addProperty("model", Model.getText().toString());
        // Sent as 2 only when the two-wheeler button is checked; any other state, including
        // neither checked, sends 4.
        body.addProperty("wheel", twoWheeler.isChecked() ? "2" : "4");
        body.addProperty("vehicle_no", VehicleNumber.getText().toString());

        // Set just before subscribing. The response is observed on the main thread, so the dialog
        // and finish calls run on the UI thread.
        isApiInProgress = true;
        addDisposable(ApartmentAddaApp.getInstance().getNetworkComponent()
                .getUserService()
                .updatePersonalProfile(body)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEvent((baseResponse, throwable) -> {
                    // doOnEvent runs for both success and error before the subscriber, so the
                    // progress dialog is gone before the result or the error is shown.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                })
                .subscribe(baseResponse -> {
                    // The screen stays open, with isApiInProgress still true, until the user
                    // confirms the server's message; then it closes.
                    DialogUtils.showOkDialog(this, baseResponse.message, (dialog, which) -> {
                        isApiInProgress = false;
                        finish();
                    });

                    // Logged only for additions.
                    if (FRGA_TYPE == 0)
                        FirebaseAnalyticsHelper.getInstance().sendAnalytics("new_vehicle_added");
                }, throwable -> {
                    // On failure the flag is cleared so the user can retry from the same form.
                    isApiInProgress = false;
                    showErrorMessage(throwable);
                }));
    }


    /**
     * Builds the same body as AddVehicle plus the identifiers of the vehicle being edited. It is
     * only reached in edit mode, where setUp has set vehicle to a non-null value.
     */
    private void updateVehicle() {

        if (isApiInProgress) return;

        JsonObject body = new JsonObject();

        String slot;
        if (availableVehicleSlots != null && availableVehicleSlots.length > 0) {
            slot = (String) spinnerSlots.getSelectedItem();
        } else {
            slot = SlotNO.getText().toString();
        }

        body.addProperty("flat_id", flatID);
        body.addProperty("action", "updateVehicle");
        body.addProperty("slot", slot);
        body.addProperty("sticker", Sticker.getText().toString());
        body.addProperty("model", Model.getText().toString());
        body.addProperty("wheel", twoWheeler.isChecked() ? "2" : "4");
        body.addProperty("vehicle_no", VehicleNumber.getText().toString());
        // slot carries the current choice while vehicle_slot keeps the slot from the passed
        // vehicle, so both old and new slots are sent.
        body.addProperty("slot_id", vehicle.slotId);
        body.addProperty("vehicle_slot", vehicle.vehicleSlot);
        body.addProperty("vehicle_owner_id", vehicle.vehicleOwnerId);

        isApiInProgress = true;
        addDisposable(ApartmentAddaApp.getInstance().getNetworkComponent()
                .getUserService()
                .updatePersonalProfile(body)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEvent((baseResponse, throwable) -> {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                })
                .subscribe(baseResponse -> {
                    DialogUtils.showOkDialog(VehicleAddEditActivity.this, baseResponse.message, (dialog, which) -> {
                        isApiInProgress = false;
                        finish();
                    });
                }, throwable -> {
                    isApiInProgress = false;
                    showErrorMessage(throwable);
                }));
    }


    /**
     * Checks slot, model and vehicle number in that order and stops at the first empty one,
     * showing its error; the sticker is not required.
     */
    private boolean ValidateFields() {

        Utilities.hideKeyboard(this, VehicleNumber);

        // Clears errors left from an earlier attempt before rechecking.
        tilSlotno.setErrorEnabled(false);
        tilSticker.setErrorEnabled(false);
        tilModel.setErrorEnabled(false);
        tilvehicleNumber.setErrorEnabled(false);

        String slot;
        if (availableVehicleSlots != null && availableVehicleSlots.length > 0) {
            slot = (String) spinnerSlots.getSelectedItem();
        } else {
            slot = SlotNO.getText().toString();
        }

        // Only empty text fails; whitespace-only input passes.
        if (slot.isEmpty()) {
            tilSlotno.setErrorEnabled(true);
            tilSlotno.setError(getString(R.string.enter_slot_number_error));
            return false;
        }

        if (Model.getText().toString().isEmpty()) {
            tilModel.setErrorEnabled(true);
            tilModel.setError(getString(R.string.enter_model_number));
            return false;
        }

        if (VehicleNumber.getText().toString().isEmpty()) {
            tilvehicleNumber.setErrorEnabled(true);
            tilvehicleNumber.setError(getString(R.string.enter_vehicle_number));
            return false;
        }


        return true;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_vehicle_add_edit;
    }

    @Override
    protected void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
