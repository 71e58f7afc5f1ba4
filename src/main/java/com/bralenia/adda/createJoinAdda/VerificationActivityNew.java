/*
 * Runs the verification screen for a user whose apartment membership is not yet confirmed. setUp
 * starts two requests, one for the user's verification status and one for the discover data, and
 * then shows a document-upload fragment or a pending-approval fragment. The status reply saves
 * account data to preferences. If the user is authenticated, it fetches permissions and opens the
 * main screen; otherwise it builds VerificationData for the upload fragment. A reply that arrives
 * while the screen is not started is dropped and flagged, and onResume requests it again.
 * Fragments call back through VerificationListener to open the logout and switch menu, report a
 * finished upload or ask to edit documents.
 */
package com.bralenia.adda.createJoinAdda;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.UtilityFunctions.dialog.ADDADialog;
import com.bralenia.adda.buzzar.addaservices.models.BuzzarHeader;
import com.bralenia.adda.buzzar.addaservices.models.ServiceBanner;
import com.bralenia.adda.dashboard.DashboardPresenter;
import com.bralenia.adda.helpers.LogoutHelper;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.SwitchAddaHelper;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.mvpBaseElements.BaseActivity;
import com.bralenia.adda.mvpBaseElements.BaseFragment;
import com.bralenia.adda.pojo.AddaData;
import com.bralenia.adda.pojo.ImageInformation;
import com.bralenia.adda.ui.MainActivity;
import com.bralenia.adda.ui.home.SwitchAddaDialog;
import com.bralenia.adda.utils.AddaUtils;
import com.bralenia.adda.utils.JsonUtilsKt;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class VerificationActivityNew extends BaseActivity
        implements VerificationListener, SwitchAddaDialog.InteractionListener {

    /**
     * Intent extra key; when true, the discover reply loads the upload fragment whatever the
     * stored preference says.
     */
    private static final String DOC_UPLOAD = "doc_upload";

    /**
     * The three fragments are created once in setUp and reused; loadFragment swaps them in and out
     * of R.id.verification_fragment.
     */
    private BaseFragment pendingApprovalWithoutDiscoverFragment;
    private PendingAdminApprovalWithDiscoverFragment pendingApprovalFragment;
    private DocumentsUploadFragment docUploadFragment;

    ProgressDialog progressDialog;
    /**
     * Set from the discover reply and false until it arrives; onDocumentUploadSuccess uses it to
     * choose which pending-approval fragment to show.
     */
    private boolean isDiscoverEnabled;
    private boolean showDocUploadFrag;
    /**
     * Set when a discover reply is dropped because the screen was not started; onResume clears it
     * and repeats the request.
     */
    private boolean discoverReplyPending;
    /**
     * Same role as discoverReplyPending, for the verification status request.
     */
    private boolean statusReplyPending;
    /**
     * Registered addas as stored by AddaUtils, reloaded in place; feeds the switch dialog and
     * hides the switch option when there is at most one.
     */
    private final List<AddaData> addaList = new ArrayList<>();
    private final ArrayList<ServiceBanner> mServiceBanners = new ArrayList<>();
    /**
     * Headers from the discover reply plus one built from the service banners, passed to
     * pendingApprovalFragment.
     */
    private final ArrayList<BuzzarHeader> mBuzzarHeaders = new ArrayList<>();

    private boolean shouldUploadDocument = true;
    private String flatno = "";
    private String block = "";
    private int userType;
    private String flatID;
    /**
     * Set by onEditClick; once true, every later unauthenticated status reply also loads the
     * upload fragment.
     */
    private boolean shouldDocEdit = false;
    private PreferenceHelper preferenceHelper;
    private ArrayList<ImageInformation> imageInformationArrayList;
    private VerificationData verificationData;

    @SuppressWarnings("unused")
    public static void start(Context context) {
        Intent intent = new Intent(context, VerificationActivityNew.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @SuppressWarnings("unused")
    public static void start() {
        Context context = ApartmentAddaApp.getInstance();
        Intent intent = new Intent(context, VerificationActivityNew.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @SuppressWarnings("unused")
    public static void start(Context context, boolean docUpload) {
        Intent intent = new Intent(context, VerificationActivityNew.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(DOC_UPLOAD, docUpload);
        context.startActivity(intent);
    }

    @Override
    protected void setUp(Bundle savedInstanceState) {
        preferenceHelper = PreferenceHelper.getInstance();
        imageInformationArrayList = new ArrayList<>();

        if (getIntent() != null && getIntent().getExtras() != null) {
            // The flag is read only when the intent carries extras; otherwise showDocUploadFrag
            // keeps its default of false.
            showDocUploadFrag = (Boolean) getIntent().getExtras().get(DOC_UPLOAD);
        }

        refreshAddaList();
        docUploadFragment = DocumentsUploadFragment.newInstance();
        pendingApprovalFragment = PendingAdminApprovalWithDiscoverFragment.newInstance();
        pendingApprovalWithoutDiscoverFragment = PendingAdminApprovalWithoutDiscover.newInstance();
        getVerificationStatus();
        getDiscoverStatusAndData();
    }

    private void getVerificationStatus() {

        // Sends an empty JSON body, converts the response body to a JsonElement wrapper, and
        // handles the reply on the main thread because it touches fragments.
        ApartmentAddaApp.getInstance().getNetworkComponent().getUserService().getAptRelDetails(new JsonObject())
                .map(Utilities.getResponseBodyConverter(JsonElement.class)::convert)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(response -> {
                    // Recomputed on every reply, so a reply that arrives while the screen is
                    // started clears any earlier pending mark.
                    statusReplyPending = !isStarted();
                    return isStarted();
                })
                .subscribe(response -> {

                    // Cleared first because this request runs again from onEditClick and onResume;
                    // without clearing, owner files would be added twice.
                    imageInformationArrayList.clear();
                    JsonObject jsonObject = response.data.getAsJsonObject();
                    if (jsonObject.has("registeredADDA")) {
                        JsonArray json = jsonObject.getAsJsonArray("registeredADDA");
                        // Stores the registered addas and reloads addaList, so the menu's switch
                        // option reflects the server's list.
                        AddaUtils.INSTANCE.saveRegisterApts(json);
                        refreshAddaList();
                    }

                    if (jsonObject.has("base_url")) {
                        UrlHelper.saveBaseUrl(jsonObject.get("base_url").getAsString());
                    }


                    // This value picks the branch below and is kept in preferences for
                    // onAddaSelected.
                    boolean isAuthenticated = jsonObject.get("isAuthentic").getAsBoolean();
                    preferenceHelper.saveBoolean("isAuthentic", isAuthenticated);

                    boolean shouldShowDateTime =
                            JsonUtilsKt.optBoolean(jsonObject, "should_show_date_time", false);
                    preferenceHelper.saveBoolean("should_show_date_time", shouldShowDateTime);

                    // Called before the branch so user data is stored on both paths.
                    setUserData(jsonObject);
                    if (isAuthenticated) {
                        // An authenticated user skips verification: permissions are fetched, and
                        // only on success is MainActivity started; a failure stays on this screen
                        // with an error.
                        DashboardPresenter.getInstance().fetchUpdateAllPermission(
                                object -> MainActivity.start(VerificationActivityNew.this),
                                errorMessage -> {
                                    Timber.e(errorMessage);
                                    showErrorMessage(errorMessage);
                                });
                    } else {
                        flatno = jsonObject.get("ownerFlat").getAsString();
                        // ownerFlatId may arrive as JSON null, which becomes a Java null rather
                        // than a string.
                        flatID = jsonObject.get("ownerFlatId").isJsonNull() ? null : jsonObject.get("ownerFlatId").getAsString();
                        block = jsonObject.get("ownerBlock").getAsString();
                        userType = jsonObject.get("aptOwner").getAsInt();
                        JsonArray files = jsonObject.get("ownerFiles").getAsJsonArray();
                        for (int i = 0; i < files.size(); i++) {
                            JsonObject image = files.get(i).getAsJsonObject();
                            imageInformationArrayList.add(new ImageInformation(image));
                        }
                        shouldUploadDocument = jsonObject.get("shouldUploadDocument").getAsBoolean();

                        // The same imageInformationArrayList instance goes into VerificationData,
                        // so the next clear at the top of this handler also empties it.
                        verificationData = new VerificationData(flatno,
                                block,
                                flatID,
                                userType,
                                shouldUploadDocument,
                                imageInformationArrayList
                        );

                        // The rejection reason and note are stored only when the flag is present
                        // and non-zero; onDocumentUploadSuccess resets them to empty strings.
                        if (jsonObject.has("doc_rejected_by_adda") && jsonObject.get("doc_rejected_by_adda").getAsInt() != 0) {
                            JsonObject object = jsonObject.get("unapproved_reasons").getAsJsonObject();
                            String reason = object.get("reason").getAsString();
                            String note = object.get("note").getAsString();
                            preferenceHelper.saveString("doc_unapproved_reason", reason);
                            preferenceHelper.saveString("doc_unapproved_note", note);
                        }
                        // The upload fragment always gets the latest data, but it is loaded here
                        // only after an edit request; otherwise the discover reply chooses the
                        // fragment.
                        docUploadFragment.setVerificationData(verificationData);
                        if (shouldDocEdit) {
                            loadFragment(docUploadFragment, R.id.verification_fragment);
                        }
                    }
                }, this::showErrorMessage);
    }

    /**
     * Name and email fall back to empty strings when absent; the other fields are read directly
     * from the reply.
     */
    private void setUserData(JsonObject jsonObject) {

        // ID Info
        UserDataHelper.setUserFirstName(JsonUtilsKt.optString(jsonObject, "ownerName", ""));
        UserDataHelper.setUserEmail(JsonUtilsKt.optString(jsonObject, "ownerEmail", ""));
        UserDataHelper.setCurrentAptId(jsonObject.get("apt_id").getAsLong());
        UserDataHelper.setAddaName(jsonObject.get("aptName").getAsString());
        UserDataHelper.setUserMobile(jsonObject.get("ownerPhone").getAsString());
        UserDataHelper.setCountryCode(jsonObject.get("ownerIsdCode").getAsString());
    }

    private void getDiscoverStatusAndData() {
        // The loading indicator stays up until this reply is handled, dropped or fails; all three
        // paths hide it.
        showLoading(R.string.loading);
        // Delivered on the main thread like the status call: the fragment change and the views
        // need it. A reply that arrives while the screen is not started is requested again in onResume.
        ApartmentAddaApp.getInstance().getNetworkComponent().getUserService().discoverPendingApproval("")
                .observeOn(AndroidSchedulers.mainThread())
                .filter(jsonObject -> {
                    if (!isStarted()) {
                        discoverReplyPending = true;
                        hideLoading();
                    }
                    return isStarted();
                })
                .subscribe(object -> {
                    Gson gson = new Gson();
                    // The ads and headers arrays are reparsed on each reply, and both lists are
                    // cleared first so a repeated request replaces rather than appends.
                    isDiscoverEnabled = object.get("is_enabled").getAsBoolean();
                    JsonArray ads = object.getAsJsonArray("buzzar_ads");
                    mServiceBanners.clear();
                    for (JsonElement servicesJson : ads) {
                        mServiceBanners.add(gson.fromJson(servicesJson, ServiceBanner.class));
                    }

                    JsonArray headers = object.getAsJsonArray("buzzar_headers");
                    mBuzzarHeaders.clear();
                    for (JsonElement headerJson : headers) {
                        mBuzzarHeaders.add(gson.fromJson(headerJson, BuzzarHeader.class));
                    }
                    // A header built from all banners is placed third when there are at least two
                    // headers: [A, B, C] becomes [A, B, banner, C], while [A] becomes [A, banner]
                    // and an empty list becomes [banner].
                    if (!mServiceBanners.isEmpty()) {
                        BuzzarHeader header = new BuzzarHeader(mServiceBanners);
                        if (mBuzzarHeaders.size() < 2) {
                            mBuzzarHeaders.add(header);
                        } else {
                            mBuzzarHeaders.add(2, header);
                        }
                    }

                    // The preference defaults to true when unset, so without it the upload
                    // fragment is shown; with discover off, the plain pending fragment is used.
                    if (PreferenceHelper.getInstance().getBoolean("should_upload_documents", true)
                            || showDocUploadFrag) {
                        loadFragment(docUploadFragment, R.id.verification_fragment);
                    } else {
                        if (isDiscoverEnabled) {
                            pendingApprovalFragment.setData(mBuzzarHeaders);
                            loadFragment(pendingApprovalFragment, R.id.verification_fragment);
                        } else {
                            loadFragment(pendingApprovalWithoutDiscoverFragment, R.id.verification_fragment);
                        }
                    }

                    hideLoading();
                }, errorMessage -> {
                    hideLoading();
                    showErrorMessage(errorMessage);
                });
    }

    /**
     * Asks for confirmation before logging out; the progress dialog is dismissed on both success
     * and error.
     */
    private void confirmLogout() {
        new ADDADialog(this)
                .setHeader("Confirm logout")
                .setBodyText("Are you sure you want to logout?")
                .setPositive(R.string.logout)
                .setNeutral(R.string.cancel)
                .setListener((dialog, which) -> {
                    // Only a which value of 0 starts the logout; any other button just closes the
                    // dialog.
                    if (which == 0) {
                        progressDialog = ProgressDialog.show(VerificationActivityNew.this,
                                "Please wait...", "Logging out...");
                        LogoutHelper.invokeLogout(VerificationActivityNew.this, new LogoutHelper.LogoutListener() {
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
                })
                .build()
                .show();

    }

    private void showSwitchADDADialog() {
        // Marks the adda whose id matches the current apartment id as selected; it stays null if
        // none matches.
        AddaData selectedApt = null;
        for (AddaData aptRel : addaList) {
            if (aptRel.getId() == UserDataHelper.getCurrentAptId()) {
                selectedApt = aptRel;
                break;
            }
        }
        SwitchAddaDialog.newInstance(addaList, selectedApt)
                .setInteractionListener(this)
                .show(getSupportFragmentManager());
    }

    @Override
    public void onAddaSelected(final AddaData AddaData) {
        // The progress dialog is shown right after the switch starts, and the callback dismisses
        // it only if it is still showing. On success, the stored isAuthentic flag chooses between
        // the main screen and the authentication check.
        SwitchAddaHelper.switchAdda(AddaData.getId(), result -> {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (!result.isError()) {
                if (PreferenceHelper.getInstance().getBoolean("isAuthentic")) {
                    MainActivity.start(VerificationActivityNew.this);
                } else {
                    Utilities.verifyAuthentication(VerificationActivityNew.this);
                }
            } else {
                showErrorMessage(result.getError());
            }
        });
        progressDialog = ProgressDialog.show(this, "", "Switching to " + AddaData.getName());
    }

    @Override
    public void refreshAddaList() {
        // Contents are replaced in place because addaList is final and the same instance is handed
        // to the switch dialog.
        addaList.clear();
        addaList.addAll(AddaUtils.INSTANCE.getRegisteredAddas());
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Each flag is cleared before its request runs again, so a reply dropped once more can set
        // it again.
        if (statusReplyPending) {
            statusReplyPending = false;
            getVerificationStatus();
        }
        if (discoverReplyPending) {
            discoverReplyPending = false;
            getDiscoverStatusAndData();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_verification_new;
    }

    @Override
    public void onMoreMenuImageClicked() {
        openLogoutAndSwitchAddaDialog();
    }

    private void openLogoutAndSwitchAddaDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_logout_and_switch_adda);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Full width and transparent background so the dialog layout sets its own shape.
        dialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        TextView switchAdda = dialog.findViewById(R.id.tv_switch_adda);
        TextView logout = dialog.findViewById(R.id.tv_logout);
        ImageView close = dialog.findViewById(R.id.iv_close);

        // Switching only makes sense with two or more registered addas, so the option is hidden
        // for zero or one.
        switchAdda.setVisibility(addaList.size() <= 1 ? View.GONE : View.VISIBLE);

        switchAdda.setOnClickListener(view -> {
            dialog.dismiss();
            showSwitchADDADialog();
        });

        close.setOnClickListener(view -> dialog.dismiss());

        logout.setOnClickListener(view -> {
            dialog.dismiss();
            confirmLogout();
        });

        dialog.show();
    }

    @Override
    public void onDocumentUploadSuccess() {
        if (isDiscoverEnabled) {
            preferenceHelper.saveString("doc_unapproved_reason", "");
            preferenceHelper.saveString("doc_unapproved_note", "");
            pendingApprovalFragment.setData(mBuzzarHeaders);
            loadFragment(pendingApprovalFragment, R.id.verification_fragment);
        } else {
            preferenceHelper.saveString("doc_unapproved_reason", "");
            preferenceHelper.saveString("doc_unapproved_note", "");
            loadFragment(pendingApprovalWithoutDiscoverFragment, R.id.verification_fragment);
        }
    }

    @Override
    public void onEditClick() {
      // Setting the flag before refreshing makes the status reply load the upload fragment with
      // fresh data.
      shouldDocEdit = true;
        getVerificationStatus();
    }
}
