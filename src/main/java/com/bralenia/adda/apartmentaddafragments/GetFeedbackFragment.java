/*
 * Collects a happy or unhappy rating and an optional comment for a closed service request. It
 * reads a ServiceOrder from the "data" argument and shows its service name. Submitting requires
 * one of the two icons to be picked. It sends the rating with the order's serviceReqId, shows a
 * progress dialog, and on a reply clears the stored pending-feedback preference and tells the
 * listener. Skipping stores the request id in that preference and closes the activity.
 */
package com.bralenia.adda.apartmentaddafragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import androidx.annotation.NonNull;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.bralenia.adda.CustomWidgets.HappyUnhappyLayout;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.dialog.DialogUtils;
import com.bralenia.adda.buzzar.addaservices.models.ServiceOrder;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.VolleyRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetFeedbackFragment extends ApartmentAddaFragment implements VolleyResponseListener {

    @BindView(R.id.huHappy) HappyUnhappyLayout happy;
    @BindView(R.id.huUnhappy) HappyUnhappyLayout unhappy;
    @BindView(R.id.etComment) EditText etComment;
    @BindView(R.id.tvServiceInformation) TextView tvServiceInformation;
    /**
     * Set by the first icon tap; until then, submitting shows an error dialog instead of sending.
     */
    boolean isOptionSelected;
    ServiceOrder order;
    ProgressDialog progressDialog;
    /**
     * When null, ratingSubmitted does nothing.
     */
    RatingSubmittedListener listener;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.service_feedback_layout, container, false);
        ButterKnife.bind(this, view);
        Bundle b = getArguments();
        if (b != null && b.containsKey("data")) {
            order = (ServiceOrder) b.getSerializable("data");
            String text = "Your service request for <b>" + order.serviceName + "</b> has been <b><font color='#009975'>Closed</font></b>";
            tvServiceInformation.setText(Html.fromHtml(text));
        }
        return view;
    }

    @OnClick(value = {R.id.huHappy, R.id.huUnhappy})
    void iconsClicked(View view) {
        isOptionSelected = true;
        if (((HappyUnhappyLayout)view).getId() == R.id.huHappy) {
            happy.selectLayout();
            unhappy.unSelectLayout();
        } else {
            unhappy.selectLayout();
            happy.unSelectLayout();
        }
    }

    @OnClick(R.id.tvSkip)
    public void onRatingSkipped() {
        if (getActivity() != null) {
            // Skipping stores this request id under the feedback preference key, while a
            // successful submit stores an empty string there.
            PreferenceHelper.getInstance().saveString("com.bralenia.adda.service_feedback", order.serviceReqId);
            getActivity().finish();
        }
    }

    @OnClick(R.id.btSubmitRating)
    void submitRating() {
        if (isOptionSelected) {
            // Happy sends 1 and anything else sends 0. Since an option was picked, 0 means
            // unhappy.
            int rating = happy.isSelected() ? 1 : 0;
            String comment = etComment.getText().toString();
            HashMap<String, String> params = new HashMap<>();
            JSONObject object = new JSONObject();
            try {
                object.put("serviceId", order.serviceReqId);
                object.put("rating", rating + "");
                object.put("comment", comment);
                object.put("case", "service_rating");
            } catch (JSONException e) {}
            params.put("info", object.toString());
            new VolleyRequest(params, UrlHelper.getInstance().bookService, getActivity(), 1, true, this);
            // The dialog opens after the request starts, and either callback dismisses it.
            progressDialog = ProgressDialog.show(getActivity(), "", "Submitting your rating...");
        } else {
            DialogUtils.showOkDialog(getActivity(), getString(R.string.error), "Please select happy or unhappy");
        }
    }

    void ratingSubmitted() {
        if(listener != null) {
            listener.ratingSubmitted();
        }
    }

    @Override
    public void activityPerformedAction(Message message) {

    }

    @Override
    public void responseReceived(String response, int requestCode) {
        // Any reply counts as a submitted rating; its content is not read.
        ratingSubmitted();
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (getActivity() != null) {
            PreferenceHelper.getInstance().saveString("com.bralenia.adda.service_feedback", "");
        }
    }

    @Override
    public void errorReceived(VolleyError volleyError, int requestCode) {
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }
}
