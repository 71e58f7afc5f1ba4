/*
 * Lets the signed-in user edit their profile. The text fields and the mask-number switch are
 * filled from stored user data on every resume. The save menu item, or an editor action on the
 * social network field, posts them as one JSON "info" parameter, and a success reply writes the
 * same values back to local storage before a confirming dialog closes the screen. The profile
 * picture takes a separate path: the chosen image may be cropped, then it is uploaded by a
 * background task whose reply arrives through a message handler that stores the returned URL.
 * Deactivation asks for a reason, posts it to the same update endpoint and logs out on success.
 */
package com.bralenia.adda.settings;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.ImageManager;
import com.bralenia.adda.UtilityFunctions.KeyboardUtils;
import com.bralenia.adda.UtilityFunctions.PhoneUtils;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.UtilityFunctions.dialog.ADDADialog;
import com.bralenia.adda.UtilityFunctions.dialog.DialogUtils;
import com.bralenia.adda.apartmentaddaactivity.ApartmentAddaActivity;
import com.bralenia.adda.helpers.ImageChooserDialog;
import com.bralenia.adda.helpers.LogoutHelper;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UIHandler;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.helpers.VolleyRequest;
import com.bralenia.adda.mobileVerification.MobileVerificationActivity;
import com.bralenia.adda.pojo.GalleryImage;
import com.bralenia.adda.tasks.UploadImageToServer;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.Phonenumber;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class EditProfileActivity extends ApartmentAddaActivity implements View.OnClickListener, View.OnFocusChangeListener, VolleyResponseListener {

    /**
     * Serves as the request code for the image chooser and also, with the same value 1, as the id
     * of the profile update request that responseReceived and errorReceived switch on.
     */
    private static final int UPDATE_PROFILE = 1;
    /**
     * Request code for the crop activity. On API 24 and above, onActivityResult also forces every
     * successful result to this code.
     */
    private final int CROP_FROM_CAMERA = 100;


    @BindView(R.id.ivProfilePicProfilePage)
    ImageView ivProfileImage;

    @BindView(R.id.pbProfilePicUpload)
    ProgressBar pbUplaodProfilePic;

    @BindView(R.id.etEditMobileNumber)
    EditText etMobile;

    @BindView(R.id.etSocialNetwork)
    EditText etSocialNetwork;

    @BindView(R.id.etOccupation)
    EditText etOccupation;

    @BindView(R.id.etLanguages)
    EditText etLanguages;

    @BindView(R.id.etUserLastName)
    EditText etLastName;

    @BindView(R.id.etHobbies)
    EditText etHobbies;

    @BindView(R.id.etUserFirstName)
    EditText etFirstName;

    @BindView(R.id.etPersonalWebsite)
    EditText etPersonalInfo;

    @BindView(R.id.llChangeProfile)
    LinearLayout llChangeProfile;

    @BindView(R.id.mask_number_switch)
    SwitchCompat maskNUmberSwitch;

    @BindView(R.id.tvDeactivate)
    TextView tvDeactivate;

    private PreferenceHelper preferenceHelper;
    /**
     * Target file created before cropping. The crop activity writes into it, it is uploaded from
     * onActivityResult, and it is deleted after a successful upload reply.
     */
    private File croppedFile;
    /**
     * Receives the upload task's outcome: what -1 carries the server's JSON reply in obj, and -2
     * signals failure. The progress bar is hidden first, so it goes away whichever case arrives.
     */
    private UIHandler profilePicChangeHandler = new UIHandler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            pbUplaodProfilePic.setVisibility(View.GONE);
            try {
                switch (msg.what) {
                    case -1:
                        try {
                            // The reply is read as status and message at the top level and the
                            // picture URL under data.file.s3url. Any missing key throws and ends
                            // in the generic error dialog.
                            JSONObject jsonObject = new JSONObject(msg.obj.toString());
                            String title = jsonObject.getString("status");
                            String message = jsonObject.getString("message");
                            Timber.d("Image %s", jsonObject.toString());
                            jsonObject = jsonObject.getJSONObject("data");
                            jsonObject = jsonObject.getJSONObject("file");
                            String s3Url = jsonObject.getString("s3url");
                            // Stores the URL so the next onCreate loads the new picture from it.
                            UserDataHelper.setUserImage(s3Url);
                            Utilities.loadImage(EditProfileActivity.this, s3Url, R.drawable.default_image_icon, ivProfileImage, true);
                            DialogUtils.showOkDialog(EditProfileActivity.this, title, message);
                            // The local cropped copy is removed only after a parsed success. On a
                            // parse failure or a -2 message the file is left in place.
                            if (croppedFile != null && croppedFile.exists()) {
                                croppedFile.delete();
                            }
                        } catch (JSONException e) {
                            DialogUtils.showOkDialog(EditProfileActivity.this, "Error", "Could not upload profile picture");
                            Timber.e(e);
                        }
                        break;

                    case -2:
                        DialogUtils.showOkDialog(EditProfileActivity.this, "Error", "Could not upload profile picture");
                        break;
                }

            } catch (Exception e) {
                // Anything else thrown here, such as from a null obj in the -1 case, is only
                // logged.
                Timber.e(e);
            }

        }
    };
    /**
     * The chosen image, set from the chooser result or from the "images" extra, and read by
     * normalUpload.
     */
    private GalleryImage image = null;
    /**
     * Progress dialog for the profile update. It is created in editProfileDetails and dismissed by
     * the update callbacks, so those callbacks expect a save to have started.
     */
    private ProgressDialog progressDialog;

    /**
     * Starts the screen with no extras; every value shown comes from stored user data.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, EditProfileActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_edit_user_profile2);
        // Binds the annotated views and click handlers. The fields are null before this call, so
        // it must come before the listener setup below.
        ButterKnife.bind(this, this);
        setADDAActionBar("Edit Profile");
        llChangeProfile.setOnClickListener(this);
        preferenceHelper = PreferenceHelper.getInstance();

        // Shows the stored picture URL, passing a default drawable to loadImage.
        Utilities.loadImage(this, UserDataHelper.getUserImage(),
                R.drawable.default_picture_icon, ivProfileImage, true);

        ivProfileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes UPDATE_PROFILE, the request code that onActivityResult handles for a
                // picked image.
                new ImageChooserDialog(EditProfileActivity.this, UPDATE_PROFILE);
            }
        });


        // Formats the number as it is typed, by the conventions of the device's default locale.
        etMobile.addTextChangedListener(new PhoneNumberFormattingTextWatcher());

        // All the text fields share onFocusChange, which places the cursor at the end and sends
        // focus on the mobile field to the verification screen.
        etHobbies.setOnFocusChangeListener(this);
        etLastName.setOnFocusChangeListener(this);
        etLanguages.setOnFocusChangeListener(this);
        etSocialNetwork.setOnFocusChangeListener(this);
        etPersonalInfo.setOnFocusChangeListener(this);
        etOccupation.setOnFocusChangeListener(this);
        etMobile.setOnFocusChangeListener(this);
        etFirstName.setOnFocusChangeListener(this);
        etLastName.setOnFocusChangeListener(this);
        Timber.d(preferenceHelper.getString("hobbies"));


        // Any editor action on the social network field, such as the keyboard's done key, saves
        // the profile. Returning false lets the default action handling continue.
        etSocialNetwork.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                editProfileDetails();
                return false;
            }
        });
    }

    /**
     * Fills the form from stored values. Because it runs from onResume, returning from any other
     * screen replaces unsaved edits with what is stored.
     */
    private void setUserData() {
        String mobileNumber = UserDataHelper.getUserMobile();
        String countryCode = UserDataHelper.getCountryCode();

        // getInfo maps an empty stored value, or the literal text "null", to an empty field.
        etHobbies.setText(getInfo(preferenceHelper.getString("hobbies", "")));
        etLanguages.setText(getInfo(preferenceHelper.getString("languages", "")));
        etSocialNetwork.setText(getInfo(preferenceHelper.getString("social_network", "")));
        etPersonalInfo.setText(getInfo(preferenceHelper.getString("url", "")));
        etOccupation.setText(getInfo(preferenceHelper.getString("occupation", "")));
        // Shows the country code and national number joined after a plus sign; for example, code 1
        // and number 5550100 give +15550100.
        etMobile.setText(getInfo("+" + countryCode + mobileNumber));

        etFirstName.setText(getInfo(UserDataHelper.getUserFirstName()));
        etLastName.setText(getInfo(UserDataHelper.getUserLastName()));

        // The switch is off when the flag was never saved.
        maskNUmberSwitch.setChecked(preferenceHelper.getBoolean("should_hide_phone", false));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.edit_profile, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The save item runs editProfileDetails. Other items, such as navigation, still reach the
        // base handling below.
        try {
            int id = item.getItemId();
            if (id == R.id.edit_save) {
                editProfileDetails();
            }
        } catch (Exception e) {
            Timber.e(e);
            // An exception while saving is logged, and the item is reported as not handled.
            return false;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, leaving the current picture.
        if (resultCode == RESULT_OK) {
            // On API 24 and above every successful result, including the chooser's, is handled as
            // a crop result. The picked images are then read from the "images" extra, and no crop
            // is started.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                requestCode = CROP_FROM_CAMERA;

            }
            try {
                Timber.d("On activity result");
                switch (requestCode) {
                    case UPDATE_PROFILE:
                        // Only the first picked image is used.
                        ArrayList<GalleryImage> image = ImageManager.getImages(data, this);
                        Timber.d("choose image");
                        if (image.size() > 0) {
                            this.image = image.get(0);
                            // The empty target file is created before the crop starts so the crop
                            // activity has somewhere to write. Its length later shows whether
                            // cropping produced anything.
                            croppedFile = ImageChooserDialog.createImageFile(this);
                            // doCrop returns false when no activity handles the crop action.
                            boolean success = doCrop(Uri.parse(image.get(0).getImageUrl()), Uri.fromFile(croppedFile));
                            if (!success) {
                                // With no crop handler, the method is re-entered as a crop result.
                                // Below API 24 the untouched file has length zero, so normalUpload
                                // sends the picked image as it is.
                                onActivityResult(CROP_FROM_CAMERA, RESULT_OK, null);
                            }
                        }
                        break;
                    case CROP_FROM_CAMERA:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // Reads the selected images from the result extras. A null intent or
                            // null extras here throws and ends in the toast below.
                            Bundle extras = data.getExtras();
                            ArrayList<GalleryImage> images = (ArrayList<GalleryImage>) extras.getSerializable("images");

                            if (images != null && images.size() > 0) {
                                this.image = images.get(0);
                                normalUpload();
                            }
                        } else if(croppedFile.length() == 0) {
                            normalUpload();
                        }else {
                                // Otherwise the cropped file is previewed and uploaded, and the
                                // reply is delivered to profilePicChangeHandler.
                                pbUplaodProfilePic.setVisibility(View.VISIBLE);
                                Utilities.loadImage(this, croppedFile.getAbsolutePath(), R.drawable.ic_view_profile, ivProfileImage, true);
                                new UploadImageToServer(UrlHelper.getInstance().uploadFile, profilePicChangeHandler, croppedFile, this, "", "profile").execute();
                            }
                        break;
                }
            } catch (Exception e) {
                // Any failure on this path is logged and reported to the user with a toast.
                Timber.e(e);
                Toast.makeText(this, "Couldn't change your profile image", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Uploads the image in the image field without cropping: it previews it, resolves its URI to a
     * file and starts the upload task. If the file cannot be resolved, the preview goes back to
     * the stored picture and an error dialog is shown.
     */
    private void normalUpload() {

        Utilities.loadImage(this, image.getImageUrl(), R.drawable.default_image_icon, ivProfileImage, true);
        try {
            File file1 = ImageManager.getImageFileFromUri(this, Uri.parse(image.getImageUrl()));
            pbUplaodProfilePic.setVisibility(View.VISIBLE);
            new UploadImageToServer(UrlHelper.getInstance().uploadFile, profilePicChangeHandler, file1, this, "", "profile").execute();
        } catch (IOException e) {
            e.printStackTrace();
            Utilities.loadImage(this, UserDataHelper.getUserImage(), R.drawable.default_picture_icon, ivProfileImage, true);
            DialogUtils.showOkDialog(this, "Error", "Could not upload profile picture");
        }
    }

    private boolean doCrop(Uri uri, Uri out) {
        // Builds an implicit crop intent and first checks that some activity can handle it, so no
        // activity is started without a receiver.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setType("image/*");

        List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);

        if (list.size() > 0) {

            intent.setDataAndType(uri, "image/*");
            // Asks for a scaled 400 by 400 square, written to the out URI instead of being
            // returned inline as data.
            intent.putExtra("outputX", 400);
            intent.putExtra("outputY", 400);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("scale", true);
            intent.putExtra("crop", true);
            intent.putExtra("return-data", false);
            intent.putExtra("output", out);
            // Starts a copy of the prepared intent under CROP_FROM_CAMERA, so onActivityResult
            // receives the crop result under that code.
            Intent i = new Intent(intent);

            startActivityForResult(i, CROP_FROM_CAMERA);
            return true;
        } else {
            return false;
        }
    }
    /**
     * Only the first name is required. A value made only of spaces counts as empty and shows an
     * inline error on the field.
     */
    private boolean isValid() {
        if (etFirstName.getText().toString().trim().length() == 0) {
            etFirstName.setError("Please enter first name");
            return false;
        } else
            return true;
    }

    /**
     * Sends the text profile fields and the mask-number flag, not the picture. It runs only when
     * the first name is not blank.
     */
    private void editProfileDetails() {
        if (isValid()) {
            progressDialog = new ProgressDialog(this);
            // The dialog cannot be cancelled, so it stays up until handleUpdateProfile or a
            // failure response dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Updating...");
            progressDialog.show();

            // The payload leaves out the mobile number and the picture; those go through the
            // verification screen and the upload task.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("owner_firstname", etFirstName.getText().toString());
                jsonObject.put("owner_lastname", etLastName.getText().toString());
                jsonObject.put("owner_occupation", etOccupation.getText().toString());
                jsonObject.put("owner_hobbies", etHobbies.getText().toString());
                jsonObject.put("owner_languages", etLanguages.getText().toString());
                jsonObject.put("owner_url", etPersonalInfo.getText().toString());
                jsonObject.put("owner_social_network", etSocialNetwork.getText().toString());
                jsonObject.put("should_hide_phone", maskNUmberSwitch.isChecked());
                jsonObject.put("action", "updatePersonal");
            } catch (JSONException e) {
                // A failed put is only logged, and the request still sends the object as built so
                // far.
                Timber.e(e);
            }
            HashMap<String, String> params = new HashMap<>();
            // The whole payload is sent as one string under the "info" form parameter.
            params.put("info", jsonObject.toString());

            // Request id 1 equals UPDATE_PROFILE, which routes the reply to the UPDATE_PROFILE
            // cases in responseReceived and errorReceived.
            new VolleyRequest(params, UrlHelper.getInstance().updateProfile, this, 1, true, this);
        }

    }

    @OnClick(R.id.btn_edit_mobile)
    public void onMobileEditClicked() {
        // Passes the trimmed text of the current field to the verification screen.
        MobileVerificationActivity.start(this, etMobile.getText().toString().trim());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llChangeProfile:
                // Tapping the surrounding layout acts like tapping the picture, which opens the
                // image chooser.
                ivProfileImage.performClick();
                break;
        }
    }

    /**
     * Returns an empty string for "" or the text "null", and the input otherwise. The input must
     * not be null, because equals is called on it.
     */
    private String getInfo(String field) {
        if (field.equals("") | field.equals("null")) {
            return "";
        } else {
            return field;
        }
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // The cast holds because only EditText fields register this listener.
        final EditText editText = (EditText) view;
        {
            if (b) {
                // On gaining focus, the cursor moves to the end of the existing text.
                editText.setSelection(editText.getText().toString().length());
                if (view.getId() == R.id.etEditMobileNumber) {
                    // The mobile number is changed through the verification screen, not edited in place
                    etMobile.setEnabled(false);
                    // Moving focus to the first name field means the mobile field must gain focus
                    // again before it reopens the verification screen.
                    etFirstName.requestFocus();
                    MobileVerificationActivity.start(this, etMobile.getText().toString().trim());

                    KeyboardUtils.hideSoftInput(this);
                    // Re-enabled at once, so the field can still be tapped and each new focus
                    // opens the verification screen again.
                    etMobile.setEnabled(true);
                }
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the form on each resume, so stored values are shown again whenever the user
        // returns to the screen.
        setUserData();
    }

    @Override
    public void responseReceived(String response, int requestId) {
        try {
            // A body that is not JSON shows an error dialog whose button closes the screen.
            JSONObject jsonObject = new JSONObject(response);
            switch (requestId) {
                case UPDATE_PROFILE:
                    // A missing status defaults to the error string, which does not equal
                    // "success", so the failure branch runs. A missing message defaults to the
                    // success text.
                    String status = jsonObject.optString("status", getString(R.string.error));
                    String message = jsonObject.optString("message", getString(R.string.profile_update_success_msg));
                    if ("success".equals(status)) {
                        handleUpdateProfile(message);
                    } else {
                        // On failure the form stays open with the user's edits, so the save can be
                        // tried again.
                        progressDialog.dismiss();
                        DialogUtils.showOkDialog(EditProfileActivity.this, getString(R.string.error), message);
                    }
                    break;
            }
        } catch (JSONException e) {
            DialogUtils.showOkDialog(this, getString(R.string.something_went_wrong), new ADDADialog.DialogListener() {
                @Override
                public void onButtonClicked(ADDADialog dialog, int which) {
                    finish();
                }
            });


        }
    }

    @Override
    public void errorReceived(VolleyError error, int requestId) {
        switch (requestId) {
            case UPDATE_PROFILE:
                try {
                    progressDialog.dismiss();
                    // Timeouts and lost connectivity show the network dialog and keep the screen
                    // open. Any other error shows a dialog whose button closes the screen.
                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        DialogUtils.showNetworkNotAvailableDialog(this);
                    } else {
                        DialogUtils.showOkDialog(this, getString(R.string.something_went_wrong), new ADDADialog.DialogListener() {
                            @Override
                            public void onButtonClicked(ADDADialog dialog, int which) {
                                finish();
                            }
                        });
                    }
                } catch (Exception e) {
                    Timber.e(e);
                }
                break;
        }

    }

    /**
     * Copies the sent values into local storage once the server has accepted them, so setUserData
     * on the next resume shows them without a fetch.
     */
    private void handleUpdateProfile(String message) {

        UserDataHelper.setUserFirstName(etFirstName.getText().toString());
        UserDataHelper.setUserLastName(etLastName.getText().toString());

        preferenceHelper.saveString("hobbies", etHobbies.getText().toString());
        preferenceHelper.saveString("languages", etLanguages.getText().toString());
        preferenceHelper.saveString("social_network", etSocialNetwork.getText().toString());
        preferenceHelper.saveString("url", etPersonalInfo.getText().toString());
        preferenceHelper.saveString("occupation", etOccupation.getText().toString());
        preferenceHelper.saveBoolean("should_hide_phone", maskNUmberSwitch.isChecked());

        try {
            // Splits the field text into country code and national number, using the SIM country
            // as the default region for numbers without a plus. For example, text starting with
            // +44 gives country code 44 and the digits after it as the national number. If the
            // number cannot be parsed, the stored mobile and country code are left unchanged.
            Phonenumber.PhoneNumber numberProto = ApartmentAddaApp.getInstance().getPhoneNumberUtil()
                    .parse(etMobile.getText().toString(), PhoneUtils.getSimCountryIsoCode());
            UserDataHelper.setUserMobile(String.valueOf(numberProto.getNationalNumber()));
            UserDataHelper.setCountryCode(String.valueOf(numberProto.getCountryCode()));

        } catch (NumberParseException e) {

        }
        // If the activity is already finishing, no dialog is shown, though the values above have
        // still been saved.
        if(isFinishing()){
            return;
        }
        progressDialog.dismiss();


        // Confirmation dialog whose only button closes the screen.
        new ADDADialog(this)
            .setHeader("Profile Updated")
                .setBodyText(message)
                .setPositive(R.string.ok)
                .setNeutral("")
                .setListener(new ADDADialog.DialogListener() {
                    @Override
                    public void onButtonClicked(ADDADialog customDialog, int type) {
                        finish();
                    }
                }).build().show();
    }


    @OnClick(R.id.tvDeactivate)
    public void deactivateUser(View view) {
        // The reason dialog stays open when a button is clicked, so an empty reason can be refused
        // in place; each branch then dismisses it itself.
        ADDADialog addaDialog =  new ADDADialog(this)
                .setHeader("Reason to Deactivate")
                .setPositive(R.string.deactivate)
                .setNegative(R.string.cancel)
                .setNotDismissibleOnButtonClick()
                .setCustomLayout(R.layout.layout_edit_mobile_number)
                .setListener(((customDialog, which) -> {
                    // A which of 0 runs the deactivation; any other value only closes the dialog.
                    if (which == 0) {
                        if (customDialog.getCustomView() instanceof EditText) {
                            EditText reasonInput = ((EditText) customDialog.getCustomView());
                            reasonInput.setError(null);
                            if (!TextUtils.isEmpty(reasonInput.getText())) {
                                // The reason dialog is closed before the request is sent.
                                customDialog.dismiss();
                                try {
                                    JSONObject object = new JSONObject();
                                    object.put("message", reasonInput.getText().toString());
                                    object.put("action","deactivateAccount");
                                    HashMap<String, String> params = new HashMap<>();

                                    params.put("info", object.toString());
                                    // A local progress dialog, kept apart from the field used by
                                    // the profile update.
                                    ProgressDialog progressDialog = new ProgressDialog(this);
                                    progressDialog.setMessage("Deactivating account");
                                    progressDialog.setIndeterminate(true);
                                    progressDialog.setCancelable(false);
                                    progressDialog.show();

                                    // Posts to the same endpoint as the profile form, told apart
                                    // by the deactivateAccount action. It has its own listener, so
                                    // the activity's responseReceived and errorReceived are not
                                    // involved.
                                    new VolleyRequest(params, UrlHelper.getInstance().updateProfile, this, 1, true, new VolleyResponseListener() {
                                        @Override
                                        public void responseReceived(String response, int requestId) {
                                            progressDialog.dismiss();
                                            try{
                                                JSONObject jsonObject = new JSONObject(response);
                                                if(jsonObject.has("status") && jsonObject.getString("status").equalsIgnoreCase("success")){
                                                    // On a status of "success", in any letter case, the
                                                    // user is logged out.
                                                    customDialog.dismiss();
                                                    LogoutHelper.logout(EditProfileActivity.this);
                                                }else{
                                                    // The server's message is shown, falling back to a
                                                    // generic error text.
                                                    String reason = jsonObject.optString("message", EditProfileActivity.this.getString(R.string.something_went_wrong));
                                                    Toast.makeText(EditProfileActivity.this, reason, Toast.LENGTH_LONG).show();
                                                }
                                            }catch (JSONException e){
                                                // A reply that is not JSON is only logged; the
                                                // progress dialog has already been dismissed above.
                                                Timber.e(e);
                                            }
                                        }

                                        @Override
                                        public void errorReceived(VolleyError error, int requestId) {
                                            progressDialog.dismiss();
                                            Timber.e(error);
                                            Toast.makeText(EditProfileActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }catch (JSONException e){
                                    Timber.e(e);
                                }
                            } else {
                                reasonInput.setError(getString(R.string.reason_is_mandatory));
                            }
                        }
                    } else {
                        customDialog.dismiss();
                    }
                })).build();
        // The dialog is shown only when its custom view is an EditText. That input gets 20 dp of
        // padding on every side, three lines, sentence capitalisation and a limit of 10000
        // characters.
        if(addaDialog.getCustomView() instanceof EditText) {
            EditText editText = (EditText) addaDialog.getCustomView();
            editText.setPadding(Utilities.convertIntToDp(20, this), Utilities.convertIntToDp(20, this), Utilities.convertIntToDp(20, this), Utilities.convertIntToDp(20, this));
            editText.setHint(R.string.your_message);
            editText.setLines(3);
            editText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10000)});
            addaDialog.show();
        }
    }
}
