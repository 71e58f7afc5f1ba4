/*
 * Lets the user pick up to six address-proof files through FilePickerActivity and lists them with
 * FilesAdapter. It submits them with flat details to ImageUploadIntentService, then waits on a
 * broadcast_uploaded local broadcast to dismiss the progress dialog and report the result. The
 * host activity must implement VerificationListener, which receives menu clicks and upload
 * success. setVerificationData must run before submit: it sets the flat fields and prefills the
 * list from files already on record, and visibility of header, list and submit follows the list's
 * size through showHideHeader.
 */
package com.bralenia.adda.createJoinAdda;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.binaryfork.spanny.Spanny;
import com.google.gson.JsonObject;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.dialog.ADDADialog;
import com.bralenia.adda.apartmentaddaactivity.FilePickerActivity;
import com.bralenia.adda.helpers.FileHelper;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.mvpBaseElements.BaseFragment;
import com.bralenia.adda.pojo.GalleryImage;
import com.bralenia.adda.pojo.ImageInformation;
import com.bralenia.adda.tasks.ImageUploadIntentService;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class DocumentsUploadFragment extends BaseFragment implements FilesAdapter.OnCancelListner {

    /**
     * Request code for FilePickerActivity; onActivityResult handles no other code.
     */
    private static final int REQUEST_BOTTOM_SHEET = 1100;
    /**
     * Passed to the picker as max_images, and showHideHeader uses it to hide add-more once six
     * files are listed.
     */
    private static final int MAX_IMAGES_ALLOWED = 6;
    @BindView(R.id.tv_header)
    TextView tvHeader;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.rv_files)
    RecyclerView rvFiles;
    @BindView(R.id.ll_show_files)
    LinearLayout llShowFiles;
    @BindView(R.id.ll_header)
    LinearLayout llHeader;
    @BindView(R.id.tv_add_more)
    TextView tvAddMore;
    private FilesAdapter filesListAdapter;
    /**
     * The list given to FilesAdapter; each change here is followed by notifyDataSetChanged. It is
     * prefilled by setVerificationData, replaced by picker results and cleared after a successful
     * upload.
     */
    private ArrayList<GalleryImage> selectedImages = new ArrayList<>();
    private String flatID;
    private String flatno = "";
    private String block = "";
    private int userType;
    private ArrayList<ImageInformation> imageInformationArrayList;
    /**
     * True sends case join without flatId; false sends case joinEdit with flatId.
     */
    private boolean shouldUploadDocument;
    private PreferenceHelper preferenceHelper;
    private UploadReceiver mUploadReceiver;
    /**
     * Shown on submit and dismissed by UploadReceiver.
     */
    private ProgressDialog pdSubmit;
    /**
     * Host activity, set in onAttach and cleared in onDetach; the receiver checks it for null
     * before use.
     */
    private VerificationListener mListener;

    public DocumentsUploadFragment() {
        // Required empty public constructor
    }


    public static DocumentsUploadFragment newInstance() {
        return new DocumentsUploadFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceHelper = PreferenceHelper.getInstance();
        // The receiver stays registered from onCreate to onDestroy, so an upload result
        // broadcast while stopped still dismisses pdSubmit.
        mUploadReceiver = new UploadReceiver();
        LocalBroadcastManager.getInstance(getBaseActivity()).registerReceiver(mUploadReceiver, new IntentFilter("broadcast_uploaded"));
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getBaseActivity()).unregisterReceiver(mUploadReceiver);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.activity_upload_document, container, false);
    }

    @Override
    protected void onViewReady(View view) {
        //set header text
        Spanny headerString = new Spanny("Please upload an ")
                .append("Address Proof", new ForegroundColorSpan(getResources().getColor(R.color.deep_orange)))
                .append(", so that we can verify you.");
        tvHeader.setText(headerString);

        filesListAdapter = new FilesAdapter(this, getActivity(), selectedImages);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rvFiles.setLayoutManager(linearLayoutManager);
        rvFiles.setAdapter(filesListAdapter);
        // Covers files set before the view existed, such as by setVerificationData, by switching
        // straight to the file list.
        if (!selectedImages.isEmpty()) {
            llHeader.setVisibility(View.GONE);
            llShowFiles.setVisibility(View.VISIBLE);
            btnSubmit.setVisibility(View.VISIBLE);
            filesListAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement VerificationListener; any other context throws
        // ClassCastException here.
        mListener=(VerificationListener)context;
    }

    @Override
    public void onDetach() {
        mListener=null;
        super.onDetach();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void setUserData(JsonObject jsonObject) {
        UserDataHelper.setAddaName(jsonObject.get("aptName").getAsString());
        UserDataHelper.setUserMobile(jsonObject.get("ownerPhone").getAsString());
        UserDataHelper.setCountryCode(jsonObject.get("ownerIsdCode").getAsString());
    }

    @OnClick(R.id.btnMore)
    void showLogOutAndSwitchAddaDialog() {
        mListener.onMoreMenuImageClicked();
    }

    @OnClick({R.id.btn_add_documents, R.id.tv_add_more})
    void uploadDocuments() {


        // The current list goes to the picker as selected_images, with the PDF type flag passed as
        // allow_word_files.
        Intent intent = new Intent(getActivity(), FilePickerActivity.class);
        intent.putExtra("selected_images", selectedImages);
        intent.putExtra("max_images", MAX_IMAGES_ALLOWED);
        intent.putExtra("allow_word_files", FileHelper.TYPE_PDF);
        startActivityForResult(intent, REQUEST_BOTTOM_SHEET);

    }

    @OnClick(R.id.btn_submit)
    void submitDocuments() {
        // isValid already rejects an empty list, so the progress dialog only appears when files
        // exist.
        if (isValid()) {
            pdSubmit = ProgressDialog.show(getActivity(), "Hold On", "We are uploading your info.");
            if (selectedImages.size() > 0) {
                String[] formParameters = new String[2];
                String[] formParameterValues = new String[2];
                // Example: flatno 101, block B, userType 1 and shouldUploadDocument false give
                // info {flat:101, owner:1, block:B, fileIds:[], flatId:<flatID>} and case
                // joinEdit; fileIds is the string [] rather than a JSON array.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("flat", flatno);
                    jsonObject.put("owner", userType);
                    jsonObject.put("block", block);
                    jsonObject.put("fileIds", "[]");
                    if (!shouldUploadDocument) {
                        jsonObject.put("flatId", flatID);
                    }

                } catch (JSONException e) {
                    // A JSONException is only printed, and the upload still starts with whatever
                    // keys were put.
                    e.printStackTrace();
                }
                formParameters[0] = "info";
                formParameterValues[0] = jsonObject.toString();

                formParameters[1] = "case";
                formParameterValues[1] = shouldUploadDocument ? "join" : "joinEdit";

                Intent intent = new Intent(getActivity(), ImageUploadIntentService.class);
                intent.putExtra("form_parameters", formParameters);
                intent.putExtra("form_paramerter_values", formParameterValues);
                // 0 is the position of the info entry in the two parameter arrays.
                intent.putExtra("json_data_position", 0);
                intent.putExtra("file_uris", selectedImages);
                intent.putExtra("url", UrlHelper.getInstance().mobileJoin);
                intent.putExtra("file_type", "image");
                intent.putExtra("file_page", "flatSpecific");
                // This method returns right after starting the service; pdSubmit stays up until
                // UploadReceiver runs.
                getActivity().startService(intent);
                Timber.d("upload Count %d", selectedImages.size());
                showMessage("We are uploading your file for verification. Check your notifications for progress.");
            } else {
                showErrorMessage("Please Select The Documents First");
            }
        }

    }

    private boolean isValid() {
        if (selectedImages.size() == 0) {
            showErrorMessage("Please select a document to upload");
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick keeps the current list.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_BOTTOM_SHEET:
                ArrayList<GalleryImage> selectedFiles = null;
                if (data != null) {
                    selectedFiles = (ArrayList<GalleryImage>) data.getSerializableExtra("selected_images");
                } else {
                    return;
                }
                if (selectedFiles == null) {
                    break;
                }
                // Replaces rather than appends, so the list matches what the picker returned; a
                // missing list leaves everything unchanged.
                selectedImages.clear();
                selectedImages.addAll(selectedFiles);
                llHeader.setVisibility(View.GONE);
                llShowFiles.setVisibility(View.VISIBLE);
                btnSubmit.setVisibility(View.VISIBLE);
                filesListAdapter.notifyDataSetChanged();
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showHideHeader();
    }

    /**
     * Example: 6 files hide add-more and show the list and submit; 3 files also show add-more; 0
     * files show only the header.
     */
    private void showHideHeader() {
        if (selectedImages != null && !selectedImages.isEmpty()) {
            //we have files selected
            if (selectedImages.size() == MAX_IMAGES_ALLOWED) {
                tvAddMore.setVisibility(View.GONE);
            } else {
                tvAddMore.setVisibility(View.VISIBLE);
            }
            llHeader.setVisibility(View.GONE);
            llShowFiles.setVisibility(View.VISIBLE);
            btnSubmit.setVisibility(View.VISIBLE);

        } else {
            llHeader.setVisibility(View.VISIBLE);
            llShowFiles.setVisibility(View.GONE);
            btnSubmit.setVisibility(View.GONE);

        }
    }

    @Override
    public void removeFile(int adapterPosition) {
        // Callback from FilesAdapter with the row's position; showHideHeader brings the header
        // back when the last file is removed.
        selectedImages.remove(adapterPosition);
        filesListAdapter.notifyDataSetChanged();
        showHideHeader();
    }

    /**
     * Resets the selection to the files already on record: each becomes a GalleryImage from its
     * URL, and only type image (any case) is marked selected, so a pdf entry is listed unselected.
     */
    public void setVerificationData(VerificationData verificationData) {
        selectedImages.clear();
        flatID = verificationData.getFlatID();
        flatno = verificationData.getFlatNo();
        block = verificationData.getBlock();
        shouldUploadDocument = verificationData.getShouldUploadDocument();
        userType = verificationData.getUserType();
        imageInformationArrayList = verificationData.getImageInformationArrayList();
        for (ImageInformation imageInformation : imageInformationArrayList) {
            GalleryImage galleryImage = new GalleryImage(imageInformation.getImageUrl());
            galleryImage.setType(imageInformation.getType());
            galleryImage.setName(imageInformation.getName());
            if ("image".equalsIgnoreCase(galleryImage.getType())) {
                galleryImage.setSelected(true);
            }
            selectedImages.add(galleryImage);
        }
    }


    private class UploadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Dismissed on both success and failure.
            if (pdSubmit != null) {
                pdSubmit.dismiss();
            }
            if (intent.getBooleanExtra("success", false)) {
                selectedImages.clear();
                filesListAdapter.notifyDataSetChanged();
                // The fragment stays registered after its view is gone, so the header is refreshed
                // only when the view exists.
                if (getView() != null) {
                    showHideHeader();
                }
                // Records in preferences that documents no longer need uploading, then tells the
                // host if it is still attached.
                preferenceHelper.saveBoolean("should_upload_documents", false);
                if(mListener!=null){
                    mListener.onDocumentUploadSuccess();
                }
            } else {
                new ADDADialog(getActivity()).setHeader("Could not upload your file")
                        .setBodyText("Due to some network error,we could not upload your file,Please try again")
                        .setPositive(R.string.try_again)
                        .setNeutral("")
                        .setListener((dialog, which) -> {
                            // Button index 0 retries by clicking submit again, which re-sends the
                            // list; the list was not cleared on failure.
                            if (which == 0) {
                                btnSubmit.performClick();
                            }
                        })
                        .build()
                        .show();
            }
        }
    }
}
