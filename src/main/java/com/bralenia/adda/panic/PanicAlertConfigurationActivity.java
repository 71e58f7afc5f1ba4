/*
 * Screen for editing the panic-alert setup: two neighbour slots, two phone-contact slots, and the
 * user's mobile number with its verification state. On create it fetches the stored config from
 * the server; handleResponse fills the slots from the reply, which is also cached in preferences
 * and reused when a later fetch fails. Each slot's edit icon either opens a picker when the slot
 * is empty or clears a filled slot, marking the screen as edited. Saving posts every slot back; a
 * confirmed save caches the returned config and closes the screen.
 */
package com.bralenia.adda.panic;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.binaryfork.spanny.Spanny;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.ViewUtils;
import com.bralenia.adda.UtilityFunctions.dialog.ADDADialog;
import com.bralenia.adda.apartmentaddaactivity.ApartmentAddaActivity;
import com.bralenia.adda.apartmentaddaactivity.PickNeighbourActivity;
import com.bralenia.adda.contacts.ContactsListActivity;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.helpers.VolleyRequest;
import com.bralenia.adda.mobileVerification.MobileVerificationActivity;
import com.bralenia.adda.pojo.NeighbourDetail;
import com.bralenia.adda.pojo.PhoneContact;
import com.bralenia.adda.utils.ColorUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class PanicAlertConfigurationActivity extends ApartmentAddaActivity implements
        VolleyResponseListener {
    /**
     * Request codes for the pickers; onActivityResult uses them to know which slot a result
     * belongs to.
     */
    private static final int REQ_CODE_NEIGHBOUR1 = 91;
    private static final int REQ_CODE_NEIGHBOUR2 = 92;
    private static final int REQ_CODE_CONTACT1 = 93;
    private static final int REQ_CODE_CONTACT2 = 94;
    /**
     * Action codes passed to VolleyRequest and handed back to responseReceived and errorReceived
     * to tell a fetch from a save.
     */
    private static final int GET_CONFIG = 11;
    private static final int SET_CONFIG = 10;
    @BindView(R.id.ll_not_verified)
    LinearLayout viewVerifyNOW;
    @BindView(R.id.ll_verified)
    ConstraintLayout viewVerified;
	@BindView(R.id.tv_phone_no_not_verified)
    TextView tvPhoneNumberNotVerified;
	@BindView(R.id.tv_phone_no)
    TextView tvPhoneNumber;
    @BindView(R.id.tv_neighour1) TextView tvNeighbour1;
    @BindView(R.id.tv_neighour2) TextView tvNeighbour2;
    @BindView(R.id.tv_contact1) TextView tvContact1;
    @BindView(R.id.tv_contact2) TextView tvContact2;
	@BindView(R.id.iv_edit_neighbour1) ImageView ivEditNeighbour1;
    @BindView(R.id.iv_edit_neighbour2) ImageView ivEditNeighbour2;
    @BindView(R.id.iv_edit_contact1) ImageView ivEditContact1;
    @BindView(R.id.iv_edit_contact2) ImageView ivEditContact2;
	@BindView(R.id.btnEditPhone)
    ImageView btnEditPhone;
    /**
     * Current slot contents; null until a fetch, a pick or saveConfig fills them.
     */
    private NeighbourDetail neighbourDetail1;
    private NeighbourDetail neighbourDetail2;
    private PhoneContact phoneContact1;
    private PhoneContact phoneContact2;
    private PreferenceHelper preferenceHelper;
    private ProgressDialog dialog;
    /**
     * Only set from a fetched config and sent back unchanged on save; nothing on this screen edits
     * them.
     */
    private String islocation,issms;
    /**
     * True after any slot is picked or cleared; it makes back-press ask about saving and is reset
     * only after a confirmed save.
     */
    private boolean isEdited=false;
    /**
     * Three text styles used when rendering slots: a grey 15dp placeholder, a black 17dp medium
     * name line, and a grey 13dp detail line.
     */
    private TextAppearanceSpan unAssignedAppearanceSpan;
    private TextAppearanceSpan contactNameAppearanceSpan;
    private TextAppearanceSpan contactInfoAppearanceSpan;

    public static void start(final Context context) {
        context.startActivity(new Intent(context, PanicAlertConfigurationActivity.class));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceHelper = PreferenceHelper.getInstance();
        setContentView(R.layout.activity_panic_alert_config);
        ButterKnife.bind(this);
        setTitle("Configuration");
        enableBackpress();
        // The spans below must exist before any update method renders a slot from the fetch
        // result.
        getConfig();
        unAssignedAppearanceSpan = new TextAppearanceSpan(null, Typeface.NORMAL,
                (int) ViewUtils.convertDpToPixel(15),
                ColorStateList.valueOf(ColorUtils.getColor(R.color.brownish_grey)),
                null);

        contactNameAppearanceSpan = new TextAppearanceSpan("sans-serif-medium", Typeface.NORMAL,
                (int) ViewUtils.convertDpToPixel(17),
                ColorStateList.valueOf(Color.BLACK),
                null);

        contactInfoAppearanceSpan = new TextAppearanceSpan(null, Typeface.NORMAL,
                (int) ViewUtils.convertDpToPixel(13),
                ColorStateList.valueOf(ColorUtils.getColor(R.color.brownish_grey)),
                null);
    }

    private void getConfig() {
        dialog = new ProgressDialog(this);
        dialog.setMessage(getString(R.string.fetching_message));
        dialog.setCancelable(true);
        dialog.show();
        // Fetch takes no parameters; the GET_CONFIG code routes the reply to the fetch branch of
        // the callbacks.
        new VolleyRequest(new HashMap<>(), UrlHelper.getInstance().getPanicConfig, this, GET_CONFIG, true, this);
    }

    /**
     * Called from onResume, so coming back from MobileVerificationActivity refreshes the number
     * and shows either the verified or the not-verified panel.
     */
    private void initVariables() {
        String userMobile = UserDataHelper.getUserMobile();
        tvPhoneNumber.setText(userMobile);
		tvPhoneNumberNotVerified.setText(userMobile);
        if (preferenceHelper.getBoolean("isphone_verified", false)) {
            viewVerifyNOW.setVisibility(View.GONE);
            viewVerified.setVisibility(View.VISIBLE);
        }
        else {
            viewVerifyNOW.setVisibility(View.VISIBLE);
            viewVerified.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.btnEditPhone)
    void editButtonClick(View view) {
        startActivity(new Intent(getApplicationContext(), MobileVerificationActivity.class));
    }

    /**
     * The icon toggles: with no neighbour, or one without a name, it opens the picker; otherwise
     * it clears the slot by replacing it with a blank NeighbourDetail, which updateNeighbour1
     * renders as the placeholder.
     */
    @OnClick(R.id.iv_edit_neighbour1) void onEditNeighbour1Click() {
        if (neighbourDetail1 == null || TextUtils.isEmpty(neighbourDetail1.getFullName())) {
            PickNeighbourActivity.startForResult(this, REQ_CODE_NEIGHBOUR1);

        } else {
            neighbourDetail1 = new NeighbourDetail();
            updateNeighbour1(neighbourDetail1);
            isEdited =true;

        }
    }

    @OnClick(R.id.iv_edit_neighbour2) void onEditNeighbour2Click() {
        if (neighbourDetail2 == null || TextUtils.isEmpty(neighbourDetail2.getFullName())) {
            PickNeighbourActivity.startForResult(this, REQ_CODE_NEIGHBOUR2);
        } else {
            neighbourDetail2 = new NeighbourDetail();
            updateNeighbour2(neighbourDetail2);
            isEdited =true;

        }
    }

    /**
     * A contact counts as empty when it is null, its name is blank, or its name or number is the
     * literal text "null", which org.json's getString returns for a JSON null in a fetched config.
     */
    @OnClick(R.id.iv_edit_contact1) void onEditContact1Click() {
        if (phoneContact1 == null || TextUtils.isEmpty(phoneContact1.displayName)
                || "null".equals(phoneContact1.displayName) || "null".equals(phoneContact1.number)) {
            startActivityForResult(ContactsListActivity.starterIntent(this, 1), REQ_CODE_CONTACT1);
        } else {
            phoneContact1 = new PhoneContact();
            updateContact1(phoneContact1);
            isEdited =true;

        }
    }

    @OnClick(R.id.iv_edit_contact2) void onEditContact2Click() {
        if (phoneContact2 == null || TextUtils.isEmpty(phoneContact2.displayName)
                || "null".equals(phoneContact2.displayName) || "null".equals(phoneContact2.number)) {
            startActivityForResult(ContactsListActivity.starterIntent(this, 1), REQ_CODE_CONTACT2);
        } else {
            phoneContact2 = new PhoneContact();
            updateContact2(phoneContact2);
            isEdited =true;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initVariables();
    }

    /**
     * Without edits the normal back behaviour applies; with edits the user chooses between saving
     * and leaving.
     */
    @Override
    public void onBackPressed() {
        if(isEdited){
            new ADDADialog(this)
                    .setBodyText(R.string.save_changes)
                    .setPositive(R.string.yes)
                    .setNeutral(getString(R.string.no))
                    .setListener((dialog, which) -> {
                        // Choice 0 saves, and the screen then closes only if the server confirms
                        // the save; any other choice closes at once and drops the edits.
                        if (which == 0) {
                          saveConfig();
                        } else {
                          finish();
                        }
                    }).build()
                    .show();
        }
        else {
            super.onBackPressed();
        }
    }


    /**
     * Tapping the not-verified panel opens verification only while the stored flag says the phone
     * is unverified.
     */
    @OnClick(R.id.ll_not_verified)
    void verifyMobile(final View view) {
        if (!preferenceHelper.getBoolean("isphone_verified", false)) {
            MobileVerificationActivity.start(view.getContext(), UserDataHelper.getUserMobile());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.id_card, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The save action starts an asynchronous save, and the base class still receives the item
        // afterwards.
        if (item.getItemId() == R.id.actionSave) {
            saveConfig();
        } else {
            Timber.d("No action found to perform");
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends all slots as one JSON string under "panic_config". A cleared slot, or one never set,
     * is sent with empty values.
     */
    private void saveConfig() {
        dialog = new ProgressDialog(this);
        dialog.setMessage(getString(R.string.savec_onfig));
        dialog.setCancelable(false);
        dialog.show();
        HashMap<String, String> responseMap = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        // Null slots are replaced in the fields themselves, so after this call all four slots are
        // non-null.
        if (neighbourDetail1 == null) neighbourDetail1 = new NeighbourDetail();
        if (neighbourDetail2 == null) neighbourDetail2 = new NeighbourDetail();
        if (phoneContact1 == null) phoneContact1 = new PhoneContact();
        if (phoneContact2 == null) phoneContact2 = new PhoneContact();
        try {
            jsonObject.put("flat_id1", neighbourDetail1.getFlatId());
            jsonObject.put("flat_name1", neighbourDetail1.getBlockflat());
            jsonObject.put("owner_id1", neighbourDetail1.getAoOwnerId());
            jsonObject.put("owner_name1", neighbourDetail1.getFullName());
            jsonObject.put("owner_status1", neighbourDetail1.getOwner());
            jsonObject.put("flat_id2", neighbourDetail2.getFlatId());
            jsonObject.put("flat_name2", neighbourDetail2.getBlockflat());
            jsonObject.put("owner_id2", neighbourDetail2.getAoOwnerId());
            jsonObject.put("owner_name2", neighbourDetail2.getFullName());
            jsonObject.put("owner_status2", neighbourDetail2.getOwner());
            jsonObject.put("mobile_no1", phoneContact1.number);
            jsonObject.put("mobile_name1", phoneContact1.displayName);
            jsonObject.put("mobile_no2", phoneContact2.number);
            jsonObject.put("mobile_name2", phoneContact2.displayName);
            // If no config was ever fetched these are null, and org.json's put removes a key when
            // given a null value, so they are left out of the body.
            jsonObject.put("islocation", islocation);
            jsonObject.put("issms", issms);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The whole config travels as one JSON string under a single form parameter.
        responseMap.put("panic_config", jsonObject.toString());
        new VolleyRequest(responseMap, UrlHelper.getInstance().setPanicConfig, this, SET_CONFIG, true, this);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent data) {
        // Only RESULT_OK results change a slot and set isEdited; cancelled pickers leave
        // everything as it was.
        switch (requestCode) {
            case REQ_CODE_NEIGHBOUR1:
                if (resultCode != RESULT_OK) return;
                updateNeighbour1(data.getParcelableExtra("neighbour"));
                isEdited =true;
                return;
            case REQ_CODE_NEIGHBOUR2:
                if (resultCode != RESULT_OK) return;
                updateNeighbour2(data.getParcelableExtra("neighbour"));
                isEdited =true;
                return;
            case REQ_CODE_CONTACT1:
                if (resultCode != RESULT_OK) return;
                // The contact picker returns a list under "data", and only its first entry is
                // used.
                updateContact1(data.<PhoneContact>getParcelableArrayListExtra("data").get(0));
                isEdited =true;
                return;
            case REQ_CODE_CONTACT2:
                if (resultCode != RESULT_OK) return;
                updateContact2(data.<PhoneContact>getParcelableArrayListExtra("data").get(0));
                isEdited =true;
                return;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * A detail with an empty name only shows the "Neighbour 1" placeholder and leaves
     * neighbourDetail1 untouched; a named one is stored and shown as two lines, for example "Asha"
     * above "B-204 Owner", built from name, block-flat and owner status.
     */
    private void updateNeighbour1(final NeighbourDetail neighbourDetail) {
        if (TextUtils.isEmpty(neighbourDetail.getFullName())) {
            tvNeighbour1.setText(new Spanny("Neighbour 1", unAssignedAppearanceSpan));
            ivEditNeighbour1.setRotation(0);
			
        } else {
            // Stored here so that a later save or clear acts on the picked neighbour.
            this.neighbourDetail1 = neighbourDetail;
            Spanny spanny = new Spanny(neighbourDetail.getFullName(), contactNameAppearanceSpan)
                    .append("\n").append(neighbourDetail.getBlockflat() + " "+ neighbourDetail.getOwner(),
                            contactInfoAppearanceSpan);
            tvNeighbour1.setText(spanny);
			// The icon turns 45 degrees when the slot is filled and back to 0 when it is empty,
			// matching which action the next tap takes.
			ivEditNeighbour1.setRotation(45);
        }
    }

    private void updateNeighbour2(final NeighbourDetail neighbourDetail) {
        if (TextUtils.isEmpty(neighbourDetail.getFullName())) {
            tvNeighbour2.setText(new Spanny("Neighbour 2", unAssignedAppearanceSpan));
            ivEditNeighbour2.setRotation(0);

        } else {
            this.neighbourDetail2 = neighbourDetail;
            Spanny spanny = new Spanny(neighbourDetail.getFullName(), contactNameAppearanceSpan)
                    .append("\n").append(neighbourDetail.getBlockflat() + " "+ neighbourDetail.getOwner(),
                            contactInfoAppearanceSpan);
            tvNeighbour2.setText(spanny);
            ivEditNeighbour2.setRotation(45);
        }
    }

    /**
     * Same rule as the edit click, plus an empty number: any of these shows the "Contact 1"
     * placeholder and keeps the old phoneContact1; otherwise the contact is stored and shown as
     * name over number.
     */
    private void updateContact1(final PhoneContact phoneContact) {
        final String displayName = phoneContact.displayName;
        final String number = phoneContact.number;
        if (TextUtils.isEmpty(displayName) || TextUtils.isEmpty(number) || displayName.equals("null") ||
                number.equals("null"))
        {
            tvContact1.setText(new Spanny("Contact 1", unAssignedAppearanceSpan));
            ivEditContact1.setRotation(0);
        } else {
            this.phoneContact1 = phoneContact;
            Spanny spanny = new Spanny(displayName, contactNameAppearanceSpan)
                    .append("\n")
                    .append(number, contactInfoAppearanceSpan);
            tvContact1.setText(spanny);
            ivEditContact1.setRotation(45);
        }
    }

    private void updateContact2(final PhoneContact phoneContact) {
        final String displayName = phoneContact.displayName;
        final String number = phoneContact.number;
        if (TextUtils.isEmpty(displayName) || TextUtils.isEmpty(number) || displayName.equals("null") ||
                number.equals("null"))
        {
            tvContact2.setText(new Spanny("Contact 2", unAssignedAppearanceSpan));
            ivEditContact2.setRotation(0);
        } else {
            this.phoneContact2 = phoneContact;
            Spanny spanny = new Spanny(displayName, contactNameAppearanceSpan)
                    .append("\n")
                    .append(number, contactInfoAppearanceSpan);
            tvContact2.setText(spanny);
            ivEditContact2.setRotation(45);
        }
    }

    /**
     * Every reply is parsed as JSON, and any missing key or bad body is caught at the end and only
     * printed, so the screen keeps its current state.
     */
    @Override
    public void responseReceived(String response, final int action) {
        JSONObject jsonObject;
        // The dialog is dismissed before the body is parsed, so unparseable JSON does not leave
        // it showing.
        if (dialog != null) {
            dialog.dismiss();
        }
        try {
            jsonObject = new JSONObject(response);
            switch (action) {
                case SET_CONFIG:
                    String status = jsonObject.getString("status");
                    // The save counts only when both the status and the exact message match;
                    // otherwise the screen stays open and isEdited stays true.
                    if (status.equals("success") && jsonObject.getString("message").equals("Config Saved")) {
                        JSONObject objData1 = jsonObject.getJSONObject("data");
                        JSONObject objData2 = objData1.getJSONObject("panic_config");
                        preferenceHelper.saveString("panic_config", objData2.toString());
                        isEdited =false;
                        // isEdited is cleared first so nothing prompts again while the activity
                        // finishes.
                        finish();

                    }
                    break;
                case GET_CONFIG:
                    String status_get = jsonObject.getString("status");
                    // The slots are filled from the reply before it is cached, and the cached copy
                    // is what errorReceived falls back to.
                    if (status_get.equals("success") && jsonObject.getString("message").equals("Config Fetched")) {
                        JSONObject objData3 = jsonObject.getJSONObject("data");
                        JSONObject objData4 = objData3.getJSONObject("panic_config");
                        handleResponse(objData4);
                        preferenceHelper.saveString("panic_config", objData4.toString());
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads all fourteen keys before touching the UI; if any key is missing getString throws, the
     * slots already replaced keep their new values, and no update method runs, so the screen is
     * not refreshed.
     */
    private void handleResponse(JSONObject jsonObject){
        try{
            neighbourDetail1 = new NeighbourDetail();
            neighbourDetail1.setFlatId(jsonObject.getString("flat_id1"));
            neighbourDetail1.setBlockflat(jsonObject.getString("flat_name1"));
            neighbourDetail1.setAoOwnerId(jsonObject.getString("owner_id1"));
            neighbourDetail1.setFullName(jsonObject.getString("owner_name1"));
            neighbourDetail1.setOwner(jsonObject.getString("owner_status1"));

            neighbourDetail2 = new NeighbourDetail();
            neighbourDetail2.setFlatId(jsonObject.getString("flat_id2"));
            neighbourDetail2.setBlockflat(jsonObject.getString("flat_name2"));
            neighbourDetail2.setAoOwnerId(jsonObject.getString("owner_id2"));
            neighbourDetail2.setFullName(jsonObject.getString("owner_name2"));
            neighbourDetail2.setOwner(jsonObject.getString("owner_status2"));

            phoneContact1 = new PhoneContact();
            phoneContact1.number = jsonObject.getString("mobile_no1");
            phoneContact1.displayName = jsonObject.getString("mobile_name1");

            phoneContact2 = new PhoneContact();
            phoneContact2.number = jsonObject.getString("mobile_no2");
            phoneContact2.displayName = jsonObject.getString("mobile_name2");

            // Kept only so saveConfig can send them back.
            islocation = jsonObject.getString("islocation");
            issms = jsonObject.getString("issms");

            // The update methods decide per slot whether to show the value or the placeholder.
            updateNeighbour1(neighbourDetail1);
            updateNeighbour2(neighbourDetail2);
            updateContact1(phoneContact1);
            updateContact2(phoneContact2);

        }catch(JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Runs for both fetch and save failures; the progress dialog is closed first in either case.
     */
    @Override
    public void errorReceived(VolleyError error, int action) {
        if (dialog != null) {
            dialog.dismiss();
        }
        View v = getWindow().getDecorView().getRootView();
        ViewUtils.showSnackBar(v, R.color.red, "No Connection");

        // Timeouts and missing connections report no connection; any other Volley error reports a
        // generic failure.
        if (error instanceof TimeoutError ||
                error instanceof NoConnectionError) {
            ViewUtils.showSnackBar(v, R.color.red, "No Connection");
        } else {
            ViewUtils.showSnackBar(v, R.color.red, "Something went wrong.");
        }

        switch (action) {
            // Only a failed fetch falls back to the cache; a failed save keeps the edits on screen
            // with isEdited still true.
            case GET_CONFIG:
                // Fall back to the last saved configuration
                String panic=preferenceHelper.getString("panic_config","");
                try{
                    // When no config was ever cached, parsing fails with JSONException, which is
                    // caught, and the slots stay as they were.
                    handleResponse(new JSONObject(panic));
                }catch(JSONException e){
                    e.printStackTrace();
                }
                break;
        }

    }
}
