/*
 * Shows the second step of the feedback flow. The chosen rating appears on an editable bar, and
 * the options for that rating are listed as checkboxes. Moving the bar rebuilds the checkbox list
 * from the entry for the new rating. On submit, the details, comment, rating and ticked options
 * are posted to the server, a preference flag is cleared, and the activity closes after a short
 * delay.
 */
package com.bralenia.adda.buzzar.addaservices.serviceFeedbackDialog;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.mvpBaseElements.BaseFragment;
import com.bralenia.adda.pojo.updatePermission.globaldata.ServiceReqDetails;

import io.paperdb.Paper;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ServiceFeedbackSecondaryFragment extends BaseFragment {

    private static final String ARG_SERVICE_REQ_DETAIL = "service_req_details";
    private static final String ARG_SERVICE_RATING = "service_ratings";
    private static final String ARG_FEEDBACK_LIST = "feedback_list";
    @SuppressWarnings("unused")
    @BindView(R.id.et_write)
    EditText mWriteReview;

    @SuppressWarnings("unused")
    @BindView(R.id.tv_service_vendor_name2)
    TextView serviceVendorName2;
    @SuppressWarnings("unused")
    @BindView(R.id.service_ratting_bar2)
    RatingBar mRatingBar;
    /**
     * Kept as a float because the bar takes a float; filled from the int rating argument.
     */
    private float mRating;
    @SuppressWarnings("unused")
    @BindView(R.id.tv_what_u_like)
    TextView checkBoxHeader;
    private ServiceReqDetails mServiceReqDetails;
    private ArrayList<Feedback> mFeedbackList;
    /**
     * Saved in onCreateView; setOptions inflates the checkboxes with it, so it must run after the
     * view exists.
     */
    private LayoutInflater mInflater;
    @SuppressWarnings("unused")
    @BindView(R.id.checkboxes_ll)
    LinearLayout checkboxesLl;

    public static ServiceFeedbackSecondaryFragment getInstance(int rating,
                                                               ArrayList<Feedback> feedbackArrayList,
                                                               ServiceReqDetails serviceReqDetails) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_SERVICE_RATING, rating);
        bundle.putParcelableArrayList(ARG_FEEDBACK_LIST, feedbackArrayList);
        bundle.putParcelable(ARG_SERVICE_REQ_DETAIL, serviceReqDetails);
        ServiceFeedbackSecondaryFragment serviceFeedbackMainFragment = new ServiceFeedbackSecondaryFragment();
        serviceFeedbackMainFragment.setArguments(bundle);
        return serviceFeedbackMainFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The value from the "adda" book stays only when there are no arguments; otherwise the
        // argument replaces it.
        mServiceReqDetails = Paper.book("adda").read(ARG_SERVICE_REQ_DETAIL);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mRating = bundle.getInt(ARG_SERVICE_RATING);
            mFeedbackList = bundle.getParcelableArrayList(ARG_FEEDBACK_LIST);
            mServiceReqDetails = bundle.getParcelable(ARG_SERVICE_REQ_DETAIL);

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mInflater = inflater;
        return inflater.inflate(R.layout.dialog_service_rating2, container, false);
    }

    @Override
    protected void onViewReady(View rootView) {
        String serviceName = mServiceReqDetails.getServiceName();
        String vendorName = mServiceReqDetails.getVendorName();
        serviceVendorName2.setText("Your rating for " + vendorName + "'s " + serviceName);
        mRatingBar.setRating(mRating);
        // The first options match the passed rating and are loaded before the listener is
        // attached.
        setOptions((int) mRating);
        mRatingBar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            int position = (int) rating;
            // A drag to zero snaps back to one star; setRating(1) calls this listener again with
            // 1, which then loads the one-star options.
            if (position < 1) {
                mRatingBar.setRating(1);
                return;
            }
            setOptions(position);
            unCheckCheckBox();
        });
    }

    private void setOptions(int position) {
        // Ratings map to list positions offset by one: a 4-star rating reads mFeedbackList.get(3),
        // so the list needs one entry for each star value used.
        Feedback feedback = mFeedbackList.get(position - 1);
        checkBoxHeader.setText(feedback.heading);
        // Old checkboxes are removed first, so changing the rating replaces the list instead of
        // adding to it.
        checkboxesLl.removeAllViews();
        for (String s : feedback.options) {
            CheckBox checkBox = (CheckBox) mInflater.inflate(R.layout.item_service_rating_checkbox, checkboxesLl, false);
            // Option labels are trimmed, and submit sends back these trimmed labels.
            checkBox.setText(s.trim());
            checkboxesLl.addView(checkBox);
        }
    }

    /**
     * Clears the tick on every checkbox now in the container.
     */
    private void unCheckCheckBox() {
        for (int i = 0; i < checkboxesLl.getChildCount(); i++) {
            ((CheckBox) checkboxesLl.getChildAt(i)).setChecked(false);
        }
    }

    @OnClick(R.id.iv_cancel2)
    public void onButtonClick() {
        getActivity().finish();
    }

    @OnClick(R.id.tv_submit)
    public void submitData() {
        // Request body holds "service_id", "id", "comment", "rating" (a float such as 4.0) and the
        // comma-joined options.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("service_id", mServiceReqDetails.getServiceId());
        jsonObject.addProperty("id", mServiceReqDetails.getId());
        jsonObject.addProperty("comment", mWriteReview.getText().toString());
        jsonObject.addProperty("rating", mRatingBar.getRating());
        jsonObject.addProperty("selected_feedback_options", getSelectedFeedbackOptions());
        // The call is not awaited: the response is only logged, errors go to showErrorMessage, and
        // the steps below run at once.
        ApartmentAddaApp.getInstance().getNetworkComponent().getBuzzarService()
                .saveServiceFeedback(jsonObject.toString())
                .map(Utilities.getResponseBodyConverter(JsonElement.class)::convert)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> Timber.d("%s", response), this::showErrorMessage);
        // Stored as false whatever the request's outcome turns out to be.
        PreferenceHelper.getInstance().saveBoolean("should_show_service_rating", false);
        showMessage("Thanks We will bring the ratings live soon");

        // Closes after 3000 ms; the null check covers a fragment that has already been detached by
        // then.
        new Handler().postDelayed(() -> {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }, 3000);

    }

    /**
     * Joins the ticked labels in display order with commas, such as "Polite,On time"; returns an
     * empty string when nothing is ticked.
     */
    private String getSelectedFeedbackOptions() {
        final List<String> options = new ArrayList<>();
        for (int i = 0; i < checkboxesLl.getChildCount(); i++) {
            CheckBox checkBox = (CheckBox) checkboxesLl.getChildAt(i);
            if (checkBox.isChecked()) {
                options.add(checkBox.getText().toString());
            }
        }
        return TextUtils.join(",", options);
    }
}
