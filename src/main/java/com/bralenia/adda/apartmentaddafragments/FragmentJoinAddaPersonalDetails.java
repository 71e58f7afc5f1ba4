/*
 * Collects a user's personal details and either joins an existing adda or creates a new one;
 * `actionId` 5 selects the join flow and any other value selects create. In join mode, when the
 * email field loses focus the server is asked for the email's registration state, which is stored
 * in `currentStatus` and decides which fields are shown and required. Submitting validates the
 * form for the current mode and sends a `VolleyRequest` tagged with a request id.
 * `responseReceived` routes each reply by that id. On success the result is either handed to
 * `fragmentActionListner` as a Bundle or, for an already verified join, the dashboard is opened.
 * `setAddaDetailsBundle` and `setActionId` must be called before the flows that read `addaDetails`
 * and the bound views.
 */
package com.bralenia.adda.apartmentaddafragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.android.volley.VolleyError;
import com.hbb20.CountryCodePicker;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.UtilityFunctions.dialog.ADDADialog;
import com.bralenia.adda.UtilityFunctions.dialog.DialogUtils;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.helpers.VolleyRequest;
import com.bralenia.adda.pojo.AddaDetails;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class FragmentJoinAddaPersonalDetails extends ApartmentAddaFragment implements VolleyResponseListener {

    @BindView(R.id.tvVerifyEmailMessage)
    TextView tvVerifyEmailMessage;
    @BindView(R.id.tvError)
    TextView tvError;

    @BindView(R.id.etUserName)
    EditText etUsername;
    @BindView(R.id.etUseremail)
    EditText etEmail;
    @BindView(R.id.etPhoneNumber)
    EditText etPhoneNumber;
    @BindView(R.id.etFlat)
    EditText etFlatNumber;
    @BindView(R.id.etBlock)
    EditText etBlockName;
    @BindView(R.id.etJoinPassword)
    EditText etPassword;

    @BindView(R.id.btnSignUpRequest)
    Button btnCreateAdda;

    @BindView(R.id.spBlocks)
    Spinner spBlocks;

    @BindView(R.id.rgUsertype)
    RadioGroup rgUsertypeGroup;

    @BindView(R.id.pbEmailCheck)
    ProgressBar pbEmailCheck;

    @BindView(R.id.createADDAAdditionInfor)
    LinearLayout llCreateADDAInfo;

    @BindView(R.id.country_code_picker)
    CountryCodePicker countryCodePicker;


    /**
     * Progress dialog shown while a join or create request is in flight; `responseReceived` and
     * `errorReceived` dismiss it.
     */
    private ProgressDialog dialog;

    /**
     * Supplies block names, adda id, name and address data; the email check, join and create
     * requests all dereference it.
     */
    private AddaDetails addaDetails;


    static final private int RESOLVE_HINT = 10;
    static final private int READ_SMS = 1;

    /**
     * Registration states returned by the email check in `data.registrationState`, compared
     * against `currentStatus`.
     */
    private final int NOT_REGISTERED = 0;
    private final int REGISTERED_WITH_ANOTHER_ADDA = 1;
    private final int REGISTERED_WITH_SAME_ADDA = 2;

    /**
     * Request ids given to `VolleyRequest` and passed back to `responseReceived`/`errorReceived`
     * so each reply reaches its handler.
     */
    private final int JOIN_ADDA = 1;
    private final int CREATE_ADDA = 2;
    private final int VERIFY_EMAIL = 3;

    /**
     * 5 selects the join flow in `verifyEmail`, `createADDAClicked` and `setActionId`; every other
     * value is treated as create.
     */
    public int actionId;


    /**
     * Starts as `NOT_REGISTERED`, so name and phone are required in join mode until an email check
     * reports otherwise.
     */
    private int currentStatus = 0;

    private PreferenceHelper preferenceHelper;

    /**
     * Reads the "adda_details" parcelable; it must run before `onCreateView` for the block spinner
     * to be filled.
     */
    public void setAddaDetailsBundle(Bundle bundle){
        this.addaDetails = bundle.getParcelable("adda_details");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceHelper = PreferenceHelper.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_create_adda_personal_details,container,false);
        ButterKnife.bind(this, view);
        // Links the picker to the phone field, so `isValidFullNumber` checks the typed number
        // against the selected country.
        countryCodePicker.registerCarrierNumberEditText(etPhoneNumber);

        if (addaDetails!=null){
            // Block names arrive comma-separated, e.g. "A,B,C" becomes three spinner entries "A",
            // "B" and "C".
            String[] blocks = addaDetails.getBlockNames().split(",");


            spBlocks = (Spinner)view.findViewById(R.id.spBlocks);
            spBlocks.setVisibility(View.VISIBLE);

            ArrayAdapter<String> adapter_s = new ArrayAdapter<String>(inflater.getContext(),
                    android.R.layout.simple_spinner_item, blocks);

            spBlocks.setAdapter(adapter_s);
        }
        return view;
    }

    @OnFocusChange(R.id.etUseremail)
    void verifyEmail(boolean hasFocus){
        try{
            if (!hasFocus && etEmail.getText().toString().length()>0 && actionId==5){
                HashMap<String,String> data = new HashMap<>();
                data.put("email",etEmail.getText().toString());
                data.put("apt_id",""+addaDetails.getAddaId());
                new VolleyRequest(data, UrlHelper.getInstance().emailCheck, getActivity(), VERIFY_EMAIL, false, this);
                btnCreateAdda.setEnabled(false);
                pbEmailCheck.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            // Any exception here is logged and swallowed, so no check request is sent and the
            // button stays as it was.
            Timber.e(e);
        }
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == READ_SMS) {
            createADDAClicked();
        }
    }

    /**
     * Checks the create form in order: email present, email pattern, name, phone present, phone
     * valid for the country, flat number. It stops at the first failure. Block name and password
     * are not checked.
     */
    private boolean isCreateADDAFormValid(){
        if (Utilities.isEditTextEmpty(etEmail,"Please Enter Email")){
            return false;
        }

        String email = etEmail.getText().toString();
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            etEmail.setError("Please Enter Valid Email");
            etEmail.requestFocus();
            return false;
        }

        if (Utilities.isEditTextEmpty(etUsername,"Please Enter your name")){
            return false;
        }

        if (Utilities.isEditTextEmpty(etPhoneNumber,"Please Enter Number")){
            return false;
        }

        if (!countryCodePicker.isValidFullNumber()){
            etPhoneNumber.setError("Please Enter Valid Number");
            etPhoneNumber.requestFocus();
            return false;
        }

        return !Utilities.isEditTextEmpty(etFlatNumber, "Please Enter your Flat Number");
    }

    /**
     * Checks the join form: email is always checked, while name and phone are required only while
     * `currentStatus` is `NOT_REGISTERED`. The password must have at least 6 characters after
     * trimming, so "  abc12 " (5) is rejected and "abcdef" passes.
     */
    private boolean isJOINAddaFormValid(){
        if (Utilities.isEditTextEmpty(etEmail,"Please Enter Email")){
            return false;
        }

        String email = etEmail.getText().toString();
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            etEmail.setError("Please Enter Valid Email");
            etEmail.requestFocus();
            return false;
        }

        // After a `REGISTERED_WITH_ANOTHER_ADDA` reply these fields are hidden, so requiring them
        // would block the form.
        if (currentStatus == NOT_REGISTERED && Utilities.isEditTextEmpty(etUsername, "Please Enter Name")){

            return false;
        }

        if (currentStatus == NOT_REGISTERED) {
            if (Utilities.isEditTextEmpty(etPhoneNumber,"Please Enter Number")){
                return false;
            }

            if (!countryCodePicker.isValidFullNumber()){
                etPhoneNumber.setError("Please Enter Valid Number");
                etPhoneNumber.requestFocus();
                return false;
            }
        }

        if (etPassword.getText().toString().trim().length()<6){
            etPassword.setError("Password Should be of 6 Characters Only");
            return false;
        }

        return true;
    }

    /**
     * Sends the sign-up form fields. The phone is reduced to digits only, e.g. "98450 12345"
     * becomes "9845012345", with the country code sent separately as `isd_code`. The password is
     * sent untrimmed.
     */
    private void joinADDA(){
        HashMap<String,String> data = new HashMap<>();
        data.put("name",etUsername.getText().toString());
        data.put("email",etEmail.getText().toString());
        data.put("phone",PhoneNumberUtil.normalizeDigitsOnly(etPhoneNumber.getText()));
        data.put("isd_code",countryCodePicker.getSelectedCountryCode());
        data.put("password",etPassword.getText().toString());
        data.put("apt_id",""+addaDetails.getAddaId());
        data.put("device","1");
        new VolleyRequest(data, UrlHelper.getInstance().signUp , getActivity(), JOIN_ADDA, false, this);
    }

    private void createADDA(){
        // Packs the adda data and the user's details into one JSON object, which is sent as the
        // single form field "info".
        JSONObject info = new JSONObject();
        try {
            info.put("new_apartment",addaDetails.getAddaName());
            info.put("new_addr",addaDetails.getAddress1());
            info.put("new_zip",addaDetails.getPincode());
            info.put("new_country",addaDetails.getCountry());
            info.put("new_city",addaDetails.getCity());
            info.put("new_blocks",addaDetails.getBlockNames());
            info.put("new_tot_flats",addaDetails.getFlats());
            info.put("new_email",etEmail.getText().toString());
            info.put("new_name",etUsername.getText().toString());
            info.put("new_phone",PhoneNumberUtil.normalizeDigitsOnly(etPhoneNumber.getText()));
            info.put("isd_code",countryCodePicker.getSelectedCountryCode());
            info.put("new_user_block",etBlockName.getText().toString());
            info.put("new_user_flat",etFlatNumber.getText().toString());
            // The value is the tag of the checked user-type radio button.
            info.put("new_status",getView().findViewById(rgUsertypeGroup.getCheckedRadioButtonId()).getTag());
            info.put("case","create_adda_V2");

        } catch (JSONException e) {
            Timber.e(e);
        }
        HashMap<String,String> data = new HashMap<>();
        data.put("info",info.toString());
        new VolleyRequest(data, UrlHelper.getInstance().createJoin , getActivity(), CREATE_ADDA, false, this);
    }

    /**
     * On "success" (any case) it builds a Bundle with `apt_id` and `owner_id` from the response,
     * the digits-only phone, the `isd_code` and type 1, then passes it on as action 2. Otherwise
     * it shows the server message in an OK dialog.
     */
    private void createADDAResponse(JSONObject response) throws Exception{
        if (response.getString("status").equalsIgnoreCase("success")){
            int addaId = response.getJSONObject("data").getInt("apt_id");
            int ownerId = response.getJSONObject("data").getInt("owner_id");
            String isd_code = countryCodePicker.getSelectedCountryCode();
            String phone = PhoneNumberUtil.normalizeDigitsOnly(etPhoneNumber.getText());
            Bundle dataBundle = new Bundle();
            dataBundle.putInt("apt_id",addaId);
            dataBundle.putString("owner_id",String.valueOf(ownerId));
            dataBundle.putString("phone",phone);
            dataBundle.putString("isd_code",isd_code);
            dataBundle.putInt("type",1);
            fragmentActionListner.fragmentPerformedAction(2,dataBundle,getActivity(), null);
        }else{
            DialogUtils.showOkDialog(getActivity(),getString(R.string.error),response.optString("message",""));
        }
    }

    /**
     * On "success" (exact case) it stores the auth cookie, owner id, apt id and adda name, then
     * marks the user logged in. A verified OTP finishes the activity and opens the dashboard;
     * otherwise a type 2 Bundle is handed on as action 2. Any other status shows the server
     * message in `tvError`.
     */
    private void joinADDAResponse(JSONObject response){
        try{
            if (response.getString("status").equals("success")){
                JSONObject jsonObject = response.getJSONObject("data");
                // The Bundle's `apt_id` comes from `addaDetails`, while the stored current apt id
                // comes from the response.
                int addaId = addaDetails.getAddaId();
                String ownerId = jsonObject.getString("owner_id");

                UserDataHelper.setAuthKey(jsonObject.optString("auth_cookie"));
                UserDataHelper.setOwnerId(jsonObject.optString("owner_id"));
                UserDataHelper.setCurrentAptId(jsonObject.optInt("apt_id"));
                UserDataHelper.setAddaName(addaDetails.getAddaName());

                preferenceHelper.saveBoolean("is_user_logged_id",true);

                String isd_code = countryCodePicker.getSelectedCountryCode();
                String phone = PhoneNumberUtil.normalizeDigitsOnly(etPhoneNumber.getText());
                Bundle dataBundle = new Bundle();
                dataBundle.putInt("apt_id",addaId);
                dataBundle.putString("owner_id",String.valueOf(ownerId));
                dataBundle.putString("phone",phone);
                dataBundle.putString("isd_code",isd_code);
                dataBundle.putInt("type",2);
                boolean isOtpVerified = jsonObject.getBoolean("is_otp_verified");
                if (isOtpVerified){
                    if (getActivity()!=null){
                        getActivity().finish();
                        OTPVerificationFragment.openDashboard(getActivity(), this);
                    }
                }else{
                    fragmentActionListner.fragmentPerformedAction(2,dataBundle,getActivity(),null);
                }
            }else{
                tvError.setVisibility(View.VISIBLE);
                tvError.setText(response.getString("message"));
            }
        }catch (Exception e){
            Timber.e(e);
        }
    }


    @OnClick(R.id.btnSignUpRequest)
    void askForReadSMSPermission(){
        createADDAClicked();
        }




    /**
     * Chooses the flow by `actionId`, validates, sends the request and then creates a titled
     * progress dialog. Invalid forms send nothing.
     */
    private void createADDAClicked(){
        dialog = null;
        if (actionId == 5){
            if (isJOINAddaFormValid()){
                joinADDA();
                dialog = new ProgressDialog(getActivity());
                dialog.setTitle("Joining Adda");
            }
        }else{
            if (isCreateADDAFormValid()){
                createADDA();
                dialog = new ProgressDialog(getActivity());
                dialog.setTitle("Creating ADDA");
            }
        }
        // Shows the dialog if one exists, configured so the user cannot cancel it.
        if (dialog!=null){
            dialog.setMessage("Please wait!!");
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    @Override
    public void activityPerformedAction(Message msg) {
        if(msg.what==5){
            try {
                JSONObject responseJSON = new JSONObject(msg.obj.toString());
                if (responseJSON.getString("status").equals("success")){
                   new ADDADialog(getActivity())
                            .setHeader("Successfully Joined!")
                            .setBodyText("Your request has been sent for the approval")
                            .setPositive(R.string.ok)
                            .setListener(new ADDADialog.DialogListener() {
                                @Override
                                public void onButtonClicked(ADDADialog dialog, int id) {
                                    if(getActivity() != null){
                                        getActivity().finish();
                                    }
                                }
                            }).build().show();
                }
            } catch (JSONException e) {
                Timber.e(e);
            }

        }
    }

    /**
     * Reads `data.registrationState` and stores it in `currentStatus`, which changes what
     * `isJOINAddaFormValid` requires. For example, a reply of 1 hides name and phone and asks for
     * the password. A reply of 2 tells the user to log in and finishes the activity on OK. Any
     * other value restores the name and phone fields.
     */
    private void verifyEmailResponse(JSONObject response) throws Exception{
        int registrationState = response.getJSONObject("data").getInt("registrationState");
        pbEmailCheck.setVisibility(View.GONE);
        try{
            currentStatus = registrationState;
        }catch (Exception e){
            currentStatus = NOT_REGISTERED;
        }

        if (registrationState == REGISTERED_WITH_ANOTHER_ADDA){
            etUsername.setVisibility(View.GONE);
            // Cleared so `joinADDA` sends an empty name for an already registered user.
            etUsername.setText("");
            etPhoneNumber.setVisibility(View.GONE);
            countryCodePicker.setVisibility(View.GONE);
            tvVerifyEmailMessage.setText("You are already a part of ADDA,Please enter your password");
            tvVerifyEmailMessage.setVisibility(View.VISIBLE);
            etPassword.requestFocus();
        }else if (registrationState==REGISTERED_WITH_SAME_ADDA){
            DialogUtils.showOkDialog(getActivity(),"You are already a User, Please Login",new ADDADialog.DialogListener() {
                @Override
                public void onButtonClicked(ADDADialog dialog, int id) {
                    if(getActivity() != null){
                        getActivity().finish();
                    }
                }
            });
        }else{
            tvVerifyEmailMessage.setVisibility(View.GONE);
            etUsername.setVisibility(View.VISIBLE);
            etPhoneNumber.setVisibility(View.VISIBLE);
            countryCodePicker.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Switches between the create-only section and the password field. It touches bound views, so
     * it must run after `onCreateView` has bound them.
     */
    public void setActionId(int actionId){
        this.actionId = actionId;
        if(actionId == 5){
            llCreateADDAInfo.setVisibility(View.GONE);
            etPassword.setVisibility(View.VISIBLE);
        }else{
            llCreateADDAInfo.setVisibility(View.VISIBLE);
            etPassword.setVisibility(View.GONE);
        }
    }

    @Override
    public void responseReceived(String response, int id) {
        try{
            if (dialog!=null && dialog.isShowing()){
                dialog.dismiss();
            }
            JSONObject responseJSON = new JSONObject(response);
            switch (id){
                case JOIN_ADDA:
                    joinADDAResponse(responseJSON);
                    break;
                case CREATE_ADDA:
                    createADDAResponse(responseJSON);
                    break;
                case VERIFY_EMAIL:
                    btnCreateAdda.setEnabled(true);
                    pbEmailCheck.setVisibility(View.GONE);
                    verifyEmailResponse(responseJSON);
                    break;
            }
        }catch (Exception e){
            Timber.e(e);
        }
    }

    @Override
    public void errorReceived(VolleyError volleyError, int id) {
        try{
            if (dialog!=null && dialog.isShowing()){
                dialog.dismiss();
            }
            if (id == VERIFY_EMAIL){
                btnCreateAdda.setEnabled(true);
                pbEmailCheck.setVisibility(View.GONE);
            }
            Timber.e(volleyError);
            Utilities.showNoNetwork(getView(),getActivity());
        }catch (Exception e){
            Timber.e(e);
            DialogUtils.showNetworkNotAvailableDialog(getActivity());
        }
    }
}
