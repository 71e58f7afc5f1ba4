/*
 * Builds and shows a plain Dialog where the user types a review of a staff member and sends it to
 * the server. Callers pass a context and a listener, set either a StaffDetails or a
 * StaffReviewDetails, and call build before show. On a success status, the submit button notifies
 * the listener, logs an analytics event, posts a refresh event and closes the dialog. Any other
 * outcome shows a toast and re-enables the button.
 */
package com.bralenia.adda.dialog.staff;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.myUnit.staff.StaffPresenter;
import com.bralenia.adda.myUnit.staff.detail.StaffDetails;
import com.bralenia.adda.myUnit.staff.detail.StaffDetailsActivity;
import com.bralenia.adda.myUnit.staff.detail.StaffReviewDetailView;
import com.bralenia.adda.myUnit.staff.detail.StaffReviewDetails;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class StaffReviewDialog {

    private Context mContext;
    /**
     * The constructor assigns a StaffReviewDetailView here, so that type implements this
     * interface.
     */
    ButtonDisableListner ButtonDisableListner;
    private Dialog mReviewDialog;
    private StaffDetails mStaff;
    /**
     * When set, it takes priority over mStaff, both for the header and for the staff id sent with
     * the review.
     */
    private StaffReviewDetails staffReviewDetails;
    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.subhead)
    TextView subHeader;

    @BindView(R.id.button1)
    Button button1;

    @BindView(R.id.button2)
    Button button2;

    @BindView(R.id.staff_review)
    EditText reviewView;

    @BindView(R.id.image)
    ImageView headerImage;

    public StaffReviewDialog(Context context, StaffReviewDetailView buttonView) {
        mContext = context;
        ButtonDisableListner = buttonView;
    }

    public StaffReviewDialog setStaff(StaffDetails staff) {
        mStaff = staff;
        return this;
    }

    /**
     * Overload for review details; both setters return this so they can be chained before build.
     */
    public StaffReviewDialog setStaff(StaffReviewDetails reviewDetails) {
        staffReviewDetails = reviewDetails;
        return this;
    }

    public StaffReviewDialog build() {
        // Each build creates a new Dialog and rebinds the views, replacing any dialog held
        // earlier.
        mReviewDialog = new Dialog(mContext, R.style.Theme_ADDAQrCodeDialog);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_helpers_review, null, false);
        mReviewDialog.setContentView(dialogView);
        mReviewDialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Views must be bound before the header is filled below, or the fields are still null.
        ButterKnife.bind(this, dialogView);
        // Without review details, mStaff must have been set, because its fields are read here
        // directly.
        if (staffReviewDetails == null) {
            title.setText(mStaff.staffName);
            subHeader.setText(mStaff.staffCategory);
            Utilities.loadImage(mContext, mStaff.staffImageUrl,
                    R.drawable.default_image_icon, headerImage, true);
        } else {
            title.setText(staffReviewDetails.staffName);
            subHeader.setText(staffReviewDetails.staffCategory);
            Utilities.loadImage(mContext, staffReviewDetails.staffImageUrl,
                    R.drawable.default_image_icon, headerImage, true);
        }
        return this;
    }

    /**
     * Does nothing if build was never called.
     */
    public void show() {
        if (mReviewDialog != null) {
            mReviewDialog.show();
        }
    }

    private void dismiss() {
        if (mReviewDialog != null) {
            mReviewDialog.dismiss();
        }
    }

    @OnClick(R.id.button1)
    public void onDialogSubmitted(View v) {
        // Only null or zero-length text counts as empty, so a review of just spaces is still sent.
        if (!TextUtils.isEmpty(reviewView.getText())) {
            // Turned off before the request so repeated taps cannot send the same review twice.
            // It is turned back on when the request fails.
            button1.setEnabled(false);
            button1.setClickable(false);
            // The id comes from the same object that filled the header in build.
            if (staffReviewDetails == null)
                sendToServer(mStaff.staffId);
            else
                sendToServer(staffReviewDetails.staffId);
        } else {
            reviewView.setError("Add some comments for Review");
        }
    }

    private void sendToServer(String id) {
        // The request id passed is 0, and neither callback reads it.
        StaffPresenter.addReview(id, reviewView.getText().toString(), mContext,
                0, new VolleyResponseListener() {
                    @Override
                    public void responseReceived(String response, int requestId) {
                        try {
                            JSONObject mJsonObject = new JSONObject(response);
                            // getString throws JSONException when status or message is missing,
                            // which leads to the catch below and re-enables the button.
                            String status = mJsonObject.getString("status");
                            String message = mJsonObject.getString("message");
                            // The comparison ignores case, so SUCCESS counts too.
                            if (!TextUtils.isEmpty(status) && status.equalsIgnoreCase("success")) {
                                ButtonDisableListner.onButtonDisable();
                                FirebaseAnalyticsHelper.getInstance().sendAnalytics("helper_review_added");
                                EventBus.getDefault().post(new StaffDetailsActivity.StaffDetailRefreshEvent(0));
                                dismiss();
                            } else {
                                // An empty server message falls back to the generic error string.
                                if (TextUtils.isEmpty(message)) {
                                    message = mContext.getString(R.string.something_went_wrong);
                                }
                                Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
                                button1.setEnabled(true);
                                button1.setClickable(true);
                            }
                        } catch (JSONException e1) {
                            Timber.e(e1);
                            Toast.makeText(mContext, mContext.getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                            button1.setEnabled(true);
                            button1.setClickable(true);
                        }
                    }

                    @Override
                    public void errorReceived(VolleyError error, int requestId) {
                        Timber.e(error);
                        Toast.makeText(mContext, mContext.getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                        button1.setEnabled(true);
                        button1.setClickable(true);
                    }
                });
    }

    @OnClick(R.id.button2)
    public void onDialogCanceled() {
        dismiss();
    }

    /**
     * Called once the server reports a successful review.
     */
    public interface ButtonDisableListner {
        void onButtonDisable();
    }

}
