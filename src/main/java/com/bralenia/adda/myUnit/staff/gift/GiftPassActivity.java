/*
 * Lets a user send a gift note to one staff member, who arrives as Staff JSON in the launching
 * Intent; without it the screen closes at once. The note can be a typed message, one attached
 * image, or both, and the submit button is shown only while at least one is present.
 * afterTextChanged, onActivityResult and onAttachmentRemoved share the images list and the message
 * text to keep that button in step. On submit with an image, the first image is uploaded on a
 * background task and the file id from the reply goes into preparePostData; without an image -1
 * goes in instead. postGiftPass then sends the "info" JSON and finishes the activity when the
 * server reports success.
 */
package com.bralenia.adda.myUnit.staff.gift;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.ImageManager;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.UtilityFunctions.ViewUtils;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.apartmentaddaactivity.ApartmentAddaActivity;
import com.bralenia.adda.helpers.ImageChooserDialog;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.helpers.VolleyRequest;
import com.bralenia.adda.myUnit.staff.Staff;
import com.bralenia.adda.pojo.GalleryImage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class GiftPassActivity extends ApartmentAddaActivity implements TextWatcher {

    /**
     * Intent extra key; its value must be a non-empty JSON string that Gson can map onto Staff, or
     * onCreate finishes the activity.
     */
    public static final String STAFF_DETAIL = "com.bralenia.adda." + GiftPassActivity.class.getSimpleName() + ".staff_data";
    private static final String LOG_TAG = "GiftPassActivity";
    /**
     * Handed to VolleyRequest and given back as postId in both listener callbacks; the callbacks
     * here do not read it.
     */
    private static final int POST_REQUEST_ID = 12;
    @BindView(R.id.staff_image)
    ImageView staffImageView;
    @BindView(R.id.staff_name)
    TextView staffNameView;
    @BindView(R.id.staff_category)
    TextView staffCategoryView;
    @BindView(R.id.message)
    EditText messageView;
    @BindView(R.id.attach_file)
    LinearLayout attachFileView;
    @BindView(R.id.gift_attachment_layout)
    RelativeLayout giftAttachmentLayout;
    @BindView(R.id.gift_attachment_image)
    ImageView giftAttachmentImageView;
    @BindView(R.id.remove_attachment)
    ImageView removeAttachmentView;
    @BindView(R.id.submit_gift)
    Button submitGiftView;
    @BindView(R.id.action_view)
    LinearLayout actionView;
    @BindView(R.id.status)
    RadioButton staffStatusView;

    @BindView(R.id.status_label)
    TextView statusLabelView;
    private String filePath;
    private Staff staff;
    /**
     * Images returned by the chooser; only index 0 is previewed and uploaded. Whether this list is
     * empty, together with the message text, decides if submit is shown and which submit path
     * runs.
     */
    private ArrayList<GalleryImage> images = new ArrayList<>();
    /**
     * Built only when the staff extra is present. It is shown before an upload and dismissed on
     * upload failure or when the gift request answers.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_pass);
        ButterKnife.bind(this);
        setTitle(R.string.title_activity_gift_pass);
        enableBackpress();
        actionView.setVisibility(View.GONE);
        Gson gson = new Gson();
        // A null Intent, a missing key or an empty string all finish the activity, so every later
        // method can assume staff is set.
        if (getIntent() != null && getIntent().hasExtra(STAFF_DETAIL) && !TextUtils.isEmpty(getIntent().getStringExtra(STAFF_DETAIL))) {
            staff = gson.fromJson(getIntent().getStringExtra(STAFF_DETAIL), Staff.class);
            bindView(staff);
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.please_wait));
            // Not cancelable, so the back key leaves it on screen until the code dismisses it.
            progressDialog.setCancelable(false);
        } else {
            finish();
        }

    }

    @OnClick(R.id.attach_file)
    void onAttachFileClicked() {
        // The picked images come back through onActivityResult.
        new ImageChooserDialog(this, 1);
    }


    @OnClick(R.id.submit_gift)
    void onGiftSubmitted(View view) {
        // Nothing is sent when the message is empty and no image is attached; a snackbar asks for
        // a message instead.
        if (TextUtils.isEmpty(messageView.getText()) && images.isEmpty()) {
            ViewUtils.showSnackBar(view, R.color.adda_panic_red, "Add some message for staff");
        } else {
            // With an image, the upload has to finish first so its id can go into the gift
            // request; postGiftPassImage calls postGiftPass itself once the id is known.
            if (!images.isEmpty()) {
                postGiftPassImage();
            } else {
                // -1 goes out as image_id when there is no attachment.
                postGiftPass(preparePostData(-1));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK changes anything, so a cancelled pick keeps the list and views as they
        // were. addAll appends, so after two picks the list holds both sets, but only index 0 is
        // shown and uploaded.
        if (resultCode == RESULT_OK) {
            images.addAll(ImageManager.getImages(data, this));
            if (images != null && !images.isEmpty()) {
                attachFileView.setVisibility(View.GONE);
                giftAttachmentLayout.setVisibility(View.VISIBLE);
                submitGiftView.setVisibility(View.VISIBLE);
                Utilities.loadImage(this, images.get(0).getImageUrl(), R.drawable.default_image_icon, giftAttachmentImageView, false);
            } else {
                // A pick that yields no images leaves a fresh empty list and hides submit unless
                // the message already has text.
                images = new ArrayList<>();
                images.clear();
                if (TextUtils.isEmpty(messageView.getText())) {
                    submitGiftView.setVisibility(View.GONE);
                }
            }
        }
    }

    @OnClick(R.id.remove_attachment)
    void onAttachmentRemoved() {
        // Removes every attached image, not only the previewed one, and brings back the attach
        // button.
        images.clear();
        attachFileView.setVisibility(View.VISIBLE);
        giftAttachmentLayout.setVisibility(View.GONE);
        if (TextUtils.isEmpty(messageView.getText())) {
            submitGiftView.setVisibility(View.GONE);
        }
        giftAttachmentImageView.setImageBitmap(null);
    }

    /**
     * Fills the header from the Staff record and registers this activity as the message's
     * TextWatcher, so submit visibility follows typing from here on.
     */
    private void bindView(Staff staff) {
        staffNameView.setText(staff.name);
        staffCategoryView.setText(staff.category);
        messageView.addTextChangedListener(this);
        if (!TextUtils.isEmpty(staff.staffImageUrl)) {
            Utilities.loadImage(this, staff.staffImageUrl, R.drawable.default_image_icon, staffImageView, true);
        }
        // staffStatus 1 shows as checked with the "in" label in green; any other value shows "out"
        // in the separator colour.
        staffStatusView.setChecked(staff.staffStatus == 1);
        statusLabelView.setText(staff.staffStatus == 1 ? R.string.in : R.string.out);
        statusLabelView.setTextColor(ContextCompat.getColor(this, staff.staffStatus == 1 ? R.color.adda_green : R.color.post_screen_seperator));
    }

    /**
     * Does nothing, and shows no dialog, when the list is empty or the first image has an empty
     * URL.
     */
    @SuppressLint("StaticFieldLeak")
    private void postGiftPassImage() {
        if (!(images == null || images.isEmpty() || TextUtils.isEmpty(images.get(0).getImageUrl()))) {
            new AsyncTask<String, Void, String>() {

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    progressDialog.show();
                }

                @Override
                protected String doInBackground(String... strings) {

                    // strings[0] is the image URL passed to execute below; it is parsed as a Uri
                    // and resolved to a local File.
                    Uri uri = Uri.parse(strings[0]);
                    File file = null;
                    // On IOException the stack trace is printed and file stays null.
                    try {
                        file = ImageManager.getImageFileFromUri(GiftPassActivity.this, uri);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    String postData = "staff_gift";
                    // Runs off the main thread; the returned string reaches onPostExecute on the
                    // main thread.
                    return Utilities.sendImageFileToServer(UrlHelper.getInstance().uploadFile, file, postData, "", null);
                }

                @Override
                protected void onPostExecute(String response) {
                    super.onPostExecute(response);
                    // The reply is read as {"data":{"file":{"id":...}}}. Any missing key throws
                    // JSONException and shows the same upload-failed snackbar as an empty reply.
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject dataObject = jsonObject.getJSONObject("data");
                            JSONObject fileObject = dataObject.getJSONObject("file");
                            long imageId = fileObject.getLong("id");
                            // The dialog stays up here; postGiftPass's listener dismisses it when
                            // the gift request answers.
                            postGiftPass(preparePostData(imageId));
                        } catch (JSONException e) {
                            ViewUtils.showSnackBar(attachFileView, R.color.adda_panic_red, "Could not upload few files! Please try again later");
                            progressDialog.dismiss();
                            Timber.e(e);
                        }
                    } else {
                        ViewUtils.showSnackBar(attachFileView, R.color.adda_panic_red, "Could not upload few files! Please try again later");
                        progressDialog.dismiss();
                    }
                }
            }.execute(images.get(0).getImageUrl());
        }
    }

    /**
     * An empty map is skipped, which is what preparePostData returns when the flat id is -1 or the
     * JSON could not be built.
     */
    private void postGiftPass(HashMap<String, String> postDataParams) {
        if (!postDataParams.isEmpty()) {
            VolleyRequest volleyRequest = new VolleyRequest(postDataParams, UrlHelper.getInstance().indexLoad, this, POST_REQUEST_ID, true, new VolleyResponseListener() {
                @Override
                public void responseReceived(String response, int postId) {
                    // The analytics event fires only for a response whose status is "success".
                    progressDialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // "status" is matched case-insensitively. The server's "message" is shown
                        // if present, otherwise a default string.
                        if (jsonObject.has("status") && jsonObject.getString("status").equalsIgnoreCase("success")) {
                            FirebaseAnalyticsHelper.getInstance().sendAnalytics("gift_pass_added");
                            ViewUtils.showSnackBar(messageView, R.color.adda_green, jsonObject.optString("message", getString(R.string.success)));
                            finish();
                        } else {
                            ViewUtils.showSnackBar(messageView, R.color.adda_panic_red, jsonObject.optString("message", getString(R.string.something_went_wrong)));
                        }
                    } catch (JSONException e) {
                        // An unparseable reply gets the generic error snackbar; the dialog was
                        // already dismissed above.
                        handleError(e);
                    }
                }

                @Override
                public void errorReceived(VolleyError error, int postId) {
                    // handleError does not dismiss the progress dialog. It is non-cancelable, so it
                    // is dismissed here.
                    progressDialog.dismiss();
                    handleError(error);
                }
            });
        }
    }

    /**
     * Returns a one-entry map whose "info" value is a JSON string with keys case, flat_id,
     * staff_id, comments and image_id; for example, a post without an image carries "image_id":-1.
     */
    private HashMap<String, String> preparePostData(long imageId) {
        // Integer.parseInt throws NumberFormatException on a non-numeric flat id, and a flat id of
        // "-1" yields an empty map.
        int apartmentId = Integer.parseInt(UserDataHelper.getCurrentFlatId());
        JSONObject postData;
        HashMap<String, String> postDataMap = new HashMap<>();
        if (apartmentId != -1) {
            try {
                postData = new JSONObject();
                postData.put("case", "staff.gift");
                postData.put("flat_id", apartmentId);
                postData.put("staff_id", staff.staffId);
                postData.put("comments", messageView.getText().toString());
                postData.put("image_id", imageId);
                // The whole JSON object travels as a single string-valued form field.
                postDataMap.put("info", postData.toString());
            } catch (JSONException e) {
                // After a JSONException the map stays empty, so postGiftPass sends nothing.
                handleError(e);
            }
        }
        return postDataMap;
    }

    /**
     * Shared by the JSON failures and the network error path: it shows a generic snackbar anchored
     * on the message field and logs through Timber.
     */
    private void handleError(Exception e) {
        ViewUtils.showSnackBar(messageView, R.color.adda_panic_red, getString(R.string.something_went_wrong));
        Timber.e(e);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The text is trimmed, so a message of only spaces counts as empty. Submit stays visible
        // while an image is attached, even after the text is cleared.
        if (!TextUtils.isEmpty(editable.toString().trim())) {
            submitGiftView.setVisibility(View.VISIBLE);
        } else {
            if (images.isEmpty()) {
                submitGiftView.setVisibility(View.GONE);
            }
        }
    }
}
