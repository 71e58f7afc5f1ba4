/*
 * Shows a resident ID card with the user's name and role label, flat names, adda name, profile
 * picture, apartment background and a QR code. onCreate fills the text and images, then starts
 * GenerateQRTask, which checks the ids on the main thread, builds the QR bitmap in the background
 * and shows it in ivQR. The QR text joins the apartment, owner and flat ids, each multiplied by
 * its factor from the "qr_encoders" preference array. The save menu action screenshots the
 * resident_id_card view, stores it and opens it, asking for storage permission first if needed.
 */
package com.bralenia.adda.settings;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.zxing.WriterException;
import com.bralenia.adda.CustomWidgets.SquareImageView;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.LabelsHelper;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.UtilityFunctions.ViewUtils;
import com.bralenia.adda.apartmentaddaactivity.ApartmentAddaActivity;
import com.bralenia.adda.helpers.ADDAPermissionHelper;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.QRCodeHelper;
import com.bralenia.adda.helpers.UserDataHelper;

import org.json.JSONArray;
import org.json.JSONException;

import timber.log.Timber;

public class ResidentIDCardActivity extends ApartmentAddaActivity {

    /**
     * Request code for the storage permission; onRequestPermissionsResult matches on it to redo
     * the save.
     */
    private static final int ACCESS_GALLERY = 1;
    /**
     * Intent extra key written by start and read in onCreate to set the toolbar title.
     */
    private static final String EXTRA_TITLE = "activity_title";
    @BindView(R.id.ivQR)
    SquareImageView ivQR;
    @BindView(R.id.ivProfilePicture)
    ImageView ivProfilePicture;
    @BindView(R.id.progressBar2)
    ProgressBar progressBar;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.tvFlatNo)
    TextView tvFlatNo;
    @BindView(R.id.tvAddaName)
    TextView tvAddaName;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ivAddaBackground)
    ImageView addaNameBackground;
    /**
     * Set in onCreate and read by GenerateQRTask.onPostExecute to convert the padding.
     */
    private Context context;
    private PreferenceHelper preferenceHelper;

    /**
     * The title passed here becomes the action bar title, so callers set what the screen is
     * called.
     */
    public static void start(Context context, String title) {
        Intent starter = new Intent(context, ResidentIDCardActivity.class);
        starter.putExtra(EXTRA_TITLE, title);
        context.startActivity(starter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.id_card, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The save runs only once write permission is held; otherwise a request is made, and the
        // same save runs in onRequestPermissionsResult after a grant.
        if (id == R.id.actionSave) {
            if (Utilities.isPermitted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Bitmap screenshot = Utilities.takeScreenshot(findViewById(R.id.resident_id_card));
                String filePath = Utilities.saveBitmapToLocal(this, screenshot, "AddaIdCard");
                // An empty path means nothing was stored, so there is nothing to open.
                if (!TextUtils.isEmpty(filePath)) {
                    Utilities.openScreenshot(this, filePath, findViewById(R.id.resident_id_card));
                }
            } else {
                requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        ACCESS_GALLERY, "Please provide permission to access your Storage.So " +
                                "you can save Id card to your phone");
            }
        } else {
            Timber.d("No action found to perform");
        }
        // The super result is returned even after handling the save.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Same work as GenerateQRTask, but done on the calling thread; without the apartment, owner
     * and flat ids it shows an error and closes the screen.
     */
    private void generateQRCode() {
        if (UserDataHelper.getCurrentAptId() == -1 ||
                UserDataHelper.getOwnerId().isEmpty() ||
                UserDataHelper.getCurrentFlatId().isEmpty()) {
            ViewUtils.showSnackBar(tvAddaName.getRootView(), R.color.red, "Unable to create ID card");
            finish();
            return;
        }
        try {
            // Apartment, owner and flat ids, each scaled by its stored encoder factor
            JSONArray jsonArray = new JSONArray(preferenceHelper.getString("qr_encoders"));
            // Example: factors [3, 5, 7] with apartment 10, owner "20" and flat "30" give the text
            // "30 100 210".
            Bitmap bitmap = QRCodeHelper.generateQRCode(UserDataHelper.getCurrentAptId() * jsonArray.getInt(0)
                    + " " + Long.parseLong(UserDataHelper.getOwnerId()) * jsonArray.getInt(1)
                    + " " + Long.parseLong(UserDataHelper.getCurrentFlatId()) * jsonArray.getInt(2));
            ivQR.setImageBitmap(bitmap);
            ivQR.setCropToPadding(true);
            // Negative padding of -10 converted by Utilities.convertIntToDp, together with
            // crop-to-padding set just before, widens the image's drawing area past the view's
            // edges on every side.
            int padding = Utilities.convertIntToDp(-10, this);
            ivQR.setPadding(padding, padding, padding, padding);

        } catch (WriterException | JSONException e) {
            e.printStackTrace();
        }
    }

    private void requestPermission(String permissionTag, int requestCode, String message) {
        ADDAPermissionHelper.requestPermission(ResidentIDCardActivity.this, permissionTag, message, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case ACCESS_GALLERY:
                // An empty grantResults array counts as not granted, so nothing is saved.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Bitmap screenshot = Utilities.takeScreenshot(findViewById(R.id.resident_id_card));
                    String filePath = Utilities.saveBitmapToLocal(this, screenshot, "AddaIdCard");
                    if (!TextUtils.isEmpty(filePath)) {
                        Utilities.openScreenshot(this, filePath, findViewById(R.id.resident_id_card));
                    }
                }
                break;
            default:
                break;

        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resident_idcard);
        ButterKnife.bind(this);
        // Must be set before the task starts, because doInBackground reads "qr_encoders" through
        // it.
        preferenceHelper = PreferenceHelper.getInstance();
        String activityTitle = getIntent().getStringExtra(EXTRA_TITLE);
        setADDAActionBar(toolbar, activityTitle);
        String designation = LabelsHelper.getLabelByUserType();
        // Example: full name "A" and label "B" give "A, B".
        String userName = UserDataHelper.getUserFullName().concat(", ").concat(designation);
        context = this;
        tvUserName.setText(userName);
        tvFlatNo.setText(UserDataHelper.getFlatNames());
        tvAddaName.setText(UserDataHelper.getAddaName());

        // Any failure loading the pictures is only logged, so the text fields and QR code still
        // appear.
        try {
            Utilities.loadImage(this, UserDataHelper.getUserImage(),
                    R.drawable.default_picture_icon, ivProfilePicture, true);
            // A missing "apt_background_image" falls back to the empty string.
            Glide.with(this).load(preferenceHelper.getString("apt_background_image", ""))
                    .into(addaNameBackground);

        } catch (Exception e) {
            Timber.e(e);
        }

        // Starts last, after preferenceHelper and context are set, since the task uses both.
        new GenerateQRTask().execute();


    }

    /**
     * Runs the QR encoding off the main thread, with the progress bar shown until the result
     * arrives.
     */
    private class GenerateQRTask extends AsyncTask<Void, Void, Bitmap> {

        // True when the ids needed for the QR code are missing
        boolean isQrCodeValid = UserDataHelper.getCurrentAptId() == -1 ||
                UserDataHelper.getOwnerId().isEmpty() ||
                UserDataHelper.getCurrentFlatId().isEmpty();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            if (isQrCodeValid) {
                // Cancelling before the background step means onPostExecute is not called; the
                // screen closes with an error instead.
                this.cancel(true);
                ViewUtils.showSnackBar(tvAddaName.getRootView(), R.color.red, "Unable to create ID card");
                finish();
            }
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            try {
                // The string array holds at least three integer factors, indexed 0 to 2 for
                // apartment, owner and flat.
                JSONArray jsonArray = new JSONArray(preferenceHelper.getString("qr_encoders"));
                Bitmap bitmap = QRCodeHelper.generateQRCode(UserDataHelper.getCurrentAptId() * jsonArray.getInt(0)
                        + " " + Long.parseLong(UserDataHelper.getOwnerId()) * jsonArray.getInt(1)
                        + " " + Long.parseLong(UserDataHelper.getCurrentFlatId()) * jsonArray.getInt(2));
                return bitmap;
            } catch (WriterException | JSONException e) {
                e.printStackTrace();
                // A null result leaves ivQR empty, and onPostExecute only hides the progress bar.
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            progressBar.setVisibility(View.GONE);
            if (bitmap != null) {
                ivQR.setImageBitmap(bitmap);
                ivQR.setCropToPadding(true);
                int padding = Utilities.convertIntToDp(-10, context);
                ivQR.setPadding(padding, padding, padding, padding);
            }
        }
    }
}
