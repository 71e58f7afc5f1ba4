/*
 * Builds and submits a classified-ad form. onCreateView wires the views, fills the contact fields
 * from stored user data, defaults the expiry to 15 days ahead and loads both spinners. The post
 * menu item calls postClassified, which validates the form and packs the fields into one JSON
 * object sent under the form key "buzzar". With no images it sends a VolleyRequest behind a
 * blocking progress dialog; with images it hands the same payload to ImageUploadIntentService and
 * finishes the activity at once. Picked images collect in imageList, capped at 3 by onClick.
 */
package com.bralenia.adda.apartmentaddafragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bralenia.adda.Interfaces.OnDateSelected;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.DateTimeUtil;
import com.bralenia.adda.UtilityFunctions.ImageManager;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.UtilityFunctions.dialog.ADDADialog;
import com.bralenia.adda.UtilityFunctions.dialog.DialogUtils;
import com.bralenia.adda.analytics.MixpanelHelper;
import com.bralenia.adda.apartmentaddaactivity.ApartmentAddaActivity;
import com.bralenia.adda.helpers.ImageChooserDialog;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.helpers.VolleyRequest;
import com.bralenia.adda.pojo.DateTime;
import com.bralenia.adda.pojo.GalleryImage;
import com.bralenia.adda.tasks.ImageUploadIntentService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class PostClassifiedFragment extends ApartmentAddaFragment implements
        View.OnClickListener, ImageChooserDialog.ImageURICapturedListener, VolleyResponseListener {


    /**
     * The selected label is lowercased and sent as "object".
     */
    private final String[] category = {"Apartment", "Books", "Coaching classes", "Electronic", "Furniture", "Plot", "Toys", "Vehicles", "Other"};
    /**
     * The selected label is lowercased and sent as "salerent". When Give is chosen it is also used
     * unchanged as classifiedType.
     */
    private final String[] type = {"Sell", "Rent"};
    private EditText etExpiryDate;
    /**
     * Expiry date, set in onCreateView and replaced whenever the date picker returns a day.
     */
    private DateTime dateTime;
    private EditText  etTitle,
            etDescription, etPrice, etEmail, etPostAs, etPhoneNumber;
    /**
     * Images picked so far. List index 0, 1 and 2 map to ivImage1, ivImage2 and ivImage3. A
     * non-empty list sends the post through the upload service.
     */
    private ArrayList<GalleryImage> imageList = new ArrayList<>();
    private RadioGroup rgBroadCategory;
    private RadioButton rbGive, rbTake;
    private Spinner spCategory, spType;
    private ImageView ivImage1, ivImage2, ivImage3;
    private ArrayAdapter<String> categoryAdapter;
    private ArrayAdapter<String> typeAdapter;
    private ProgressDialog progressDialog;
    private PreferenceHelper preferenceHelper;
    /**
     * Path reported by uriCaptured, later passed to ImageManager.getImages when the pick result
     * arrives.
     */
    private String capturedFilePath;


    /**
     * Request code given to VolleyRequest and matched in responseReceived.
     */
    private static final int POST_CLASSIFIED = 1;

    public static final String CLASSIFIED_TYPE = "type";
    /**
     * Set in postClassified and returned to the caller in the success result intent.
     */
    private String classifiedType;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The picked time replaces dateTime, and the field shows its local date string.
            case R.id.etAdExpiryDate:
                Utilities.DatePickerFragment datePickerFragment = new Utilities.DatePickerFragment();
                datePickerFragment.setOnDateSelected(new OnDateSelected() {
                    @Override
                    public void onSelect(long time) {
                        dateTime = new DateTime(time);
                        etExpiryDate.setText(dateTime.getLocalDateString());
                    }
                });
                datePickerFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
                break;
            case R.id.ivImage1:
            case R.id.ivImage2:
            case R.id.ivImage3:
                // The chooser opens only while fewer than 3 images are picked; otherwise the
                // toast appears.
                if (imageList.size() < 3) {
                    // Example: with 1 image already picked, the chooser is asked for at most 3 - 1
                    // = 2 more.
                    new ImageChooserDialog(this, 3 - imageList.size());
                } else {
                    Toast.makeText(getActivity(), "You can Choose only 3 Images", Toast.LENGTH_LONG).show();
                }
        }
    }

    private void postClassified() {
        if (validateForm()) {
            // If no radio button is checked, the id matches neither branch, so the post counts as
            // "give" and takes its type from the spinner.
            int radioButtonId = rgBroadCategory.getCheckedRadioButtonId();
            String broadCategory = "give";

            if (radioButtonId == R.id.rbTake) {
                broadCategory = "take";
            }


            // Take always reports "Wanted". Otherwise the spinner label is kept as shown, e.g.
            // "Rent", unlike the lowercased "rent" sent as salerent.
            if (radioButtonId == R.id.rbTake) {
                classifiedType = "Wanted";
            } else {
                classifiedType = spType.getSelectedItem().toString();
            }
            String title = etTitle.getText().toString();
            String description = etDescription.getText().toString();
            String price = etPrice.getText().toString();
            // An empty price is sent as "0"; for example "" becomes "0" and "150" stays "150".
            price=price.equals("")?"0":price;
            String email = etEmail.getText().toString();
            String postAs = etPostAs.getText().toString();
            // Expiry is always set because onCreateView defaults it to 15 days ahead.
            // DateTimeUtil names this formatter formatTimeAtLocal (the call used an older name).
            String expiry = DateTimeUtil.formatTimeAtLocal(dateTime.getServerDate().getTime(), "yyyy-MM-dd");
            // Read from spType even when Take is checked, so salerent still carries the spinner's
            // value.
            String postedFor = spType.getSelectedItem().toString().toLowerCase();
            String aObject = spCategory.getSelectedItem().toString().toLowerCase();

            // A JSONException is only logged, and the partly filled object is still sent.
            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("brief", title);
                jsonObject.put("description", description);
                jsonObject.put("broad_category", broadCategory);
                jsonObject.put("salerent", postedFor);
                jsonObject.put("object", aObject);
                jsonObject.put("email", email);
                jsonObject.put("cross_notice_id", -1);
                jsonObject.put("post_as", postAs);
                jsonObject.put("expiry", expiry);
                jsonObject.put("price", price);
                jsonObject.put("fileIds", 0);
            } catch (JSONException e) {
                Timber.e(e);
            }

            // Parallel arrays: each parameter name at index i pairs with the value at the same
            // index, here "buzzar" with the JSON text.
            String[] parameters = {"buzzar"};
            String[] parameterValues = {jsonObject.toString()};

            // The dialog cannot be cancelled, so it stays until responseReceived or errorReceived
            // dismisses it.
            if (imageList.size()==0) {
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage("Posting..");
                progressDialog.setCancelable(false);
                progressDialog.show();

                HashMap<String, String> postParams = Utilities.getFormParamsHashMap(parameters, parameterValues);
                // This fragment is the listener, and POST_CLASSIFIED is the code that
                // responseReceived switches on.
                new VolleyRequest(postParams, UrlHelper.getInstance().postClassified, getActivity(), POST_CLASSIFIED, true, this);
                MixpanelHelper.getInstance().sendMixpanelAnalytics("Posts in Classifieds");
            } else {
                // The service gets the URL, both form arrays, position 0 as the value holding the
                // JSON, and the picked images.
                Intent intent = new Intent(getActivity(), ImageUploadIntentService.class);
                intent.putExtra("url", UrlHelper.getInstance().postClassified);
                intent.putExtra("form_parameters", parameters);
                intent.putExtra("form_paramerter_values", parameterValues);
                intent.putExtra("json_data_position", 0);
                intent.putExtra("file_page", "classifieds");
                intent.putExtra("file_type", "image");
                intent.putExtra("file_uris", imageList);

                // The activity finishes without setting a result, so on this path the caller gets
                // no classifiedType back.
                getActivity().startService(intent);
                getActivity().finish();
                Toast.makeText(getActivity(), "Posting your Classifieds. Images are being Uploaded. Please check Notification.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Show the images on the screen
     */
    public void showImages() {

        // Each call redraws every picked image from the start of the list; entries past the third
        // have no slot and are skipped.
        for (int x = 0; x < imageList.size(); x++) {
            String url = imageList.get(x).getImageUrl();
            if (x == 0) {
                Utilities.loadImage(getActivity(), url, R.drawable.empty_photo, ivImage1, true);
                ivImage1.setVisibility(View.VISIBLE);
            }
            if (x == 1) {
                Utilities.loadImage(getActivity(), url, R.drawable.empty_photo, ivImage2, true);
                ivImage2.setVisibility(View.VISIBLE);
            }
            if (x == 2) {
                Utilities.loadImage(getActivity(), url, R.drawable.empty_photo, ivImage3, true);
                ivImage3.setVisibility(View.VISIBLE);
            }

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Whatever images come back are appended, so a later pick adds to the list instead of
        // replacing it.
        ArrayList<GalleryImage> images = ImageManager.getImages(data, getActivity(), capturedFilePath, requestCode);

        imageList.addAll(images);
        showImages();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_post_classified, container, false);
        etExpiryDate = (EditText) view.findViewById(R.id.etAdExpiryDate);

        etExpiryDate.setOnClickListener(this);
        // Giving the field focus, not just tapping it, opens the date picker through onClick.
        etExpiryDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etExpiryDate.performClick();
                }
            }
        });


        // Calendar.add rolls over month and year, so 15 days after a late-December date falls in
        // January.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, 15);
        dateTime = new DateTime(cal.getTimeInMillis());
        etExpiryDate.setText(dateTime.getLocalDateString());

        etPrice = (EditText) view.findViewById(R.id.etPrice);
        etEmail = (EditText) view.findViewById(R.id.etEmail);
        etPostAs = (EditText) view.findViewById(R.id.etPostAs);
        etPhoneNumber = (EditText) view.findViewById(R.id.etPhoneNumber);
        etDescription = (EditText) view.findViewById(R.id.etProductDescriptions);
        etTitle = (EditText) view.findViewById(R.id.etBuzzarTitle);
        ivImage1 = (ImageView) view.findViewById(R.id.ivImage1);
        ivImage2 = (ImageView) view.findViewById(R.id.ivImage2);
        ivImage3 = (ImageView) view.findViewById(R.id.ivImage3);
        // Contact fields start with the signed-in user's stored name, mobile and email, and the
        // user can edit them.
        etPostAs.setText(UserDataHelper.getUserFullName());
        etPhoneNumber.setText(UserDataHelper.getUserMobile());
        etEmail.setText(UserDataHelper.getUserEmail());


        ((ApartmentAddaActivity) getActivity()).setADDAActionBar("Post a Classified");
        // Without this, onCreateOptionsMenu is not called and the post action never appears.
        setHasOptionsMenu(true);

        ivImage1.setOnClickListener(this);
        ivImage2.setOnClickListener(this);
        ivImage3.setOnClickListener(this);


        rgBroadCategory = (RadioGroup) view.findViewById(R.id.rgBroadCategory);

        rbGive = (RadioButton) view.findViewById(R.id.rbGive);
        rbGive.setTag("give");

        rbTake = (RadioButton) view.findViewById(R.id.rbTake);
        rbTake.setTag("take");

        spCategory = (Spinner) view.findViewById(R.id.spCategory);
        spType = (Spinner) view.findViewById(R.id.spType);

        // A spinner with a non-empty adapter selects position 0 by default, so getSelectedItem in
        // postClassified is never null here.
        categoryAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, category);
        spCategory.setAdapter(categoryAdapter);

        typeAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, type);
        spType.setAdapter(typeAdapter);
        return view;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first removes items other components added, leaving only this screen's post
        // menu.
        menu.clear();
        inflater.inflate(R.menu.post_classified, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.post) {
            postClassified();
        }

        // The post action is handled, but the item still goes to super and its return value is
        // used.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceHelper = PreferenceHelper.getInstance();
    }


    @Override
    public void uriCaptured(Uri uri, String filePath) {
        capturedFilePath = filePath;
    }

    /**
     * Checks title, post-as, email and expiry in that order and returns false at the first empty
     * one. Price and phone number are not checked. The expiry text is filled in onCreateView, so
     * that check fails only if the text is later emptied.
     */
    private boolean validateForm() {

        if (Utilities.isEditTextEmpty(etTitle, "Please Enter Title")) {
            return false;
        }
        if(Utilities.isEditTextEmpty(etPostAs,"Please Enter Post as")){
            return false;
        }
        if(Utilities.isEditTextEmpty(etEmail,"Please Enter Email")){
            return false;
        }
        else if (etExpiryDate.getText().toString().length() == 0) {
            etExpiryDate.requestFocus();
            etExpiryDate.setError("Please Select Expiry Date");
            return false;
        }
        return true;
    }

    /**
     * Runs only for the direct request, so progressDialog has been created. A reply without
     * "status" throws, and responseReceived handles it.
     */
    void handlePostClassfiedResponse(JSONObject jsonObject) throws Exception {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // On success the result intent carries classifiedType under CLASSIFIED_TYPE plus a
        // message, and the activity closes.
        if (jsonObject.getString("status").equals("success")) {
            Intent intent = new Intent();
            intent.putExtra(CLASSIFIED_TYPE, classifiedType);
            intent.putExtra("result_message", "Classified Posted Successfully");

            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        } else {
            // Otherwise an error dialog shows the reply's message, or a generic text when that key
            // is absent.
            new ADDADialog(getActivity()).setHeader(R.string.error).setHeader(jsonObject.optString("icon_login_email", getString(R.string.something_went_wrong))).setPositive(R.string.ok).build().show();
        }
    }

    @Override
    public void responseReceived(String response, int requestCode) {
        // Any parse or handling failure is logged, any showing dialog is dismissed, and a generic
        // error dialog is shown. Unknown request codes are ignored.
        try {
            JSONObject jsonObject = new JSONObject(response);
            switch (requestCode) {
                case POST_CLASSIFIED:
                    handlePostClassfiedResponse(jsonObject);
                    break;
            }
        } catch (Exception ex) {
            Timber.e(ex);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            new ADDADialog(getActivity()).setHeader(R.string.something_went_wrong).setPositive(R.string.ok).build().show();
        }
    }

    @Override
    public void errorReceived(VolleyError error, int requestCode) {
        // Failures while dismissing the dialog or showing the network dialog are only logged.
        try {
            progressDialog.dismiss();
            DialogUtils.showNetworkNotAvailableDialog(getActivity());
        } catch (Exception ex) {
            Timber.e(ex);
        }

    }

    @Override
    public void activityPerformedAction(Message message) {

    }
}
