/*
 * A form for adding, editing or deleting a vendor. A "VENDOR" argument switches it to edit mode:
 * the name and service are pre-filled and locked, and the menu offers update and delete. Without
 * that argument it is an empty add form. Each action builds a JSON "info" payload naming a case,
 * POSTs it to the vendor URL through VolleyRequest, and shows a progress dialog. The response
 * callbacks dismiss the dialog and show a coloured Snackbar; on success the host activity finishes
 * a second later with a result saying whether a delete happened. A contact picker, which needs the
 * contacts permission, can fill in the name and phone.
 */
package com.bralenia.adda.apartmentaddaactivity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.UtilityFunctions.dialog.DialogUtils;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.apartmentaddafragments.ApartmentAddaFragment;
import com.bralenia.adda.helpers.ADDAPermissionHelper;
import com.bralenia.adda.helpers.UIHandler;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.VolleyRequest;
import com.bralenia.adda.pojo.VendorDetail;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class CreateVendorFragment extends ApartmentAddaFragment implements VolleyResponseListener {
    /**
     * READ_CONTACTS is the permission request code and PICK_CONTACT the picker's activity-result
     * code; the two callbacks compare against them.
     */
    private static final int READ_CONTACTS = 1;
    private static final int PICK_CONTACT = 2;
    @BindView(R.id.etVendorName) EditText etVendorName;
    @BindView(R.id.etServiceName) EditText etServiceName;
    @BindView(R.id.etVendorMobile) EditText etPhone;
    @BindView(R.id.etVendorEmail) EditText etEmail;
    @BindView(R.id.tilVendorname) TextInputLayout tilVendorname;
    @BindView(R.id.tilserviceName) TextInputLayout tilserviceName;
    @BindView(R.id.tilphoneNumber) TextInputLayout tilphoneNumber;
    /**
     * 0 means add mode and 1 means edit mode. onCreate sets it, and the view, the menu and
     * addVendor all branch on it.
     */
    private int FragmentType;
    private VendorDetail vendorDetail;
    private String UpdateMesage;
    private ProgressDialog progressDialog;
    /**
     * Copied into the "deleteVendor" result extra. It is set before a delete request and cleared
     * when a request fails.
     */
    private boolean isVendorDelete = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Bundle b = getArguments();
        // The mode is decided once, from the arguments. Edit mode keeps the parcelled vendor for
        // prefill, the id and deletion.
        if (b != null && b.containsKey("VENDOR")) {
            vendorDetail = b.getParcelable("VENDOR");
            FragmentType = 1;
            // The action bar title is set only when the host is ApartmentAddaActivity.
            if (getActivity() instanceof ApartmentAddaActivity) {
                setADDAActionbar("Edit Vendor");
            }
        } else {
            FragmentType = 0;
            if (getActivity() instanceof ApartmentAddaActivity) {
                setADDAActionbar("Add Vendor");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_vendor, container, false);
        ButterKnife.bind(this, view);
        // The prefill runs after binding, because the fields are null until ButterKnife.bind.
        if (FragmentType == 1) {
            UpdateUI();
        }
        return view;
    }

    @OnClick(R.id.btnPickContact1)
    public void pickfromContact() {
        // With the permission already granted the picker opens at once; otherwise the result
        // arrives in onRequestPermissionsResult.
        if (ADDAPermissionHelper.isPermitted(Manifest.permission.READ_CONTACTS, getContext())) {
            showContacts();
        } else {
            ADDAPermissionHelper.requestPermission(this, Manifest.permission.READ_CONTACTS,
                    getString(R.string.contacts_permission_request_detail_for_visitor), READ_CONTACTS);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == READ_CONTACTS) {
            // An empty result array, as with a cancelled request, counts as a denial and shows an
            // explanatory dialog.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showContacts();
            } else {
                DialogUtils.showOkDialog(getActivity(), getString(R.string.permission_contacts_request));
            }
        }
    }

    private void showContacts() {
        // The chosen contact's URI comes back in onActivityResult under PICK_CONTACT.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, PICK_CONTACT);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Edit mode inflates the menu with update and delete items; add mode inflates the one with
        // the add item.
        if (FragmentType == 1) {
            inflater.inflate(R.menu.menu_edit_vendor, menu);
        } else {
            inflater.inflate(R.menu.menu_add, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Add and update share addVendor, which chooses createVendor or editVendor from
            // FragmentType.
            case R.id.menuAdd: {
                addVendor();
                break;
            }
            case R.id.vendor_update:{
                addVendor();
                break;
            }
            case R.id.vendor_delete:{
                deleteVendor();
                break;
            }
        }
        // The superclass result is returned even for handled items.
        return super.onOptionsItemSelected(item);
    }

    private void deleteVendor() {
        isVendorDelete = true;
        // Delete skips validation and needs vendorDetail, which exists only in edit mode, the only
        // mode whose menu has delete.
        JSONObject object = new JSONObject();
        try {
            object.put("case", "deleteVendor");
            object.put("vendorId", vendorDetail.getVendorId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("info", object.toString());
        UpdateMesage = "Deleting Vendor.";
        Utilities.hideKeyboard(getActivity(), etVendorName);
        // The request object is not kept. Replies arrive through responseReceived or errorReceived
        // on this fragment.
        new VolleyRequest(params, UrlHelper.getInstance().buzzarVendor, getActivity(), Request.Method.POST, true, this);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(UpdateMesage);
        progressDialog.show();
    }

    private void UpdateUI() {
        // In edit mode the name and service are read-only, email and phone stay editable, and
        // focus goes to phone.
        etVendorName.setText(vendorDetail.getVendorName());
        etVendorName.setEnabled(false);
        etServiceName.setText(vendorDetail.getVendorService());
        etServiceName.setEnabled(false);
        etEmail.setText(vendorDetail.getVendorEmail());
        etPhone.setText(vendorDetail.getVendorPhone());
        etPhone.requestFocus();
    }

    private void addVendor() {
        if (isValid()) {
            JSONObject object = new JSONObject();
            // A create sends name, service, phone and email. An edit sends the same fields plus
            // the vendor's id under "id".
            if (FragmentType == 0) {
                UpdateMesage = "Creating Vendor";
                try {
                    object.put("case", "createVendor");
                    object.put("name", etVendorName.getText());
                    object.put("service", etServiceName.getText());
                    object.put("phone", etPhone.getText());
                    object.put("email", etEmail.getText());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Analytics are sent only for creation, before the request goes out.
                FirebaseAnalyticsHelper.getInstance().sendAnalytics("vendor_added");
            } else {
                UpdateMesage = "Updating Vendor";
                try {
                    object.put("case", "editVendor");
                    object.put("id", vendorDetail.getVendorId());
                    object.put("name", etVendorName.getText());
                    object.put("service", etServiceName.getText());
                    object.put("phone", etPhone.getText());
                    object.put("email", etEmail.getText());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("info", object.toString());
            Utilities.hideKeyboard(getActivity(), etVendorName);
            new VolleyRequest(params, UrlHelper.getInstance().buzzarVendor, getActivity(), Request.Method.POST, true, this);
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(UpdateMesage);
            progressDialog.show();
        }
    }

    private boolean isValid() {
        // Old errors are cleared first. Checks then run in the order name, service, phone, and the
        // first failure marks its own field and returns false.
        tilphoneNumber.setErrorEnabled(false);
        tilVendorname.setErrorEnabled(false);
        tilserviceName.setErrorEnabled(false);
        boolean Vendorname;
        String tempVarName = etVendorName.getText().toString().trim();
        Vendorname = !TextUtils.isEmpty(tempVarName);
        if (!Vendorname) {
            tilVendorname.setErrorEnabled(true);
            tilVendorname.setError("Please Enter Vendor Name");
            return false;
        }
        // The service is not trimmed, so whitespace alone passes, while an all-space name or phone
        // fails.
        if (TextUtils.isEmpty(etServiceName.getText().toString())) {
            tilserviceName.setErrorEnabled(true);
            tilserviceName.setError("Please Enter Service Name");
            return false;
        }
        if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
            tilphoneNumber.setErrorEnabled(true);
            tilphoneNumber.setError("Please provide Phone Number");
            return false;
        } else if (etPhone.getText().toString().length() < 5) {
            tilphoneNumber.setErrorEnabled(true);
            tilphoneNumber.setError("Please provide Valid Number");
            return false;
        }
        // Vendorname is always true by this point.
        return Vendorname;
    }

    @Override
    public void responseReceived(String response, int requestCode) {
        try {
            // If the view is gone the response is dropped, including the dialog dismissal.
            if (getView() != null) {
                if (progressDialog != null) progressDialog.dismiss();
                JSONObject object = new JSONObject(response);
                handleResponse(object);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showMessage("Some error occurred", android.R.color.holo_red_light);
            isVendorDelete = false;
        }
    }

    private void handleResponse(JSONObject object) throws JSONException {
        int color;
        boolean closeWindow = false;
        // Only the exact status "success" gets the primary colour and closes the screen. Any other
        // status is shown in red and the form stays open.
        if (object.getString("status").equals("success")) {
            color = R.color.join_adda_primary;
            closeWindow = true;
        } else {
            color = android.R.color.holo_red_light;
        }
        showMessage(object.getString("message"), color);
        if (closeWindow) closeWindow();
    }

    private void showMessage(String message, int color) {
        Snackbar snackbar = Snackbar.make(getView(), message, Snackbar.LENGTH_SHORT);
        snackbar.getView().setBackgroundColor(getResources().getColor(color));
        snackbar.show();
    }

    /**
     * The 1000 ms delay leaves the Snackbar visible before the activity finishes. If the fragment
     * is detached by then, nothing happens.
     */
    private void closeWindow() {
        UIHandler uiHandler = new UIHandler();
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent returnIntent = new Intent();
                // The flag is read when the runnable runs, so a delete is reported as true and
                // other successes as false.
                returnIntent.putExtra("deleteVendor", isVendorDelete);
                Activity activity = getActivity();
                if (activity == null) return;
                activity.setResult(Activity.RESULT_OK, returnIntent);
                activity.finish();
            }
        }, 1000);
    }

    @Override
    public void errorReceived(VolleyError error, int requestCode) {
        // A network error clears the deletion flag; while the view exists it closes the progress
        // dialog and shows an error message.
        isVendorDelete = false;
        if (getView() != null) {
            if (progressDialog != null) progressDialog.dismiss();
            showMessage("Some error occurred", android.R.color.holo_red_light);
        }
    }

    @Override
    public void activityPerformedAction(Message message) {
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        if (reqCode == PICK_CONTACT) {
            if (resultCode == Activity.RESULT_OK) {
                Uri contactData = data.getData();
                // The picked contact's first row supplies its id and its has-phone flag.
                Cursor c = getActivity().managedQuery(contactData, null, null, null, null);
                if (c.moveToFirst()) {

                    String id = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));

                    String hasPhone = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

                    // Only contacts flagged "1" for a phone number fill the form; any other
                    // contact leaves it untouched.
                    if (hasPhone.equalsIgnoreCase("1")) {
                        // The phone rows are selected by the contact's id, and only the first
                        // row's number and display name are used.
                        Cursor phones = getActivity().getContentResolver().query(
                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
                        phones.moveToFirst();
                        String phoneNumber = phones
                                .getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        String name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                        Timber.d("NAME:" + name + " number : "+phoneNumber);
                        phones.close();

                        updateVendor(name,phoneNumber);
                    }
                }
            }

        }
    }

    /**
     * An empty name or number leaves its field unchanged; focus then moves to the service field.
     */
    private void updateVendor(String name, String phoneNumber) {
        if(!name.isEmpty()){
            etVendorName.setText(name);
        }
        if(!phoneNumber.isEmpty()) {
            etPhone.setText(phoneNumber);
        }
        etServiceName.requestFocus();

    }

}
