/*
 * Runs the flat-verification screen, where a user enters a flat number, owner or tenant type and
 * block, and attaches up to three document images. Once the view is ready it posts a
 * getValidationStatus request. A reply marked authentic opens the dashboard; any other reply fills
 * the form and lists the documents already on the server. On submit, queued images in
 * galleryImages go to ImageUploadIntentService, whose result comes back as a "broadcast_uploaded"
 * broadcast to UploadReciever; with nothing queued, a plain Volley join request is sent instead.
 * After a first submission, bSubmitted turns later requests into "joinEdit" calls carrying flatID.
 */
package com.bralenia.adda.apartmentaddafragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.bralenia.adda.CustomWidgets.ApartmentAddaViewPager;
import com.bralenia.adda.Interfaces.OnFragmentActionListener;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.ImageManager;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.UtilityFunctions.ViewUtils;
import com.bralenia.adda.UtilityFunctions.dialog.ADDADialog;
import com.bralenia.adda.UtilityFunctions.dialog.DialogUtils;
import com.bralenia.adda.apartmentaddaactivity.ApartmentAddaImageGallery;
import com.bralenia.adda.dashboard.DashboardActivity;
import com.bralenia.adda.helpers.ImageChooserDialog;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.VolleyRequest;
import com.bralenia.adda.listadapters.ImageAdapter;
import com.bralenia.adda.mvpBaseElements.BaseFragment;
import com.bralenia.adda.pojo.GalleryImage;
import com.bralenia.adda.pojo.ImageInformation;
import com.bralenia.adda.tasks.ImageUploadIntentService;
import com.bralenia.adda.utils.AddaUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * VolleyRequest calls back responseReceived or errorReceived with the id it was created with, and
 * the image chooser reports camera captures through uriCaptured.
 */
public class DocumentVerificationFragment extends BaseFragment implements VolleyResponseListener, ImageChooserDialog.ImageURICapturedListener {

    /**
     * VERIFY_STATUS and JOIN tag Volley requests so responseReceived can pick a handler;
     * IMG_UPLOAD is only the request code for the gallery activity result.
     */
    private final static int VERIFY_STATUS=1;
    private final static int IMG_UPLOAD=2;
    private final static int JOIN=3;
    /**
     * Preference key set to true by submittedOnce and again after a successful upload broadcast.
     */
    public static final String PREF_SUBMITTED = "submitted";
    @BindView(R.id.et_flat_no)
    EditText etFlatNo;
    @BindView(R.id.rgUsertype)
    RadioGroup rgUserType;
    @BindView(R.id.etVerifyBlock)
    Spinner etVerifyBlock;

    @BindView(R.id.imgDoc)
    ImageView imgDoc;
    /**
     * Wraps the blocks list itself, so manageBlockArray must change that list in place rather than
     * assign a new one.
     */
    private ArrayAdapter<String> blockAdapter;
    @BindView(R.id.btnSubmitVerify)
    Button btnSubmitVerify;
    @BindView(R.id.tvUpload)
    TextView tvUpload;

    @BindView(R.id.listDocs)
    ApartmentAddaViewPager listDocs;



    private ImageAdapter docsAdapter;
    /**
     * The list docsAdapter renders; the data set observer points this field back at the adapter's
     * own list after every change.
     */
    private ArrayList<ImageInformation> docsToDisplay;

    private String flatID ;
    private DataSetObserver dataSetObserver;
    /**
     * Images queued for the next upload; it is rebuilt from the adapter's list on each change
     * while the fragment is resumed.
     */
    private ArrayList<GalleryImage> galleryImages;
    /**
     * Holds the batch handed to the upload service so a failed upload can put it back in
     * galleryImages for a retry.
     */
    private ArrayList<GalleryImage> uploadingImages;

    private UploadReciever uploadReciever;
    private Context context;
    private PreferenceHelper preferenceHelper;
    private ProgressDialog pdSubmit;
    private ArrayList<String> blocks = new ArrayList<>();
    /**
     * Cleared when the status reply's canIgnoreDocs is anything other than UPLOAD_COMPULSARY (-1),
     * which lets isValid accept a form with no documents.
     */
    private boolean isUploadCompulsary = true;
    private final int UPLOAD_COMPULSARY = -1;

    /**
     * Path recorded by uriCaptured and passed to ImageManager when the gallery result arrives.
     */
    private String capturedFilePath;

    public DocumentVerificationFragment() {
        // Required empty public constructor
    }



    /**
     * Creates the adapter and lists here, before any view exists, so the pager and status handling
     * in later callbacks can share them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        preferenceHelper = PreferenceHelper.getInstance();
        docsToDisplay = new ArrayList<>();
        docsAdapter = new ImageAdapter(getActivity(), docsToDisplay);
        galleryImages = new ArrayList<>();
        blocks = new ArrayList<>();
        dataSetObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // Keeps galleryImages aligned with the adapter: each change rebuilds one
                // GalleryImage per shown image, carrying its URL and name.
                docsToDisplay = docsAdapter.getImageList();
                galleryImages.clear();
                for (ImageInformation img : docsToDisplay) {
                    GalleryImage galleryImage = new GalleryImage(img.getImageUrl());
                    galleryImage.setName(img.getName());
                    galleryImages.add(galleryImage);
                }
                Timber.d("on changed : --%s -- ", docsAdapter.getImageList().size());
            }
        };
    }


    @Override
    public void onStart() {
        super.onStart();
        uploadReciever = new UploadReciever();
        // Registered in onStart and unregistered in onStop, so upload results only reach the form
        // while the fragment is started.
        getActivity().registerReceiver(uploadReciever, new IntentFilter("broadcast_uploaded"));
    }

    @Override
    public void onResume() {
        super.onResume();

        // The observer is attached only while resumed; adapter changes outside that window do not
        // rebuild galleryImages.
        docsAdapter.registerDataSetObserver(dataSetObserver);
    }

    @Override
    public void onPause() {
        super.onPause();

        docsAdapter.unregisterDataSetObserver(dataSetObserver);
    }

    @Override
    public void onStop() {
        super.onStop();
        getActivity().unregisterReceiver(uploadReciever);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_document_verification, container, false);
        ButterKnife.bind(this, view);
        // Setting the pager adapter here reuses the adapter from onCreate, so documents already
        // loaded remain visible after the view is recreated.
        listDocs.setAdapter(docsAdapter);
        docsAdapter.setRemoveButtonEnabled(true);
        btnSubmitVerify.setEnabled(true);
        // The spinner reads the blocks field directly; it stays empty until a status reply fills
        // it.
        blockAdapter = new ArrayAdapter<>(getActivity(), R.layout.holo_spinner_item, blocks);
        etVerifyBlock.setAdapter(blockAdapter);
        return view;
    }




    @Override
    protected void onViewReady(View savedInstanceState) {
        // Each time the view is ready, a status request is fired, which shows its own progress
        // dialog.
        getVerificationStatus();
    }

    private OnFragmentActionListener fragmentActionListner;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnFragmentActionListener or this cast throws
        // ClassCastException; the listener is told when a submission succeeds.
        fragmentActionListner = (OnFragmentActionListener)context;
    }

    @Override
    public void onDetach() {
        fragmentActionListner = null;
        super.onDetach();
    }

    /**
     * Replaces the listed blocks with those of the status response.
     */
    private void manageBlockArray(JSONArray blocksArray) {
        // Entries that cannot be read as strings are skipped, so the spinner may show fewer items
        // than the array holds.
        blocks.clear();
        for (int i = 0; i < blocksArray.length(); i++) {
            try {
                blocks.add(blocksArray.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        blockAdapter.notifyDataSetChanged();
    }


    private void getVerificationStatus() {
        // Dismissed in responseReceived, or in errorReceived when the request fails.
        pdSubmit = ProgressDialog.show(getActivity(),"Just a sec","We are getting your verification status.");
        HashMap<String, String> postParams = new HashMap<>();
        JSONObject requestData = new JSONObject();
        try {
            // The request body is a single "info" field that holds this JSON text, with the case
            // name inside it.
            requestData.put("case","getValidationStatus");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postParams.put("info", requestData.toString());
        new VolleyRequest(postParams, UrlHelper.getInstance().indexLoad,
                getActivity(), VERIFY_STATUS, true, this);
    }

    @OnClick(R.id.btnUploadDoc)
    void uploadDocumentClick() {
        // Send to gallery activity and get the  files right back
        if (docsToDisplay.size() < 3) {
            // Asks the gallery only for the remaining slots: with one document shown,
            // "number_of_images" is 3 - 1 = 2.
            Intent intent = new Intent(getActivity(), ApartmentAddaImageGallery.class);
            intent.putExtra("number_of_images", (3 - docsToDisplay.size()));
            startActivityForResult(intent, IMG_UPLOAD);

        } else {
            ViewUtils.showErrorSnackbar(getView(), "You can upload only 3 documents at a time!", getActivity());
        }


    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == IMG_UPLOAD && resultCode == Activity.RESULT_OK) {

            // capturedFilePath lets ImageManager include a photo taken with the camera as well as
            // images picked from the gallery.
            ArrayList<GalleryImage> docImages = ImageManager.getImages(data, getActivity(), capturedFilePath, requestCode);
            // New picks are appended to the images already queued, and showUploadedImages redraws
            // the list from that combined set.
            galleryImages.addAll(docImages);
            showUploadedImages(galleryImages);
        }

    }

    private void showUploadedImages(ArrayList<GalleryImage> images) {
        // The first notify lets the adapter see an empty list before the rebuilt one is announced
        // by the second notify.
        docsToDisplay.clear();
        docsAdapter.notifyDataSetChanged();
        for (GalleryImage img : images) {
            ImageInformation information = new ImageInformation(img);
            docsToDisplay.add(information);
        }
        if (images.size() > 0) {
            btnSubmitVerify.setEnabled(true);
        }
        docsAdapter.notifyDataSetChanged();

    }

    private boolean isValid() {
        boolean isValid = true;
        if (Utilities.isEditTextEmpty(etFlatNo, "Please provide your flat number")) {
            isValid = false;
        } else if ((docsToDisplay.size() == 0) &  isUploadCompulsary) {
            ViewUtils.showErrorSnackbar(getView(), "Please select a document to upload", getActivity());
            isValid = false;
        }

        return isValid;
    }

    @OnClick(R.id.btnSubmitVerify)
    void submitForVerification() {
        if (isValid()) {
            // Queued images go through the upload service; with none queued, the form alone is
            // posted through Volley.
            if(galleryImages.size()>0){
            String[] parameters = new String[2];
            String[] parameterValues = new String[2];
            JSONObject requestData = new JSONObject();
            try {
                requestData.put("flat", etFlatNo.getText().toString());
                // The owner value is the tag of the checked radio button in the inflated view, not
                // its label.
                requestData.put("owner", getView().findViewById(rgUserType.getCheckedRadioButtonId()).getTag().toString());

                try {
                    // The spinner position indexes blocks; an empty block is sent when that lookup
                    // throws ArrayIndexOutOfBoundsException.
                    requestData.put("block", blocks.get(etVerifyBlock.getSelectedItemPosition()));
                } catch (ArrayIndexOutOfBoundsException e) {
                    requestData.put("block", "");
                }

                // After a first submission the server also receives flatID from the status reply.
                if (bSubmitted) {
                    requestData.put("flatId", flatID);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The two arrays pair by index: "info" carries the JSON at index 0, which is why
            // json_data_position is 0, and "case" is at index 1.
            parameters[0] = "info";
            parameterValues[0] = requestData.toString();
            parameters[1] = "case";
            parameterValues[1] = bSubmitted ? "joinEdit" : "join";



                // The service uploads galleryImages to mobileJoin together with the form fields,
                // and reports back through the "broadcast_uploaded" broadcast.
                Intent i = new Intent(getActivity(), ImageUploadIntentService.class);
                i.putExtra("form_parameters",parameters);
                i.putExtra("form_paramerter_values",parameterValues);
                i.putExtra("json_data_position",0);
                i.putExtra("file_uris",(ArrayList<GalleryImage>) galleryImages);
                i.putExtra("url",UrlHelper.getInstance().mobileJoin);
                i.putExtra("file_type","image");
                i.putExtra("file_page","flatSpecific");

                getActivity().startService(i);
                Timber.d("upload Count %d", galleryImages.size());
                ViewUtils.showSuccessSnackbar(getView(), "We are uploading your file for verification. Check your notifications for progress.", getActivity());
                btnSubmitVerify.setEnabled(false);
                // The batch moves to uploadingImages, and a fresh list takes its place so later
                // picks are not mixed into the batch in flight.
                uploadingImages = galleryImages;
                galleryImages = new ArrayList<>();
                int uploadCount = galleryImages.size();
                String doc = "With " + uploadCount + " documents";
            }else{
                // Sends an empty file list, which goes out as fileIds "[]". The dialog opened next
                // is closed by responseReceived or errorReceived.
                makeSubmitRequest("");
                pdSubmit =ProgressDialog.show(getActivity(),"Hold On","We are updating your info.");
            }
        }
    }


    private void handleVerifyStatus(JSONObject response) throws JSONException {

        // Replies that arrive after the fragment is detached or being removed are dropped, since
        // the code below touches views and the activity.
        if(!isAdded()||isRemoving() )return;

        if (response.getString("status").equals("success")) {
            JSONObject data = response.getJSONObject("data");
            // Any registered ADDA list in the reply is saved before checking whether the user is
            // already authentic.
            if (data.has("registeredADDA")){
                JSONArray addas = data.getJSONArray("registeredADDA");
                AddaUtils.INSTANCE.saveRegisteredADDAs(addas);
            }
            // A missing isAuthentic counts as false, so the form is filled.
            if (data.optBoolean("isAuthentic", false)) {
                preferenceHelper.saveBoolean("verification_pending", false);
                preferenceHelper.saveBoolean("isAuthentic", true);
                if(getActivity()!=null){
                    DashboardActivity.start(getActivity());
                }

            } else {
                // For a JSON null, getString returns the text "null", which is why that text is
                // left out of the field.
                String flatNo = response.getJSONObject("data").getString("ownerFlat");
                flatID = response.getJSONObject("data").getString("ownerFlatId");
                if (flatNo != null && !flatNo.equals("null")) {
                    etFlatNo.setText(flatNo);
                }
                String ownerBlock = response.getJSONObject("data").getString("ownerBlock");
                int isOwner = response.getJSONObject("data").getInt("aptOwner");
                if (isOwner == 0) {
                    rgUserType.check(R.id.rdTenant);
                }
                // Blocks must be loaded before the match below, because it searches the new list.
                manageBlockArray(response.getJSONObject("data").getJSONArray("aptBlocks"));
                if (ownerBlock != null && !ownerBlock.equals("null")) {
                    for (int i = 0; i < blocks.size(); i++) {
                        // Matching ignores case and surrounding spaces and takes the first hit, so
                        // an ownerBlock of " b " selects an entry "B".
                        if (blocks.get(i).trim().equalsIgnoreCase(ownerBlock.trim())) {
                            etVerifyBlock.setSelection(i);
                            break;
                        }
                    }
                }

                getImageInfoListfromJSONArray(response.getJSONObject("data")
                        .getJSONArray("ownerFiles"), docsToDisplay);
                docsAdapter.notifyDataSetChanged();
                // Documents from the server are already stored, so they are not queued for upload.
                galleryImages.clear();
                // For example, canIgnoreDocs of -1 keeps documents compulsory, while 0 or 1 lets
                // the user submit without any.
                isUploadCompulsary = response.getJSONObject("data").getInt("canIgnoreDocs") == UPLOAD_COMPULSARY;
                boolean bAlreadyRegistered = response.getJSONObject("data")
                        .getBoolean("registrationState");
                // A registered user gets the resubmit state; any other user has Owner preselected.
                if (bAlreadyRegistered) {
                    submittedOnce();
                } else {
                    rgUserType.check(R.id.rdOwner);
                }

            }
        } else {
            DialogUtils.showOkDialog(getActivity(),getString(R.string.error),response.optString
                    ("message",getString(R.string.something_went_wrong)));
        }
    }

    private void getImageInfoListfromJSONArray(JSONArray ownerFiles,
                                               ArrayList<ImageInformation> images) {
        // The target list is emptied first, and entries that fail to parse are logged and skipped.
        images.clear();
        for (int i = 0; i < ownerFiles.length(); i++) {
            try {
                images.add(new ImageInformation(ownerFiles.getJSONObject(i)));
            } catch (JSONException e) {
                Timber.e(e);
            }
        }
    }

    /**
     * Handles the broadcast from ImageUploadIntentService; this is registered only between onStart
     * and onStop.
     */
    private class UploadReciever extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(pdSubmit!=null){
                pdSubmit.dismiss();
            }
            // A missing "success" extra counts as a failure.
            boolean isSuccessful = intent.getBooleanExtra("success", false);
            if (isSuccessful) {
                btnSubmitVerify.setEnabled(true);
                submittedOnce();
                preferenceHelper.saveBoolean(PREF_SUBMITTED, true);

                // Action code 1 is sent with no other data, so the host activity decides what
                // comes after a successful submission.
                fragmentActionListner.fragmentPerformedAction(1,null,context,null);

            } else {
                new ADDADialog(getActivity()).setHeader("Could not upload your file").
                        setBodyText("Due to some network error," +
                                "we could not upload your file," +
                                "Please try again").setPositive(R.string.try_again).setNeutral("")
                        .setListener(new ADDADialog.DialogListener() {
                            @Override
                            public void onButtonClicked(ADDADialog dialog, int buttonType) {
                                // Retry queues the files of the failed upload again and runs
                                // the submit click again.
                                if (uploadingImages != null) {
                                    galleryImages = uploadingImages;
                                }
                                // Clicking again runs the click handler again, which runs isValid
                                // and re-sends the restored batch through the upload service.
                                btnSubmitVerify.performClick();
                            }
                        }).build().show();
            }
        }
    }


    @Override
    public void responseReceived(String stringResponse, int messageId) {
        // Any open progress dialog is closed first, whichever request this reply answers.
        if(pdSubmit!=null){
            DialogUtils.dismissDialog(pdSubmit);
        }
        try {
            JSONObject response = new JSONObject(stringResponse);
            switch (messageId) {
                case VERIFY_STATUS:
                    handleVerifyStatus(response);
                    break;
                // A successful join switches later submits to joinEdit and hands action 1 to the
                // host activity.
                case JOIN:
                        if (response.getString("status").equals("success")) {
                            submittedOnce();
                            fragmentActionListner.fragmentPerformedAction(1,null,context,null);

                        } else {
                            DialogUtils.showOkDialog(getActivity(),getString(R.string.error),response.optString
                                    ("message",getString(R.string.something_went_wrong)));
                        }
                    break;
                default:
                    break;
            }
        }catch (JSONException e){
            Timber.e(e);
        }
    }

    /**
     * Network errors dismiss an open progress dialog and show an error message.
     */
    @Override
    public void errorReceived(VolleyError error, int messageId) {
        if(pdSubmit!=null){
            DialogUtils.dismissDialog(pdSubmit);
        }
        if (isAdded()) {
            DialogUtils.showOkDialog(getActivity(), getString(R.string.error),
                    getString(R.string.something_went_wrong));
        }
    }
    private boolean bSubmitted;
    /**
     * Besides the saved flag and button text, setting bSubmitted makes later submits send
     * "joinEdit" with flatId.
     */
    private void submittedOnce() {
        preferenceHelper.saveBoolean(PREF_SUBMITTED, true);
        btnSubmitVerify.setEnabled(true);
        btnSubmitVerify.setText("Resubmit for Verification");
        bSubmitted = true;
    }


    @Override
    public void uriCaptured(Uri uri, String filePath) {
        // Only the path is kept; it is read when the next gallery result comes in.
        capturedFilePath = filePath;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    private void sendSubmitRequest(String flatNo, String userType, String block, String fileIDs) {
        HashMap<String, String> postParams = new HashMap<>();
        // Unlike the upload path, "case" and "info" here are both top-level POST fields.
        postParams.put("case", bSubmitted ? "joinEdit" : "join");

        JSONObject requestData = new JSONObject();
        try {
            requestData.put("flat", flatNo);
            requestData.put("owner", userType);
            requestData.put("block", block);
            // fileIds is sent as text, not a JSON array: fileIDs "4,7" becomes the string "[4,7]".
            requestData.put("fileIds", "[" + fileIDs + "]");

            if (bSubmitted) {
                requestData.put("flatId", flatID);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        postParams.put("info", requestData.toString());


        // Uses the context stored in onCreate rather than getActivity().
        new VolleyRequest(postParams, UrlHelper.getInstance().mobileJoin,
                context, JOIN, true, this);

    }

    private void makeSubmitRequest(String fileIDs) {
        String block = "";
        try {
            // If the lookup fails, the block stays an empty string and the error is only logged.
            block = blocks.get(etVerifyBlock.getSelectedItemPosition());
        } catch (ArrayIndexOutOfBoundsException e) {
            Timber.e(e);
        }

        // Reads the owner tag the same way as the upload path, so a checked radio button is
        // required here as well.
        sendSubmitRequest(etFlatNo.getText().toString(), getView().findViewById(rgUserType
                .getCheckedRadioButtonId()).getTag().toString(), block, fileIDs);
    }

}
