/*
 * Shows a user profile in one of two modes, chosen by an optional owner id in the launch intent.
 * With no id (-1), it shows the signed-in user's own data from local preferences and
 * UserDataHelper, reloads it on every resume, and offers edit and logout. With an id, it posts a
 * profile request, and responseReceived passes the reply to handleProfileResponse, which fills the
 * views from the parsed ProfileDetails. In that mode the action button reads "Message" and logout
 * is hidden. The click handlers use ownerId to tell the modes apart. progressDialog is shown by
 * the fetch and by logout, and stopLoading dismisses it from the network callbacks and onPause.
 */
package com.bralenia.adda.settings;

import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.LabelsHelper;
import com.bralenia.adda.UtilityFunctions.StringUtils;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.UtilityFunctions.dialog.ADDADialog;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.apartmentaddaactivity.ApartmentAddaActivity;
import com.bralenia.adda.apartmentaddaactivity.ImageViewActivityShow;
import com.bralenia.adda.direct_messages.DMConversationActivity;
import com.bralenia.adda.helpers.LogoutHelper;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.helpers.Utils;
import com.bralenia.adda.helpers.VolleyRequest;
import com.bralenia.adda.pojo.ImageInformation;
import com.bralenia.adda.pojo.ProfileDetails;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class ProfileActivity extends ApartmentAddaActivity implements VolleyResponseListener{
    /**
     * Request code sent with the fetch and returned as sentFlag, so responseReceived can send the
     * reply to handleProfileResponse.
     */
    private static final int FETCH_PROFILE_INFO = 1;

    /**
     * Used both as the intent extra key and as the owner key in the JSON request body.
     */
    private static final String DATA_OWNER_ID = "owner_id";


    @BindView(R.id.tvView)
    TextView tvEditView;
    @BindView(R.id.tvLogout)
    TextView tvLogout;
    @BindView(R.id.tvOccupation)
    TextView tvOccupation;
    @BindView(R.id.tvPersonalWebsite)
    TextView tvPersonalWebsite;
    @BindView(R.id.tvMobileNumber)
    TextView tvMobile;
    @BindView(R.id.tvSocialNetwork)
    TextView tvSocialNetwork;
    @BindView(R.id.tvHobbies)
    TextView tvHobbies;
    @BindView(R.id.tvLanguages)
    TextView tvLanguages;
    @BindView(R.id.ivProfilePicProfilePage)
    ImageView ivProfileImage;
    @BindView(R.id.tvUserMeta)
    TextView tvUsermeta;
    @BindView(R.id.tvFlatMeta)
    TextView tvFlatMeta;
    @BindView(R.id.tvEmail)
    TextView tvEmail;

    /**
     * Display strings for own-profile mode: getData fills them and setData copies them into the
     * views.
     */
    private String email = "";
    private String name = "";
    private String pic = "";
    private String flatMeta = "";

    private String occupation = "";
    private String mobile = "";
    private String hobbies = "";
    private String language = "";
    private String blog = "";
    private String socialnw = "";

    private PreferenceHelper preferenceHelper;
    private ProgressDialog progressDialog;
    /**
     * -1 means own profile; any other value is the owner whose profile is fetched.
     */
    private long ownerId;
    /**
     * Stays null until a successful fetch is parsed, and both click handlers skip their
     * remote-mode action while it is null.
     */
    private ProfileDetails profileDetails;

    public static void start(Context context, long ownerId) {
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra(DATA_OWNER_ID, ownerId);
        context.startActivity(intent);
    }
    /**
     * Builds the same intent as start(context, ownerId) for callers that launch it themselves.
     */
    public static Intent newInstance(Context context, long ownerId) {
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra(DATA_OWNER_ID, ownerId);
        return intent;
    }
    /**
     * Adds no extra, so onCreate reads the -1 default and opens own-profile mode.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ProfileActivity.class);
        context.startActivity(intent);
    }

    /**
     * Reads only local data, with no network call. The free-text values go through getInfo, so an
     * empty string or "null" becomes "Not configured". A missing preference key gives "Not Set",
     * which passes through getInfo unchanged. Flat names get ", Admin" added when is_admin is 1;
     * for example "A-101" becomes "A-101, Admin".
     */
    private void getData(){
        name = UserDataHelper.getUserFullName();
        email = getInfo(UserDataHelper.getUserEmail());
        occupation = getInfo(preferenceHelper.getString("occupation", "Not Set"));
        mobile = getInfo(UserDataHelper.getUserMobile());
        hobbies = getInfo(preferenceHelper.getString("hobbies", "Not Set"));
        language = getInfo(preferenceHelper.getString("languages", "Not Set"));
        blog = getInfo(preferenceHelper.getString("url", "Not Set"));
        socialnw = getInfo(preferenceHelper.getString("social_network", "Not Set"));
        flatMeta = UserDataHelper.getFlatNames();
        pic = UserDataHelper.getUserImage();
        if(preferenceHelper.getInt("is_admin") == 1) flatMeta += ", Admin";

    }

    /**
     * Must run after getData, because it only copies the strings that getData stored. The flat
     * text is trimmed before display.
     */
    private void setData(){
        tvUsermeta.setText(name);
        tvEmail.setText(email);

        Utilities.loadImage(this, pic, R.drawable.default_picture_icon, ivProfileImage, true);

        tvHobbies.setText(hobbies);
        tvLanguages.setText(language);
        tvSocialNetwork.setText(socialnw);
        tvPersonalWebsite.setText(blog);
        tvOccupation.setText(occupation);
        tvMobile.setText(mobile);

        tvFlatMeta.setText(flatMeta.trim());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_user_profile2);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        preferenceHelper = PreferenceHelper.getInstance();
        Drawable icon = AppCompatResources.getDrawable(this, R.drawable.ic_edit);

        ownerId = getIntent().getLongExtra(DATA_OWNER_ID, -1);
        if (ownerId != -1L) {
            fetchProfileInformation(ownerId);
            setTitle(StringUtils.getIfNotEmpty(UserDataHelper.getAddaName(), getString(R.string.app_name)));
            // The signed-in owner id is stored as a String, so the long is converted for
            // comparison. A match means the user opened their own profile by id, so the Message
            // action is hidden.
            if (UserDataHelper.getOwnerId().equalsIgnoreCase(String.valueOf(ownerId))) {
                tvEditView.setVisibility(View.GONE);
            } else {
                tvEditView.setVisibility(View.VISIBLE);
            }
            tvEditView.setText("Message");
            icon = AppCompatResources.getDrawable(this, R.drawable.ic_message_white);
            tvLogout.setVisibility(View.GONE);
        } else {
            ownerId = -1L;
            // Only loads the fields here; onResume then calls getData again and setData to fill
            // the views.
            getData();
            setTitle("My Profile");
            FirebaseAnalyticsHelper.getInstance().sendAnalytics("myprofile_page_opened");
        }
        tvEditView.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
    }

    private void fetchProfileInformation(long ownerId) {
        if (ownerId != -1L) {
            // Dismissed by stopLoading when the response or error arrives, or when the activity
            // pauses.
            progressDialog = ProgressDialog.show(this, "", "Fetching details...");
            JSONObject requestJson = new JSONObject();
            try {
                requestJson.put(DATA_OWNER_ID, ownerId);
                requestJson.put("apt_id", UserDataHelper.getCurrentAptId());
            } catch (Exception ex) {
                // A failure while building the body is only logged, and the request is still sent.
                Timber.e(ex);
            }
            HashMap<String, String> params = new HashMap<>();
            // The whole JSON body goes to the server as one form parameter named "info".
            params.put("info", requestJson.toString());
            // Passing this listener and FETCH_PROFILE_INFO makes the reply arrive in
            // responseReceived or errorReceived with that flag.
            new VolleyRequest(params, UrlHelper.getInstance().getUserProfile, this, FETCH_PROFILE_INFO, true, this);
        }
    }

    @OnClick(R.id.ivProfilePicProfilePage)
    void onProfileImageClicked(View view) {
        Intent intent = new Intent(view.getContext(), ImageViewActivityShow.class);
        ArrayList<ImageInformation> imageList = new ArrayList<>();
        ImageInformation imageInformation = new ImageInformation();
        if (ownerId != -1L) {
            if (profileDetails != null) {
                imageInformation.setImageUrl(profileDetails.getOwnerImageName());
            }
        } else {
            imageInformation.setImageUrl(pic);
        }
        imageList.add(imageInformation);
        intent.putExtra("image_list", imageList);
        intent.putExtra("position", 0);
        // Where Utils.hasJellyBean() is true, the viewer scales up from the tapped view's full
        // bounds; otherwise it opens with no animation.
        if (Utils.hasJellyBean()) {
            ActivityOptions opts = ActivityOptions
                    .makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight());
            startActivity(intent, opts.toBundle());
        } else {
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Own-profile mode reloads on every resume, so changes saved in EditProfileActivity show
        // on return. Remote-mode data is not refreshed.
        if (ownerId == -1L) {
            getData();
            setData();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing on pause stops the dialog from staying attached to a window the user has
        // left. A later response calls stopLoading again and finds nothing showing.
        stopLoading();
    }

    private void stopLoading() {
        // progressDialog is null until a fetch or a logout first creates it.
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @OnClick(R.id.tvView)
    void onActionPerformed() {
        if (ownerId != -1L) {
            if (profileDetails != null) {
                startActivity(DMConversationActivity.intent(profileDetails.getOwnerId(), profileDetails.getOwnerFirstname(), this));
            }
        } else {
            EditProfileActivity.start(this);
        }
    }

    private String getInfo(String info){
        // Maps "" and the literal "null" to "Not configured", and returns any other value
        // unchanged. For example, "Chess" stays "Chess". A null argument also passes through,
        // because both equals calls return false for it.
        info = ("".equals(info) | "null".equals(info))?"Not configured":info;
        return info;
    }

    @OnClick(R.id.tvLogout)
    public void confirmLogout() {
        new ADDADialog(this)
                .setHeader("Logout")
                .setBodyText("Are you sure you want to logout?")
                .setPositive(R.string.logout)
                .setNeutral(R.string.cancel)
                .setListener(new ADDADialog.DialogListener() {
                    @Override
                    public void onButtonClicked(ADDADialog dialog, int itemId) {
                        // Only item id 0, the logout choice, acts; other ids just close the
                        // dialog.
                        if (itemId == 0) {
                            logout();
                        }
                    }
                }).build().show();

    }

    private void logout() {
        // The dialog can't be cancelled while logout runs, and both the success and error
        // callbacks dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Logging out...");
        progressDialog.show();
        LogoutHelper.invokeLogout(this, new LogoutHelper.LogoutListener() {
            @Override
            public void onSuccess() {
                progressDialog.dismiss();
            }

            @Override
            public void onError() {
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public void responseReceived(String data, int sentFlag) {
        // The loading dialog is dismissed first, whatever the reply contains.
        stopLoading();
        try {
            JSONObject response = new JSONObject(data);
            // If "status" is missing or is not "success" (case ignored), an error dialog shows the
            // server's message or a generic one, and its OK button calls onBackPressed.
            if (!response.has("status") || !response.getString("status").equalsIgnoreCase("success")) {
                // optString returns "" if "message" is absent, so the generic text is shown in
                // the dialog.
                String message = !TextUtils.isEmpty(response.optString("message")) ? response.optString("message") : getString(R.string.something_went_wrong);
                new ADDADialog(this)
                        .setHeader("Error")
                        .setBodyText(message)
                        .setPositive(R.string.ok)
                        .setNeutral("")
                        .setListener(new ADDADialog.DialogListener() {
                            @Override
                            public void onButtonClicked(ADDADialog dialog, int itemId) {
                                if (itemId == 0) {
                                    onBackPressed();
                                }
                            }
                        }).build().show();

                return;
            } else if (sentFlag == FETCH_PROFILE_INFO) {
                handleProfileResponse(response);
                return;
            }
        } catch (JSONException e) {
            // If the reply is not valid JSON, the error is only logged and the views keep their
            // current text.
            Timber.e(e);
        }
    }

    @Override
    public void errorReceived(VolleyError error, int sentFlag) {
        // A network error only dismisses the dialog; no message is shown.
        stopLoading();
    }

    private void handleProfileResponse(JSONObject response) {
        try {

            // Expects data.info to be an array and uses only its first element. An empty or
            // missing array throws, the catch below takes it, and no view is updated.
            JSONArray info = response.getJSONObject("data").getJSONArray("info");

            //parse the profile details
            profileDetails = new Gson().fromJson(info.getJSONObject(0).toString(), ProfileDetails.class);
            Utilities.loadImage(this, profileDetails.getOwnerImageName(), R.drawable.empty_photo, ivProfileImage, true);
            //set the display name
            if (profileDetails.getDesignation().equals("")) {
                tvUsermeta.setText(profileDetails.getOwnerFirstname() + " " + profileDetails.getOwnerLastname());
            } else {
                tvUsermeta.setText(profileDetails.getOwnerFirstname() + " " + profileDetails.getOwnerLastname() + " , " + profileDetails.getDesignation());
            }
            //set the flat meta
            String flatName = profileDetails.getFlatBlock() + "-" + profileDetails.getFlatAptno();
            String ownertypeLabel;
            if (profileDetails.getOfIsowner().equals("1")) {
                ownertypeLabel = LabelsHelper.getOwnerLabel();
            } else {
                ownertypeLabel = LabelsHelper.getTenantLabel();
            }
            tvFlatMeta.setText(flatName + " , " + ownertypeLabel);
            //add the other data
            if(profileDetails.getOwnerOccupation()!=null && !profileDetails.getOwnerOccupation().equalsIgnoreCase("")) {
                tvOccupation.setText(profileDetails.getOwnerOccupation());
            }
            if(profileDetails.getHobbies()!=null && !profileDetails.getHobbies().equalsIgnoreCase("")) {
                tvHobbies.setText(profileDetails.getHobbies());
            }
            if(profileDetails.getLanguages()!=null && !profileDetails.getLanguages().equalsIgnoreCase("")) {
                tvLanguages.setText(profileDetails.getLanguages());
            }
            if(profileDetails.getOwnerUrl()!=null && !profileDetails.getOwnerUrl().equalsIgnoreCase("")) {
                tvPersonalWebsite.setText(profileDetails.getOwnerUrl());
            }
            if(profileDetails.getOwnerSocialNetwork()!=null && !profileDetails.getOwnerSocialNetwork().equalsIgnoreCase("")) {
                tvSocialNetwork.setText(profileDetails.getOwnerSocialNetwork());
            }
            // A hide flag of "1" shows "Hidden" whatever the email or phone value is.
            if (profileDetails.getOwnerHideEmail().equals("1")) {
                tvEmail.setText("Hidden");
            } else {
                if(profileDetails.getOwnerEmail()!=null && !profileDetails.getOwnerEmail().equalsIgnoreCase("")) {
                    tvEmail.setText(profileDetails.getOwnerEmail());
                }
            }
            if (profileDetails.getOwnerHidePhone().equals("1")) {
                tvMobile.setText("Hidden");
            } else {
                if(profileDetails.getOwnerPhone()!=null && !profileDetails.getOwnerPhone().equalsIgnoreCase("")) {
                    tvMobile.setText(profileDetails.getOwnerPhone());
                }
            }
        } catch (Exception ex) {
            Timber.e(ex);
        }
    }
}
