/*
 * Reuses the review dialog layout, relabelled for editing and filled with the resident's current
 * review. It sends the new text through StaffPresenter.editMyReview, with this dialog as the reply
 * listener. On success it shows the server message, posts a StaffDetailRefreshEvent and closes. On
 * a failed reply or an error it enables the button again and shows a message, so the user can
 * retry.
 */
package com.bralenia.adda.myUnit.staff.detail.review;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bralenia.adda.R;
import com.bralenia.adda.myUnit.staff.StaffPresenter;
import com.bralenia.adda.myUnit.staff.detail.StaffDetailsActivity;
import com.bralenia.adda.pojo.BaseResponse;
import com.google.gson.JsonElement;

import org.greenrobot.eventbus.EventBus;

/**
 * Edits the resident's own review of a helper: the review dialog, filled with the current text;
 * only the text is sent (StaffPresenter.editMyReview).
 */
public class StaffReviewEditDialog extends DialogFragment implements StaffPresenter.OnResponseRecievedListner {

    private static final String ARG_REVIEW = "staff_review";

    private StaffReview review;
    private EditText reviewView;
    private Button submitButton;

    /**
     * The review goes into the arguments bundle, which is restored when the fragment is recreated,
     * so onCreateView can always read it back from there.
     */
    public static StaffReviewEditDialog newInstance(Context context, StaffReview review) {
        StaffReviewEditDialog dialog = new StaffReviewEditDialog();
        Bundle args = new Bundle();
        args.putSerializable(ARG_REVIEW, review);
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_helpers_review, container, false);
        review = (StaffReview) requireArguments().getSerializable(ARG_REVIEW);
        ((TextView) view.findViewById(R.id.title)).setText(R.string.staff_edit_review_title);
        // The shared layout has a subhead and an image that an edit does not use, so both are
        // hidden.
        view.findViewById(R.id.subhead).setVisibility(View.GONE);
        view.findViewById(R.id.image).setVisibility(View.GONE);
        reviewView = view.findViewById(R.id.staff_review);
        reviewView.setText(review.sfeedback_comment);
        submitButton = view.findViewById(R.id.button1);
        submitButton.setText(R.string.staff_review_update);
        submitButton.setOnClickListener(v -> {
            // Text that is only whitespace counts as empty and shows an error on the field without
            // sending. The text sent below is the untrimmed one.
            if (TextUtils.isEmpty(reviewView.getText().toString().trim())) {
                reviewView.setError(getString(R.string.staff_review_empty_error));
                return;
            }
            // Disabled while the request runs, so a second tap cannot send the edit twice. Each
            // reply path below either dismisses the dialog or enables the button again.
            submitButton.setEnabled(false);
            StaffPresenter.editMyReview(review, reviewView.getText().toString(), this);
        });
        Button cancelButton = view.findViewById(R.id.button2);
        cancelButton.setText(R.string.cancel);
        cancelButton.setOnClickListener(v -> dismiss());
        return view;
    }

    @Override
    public void onResponseRecieved(BaseResponse<JsonElement> response) {
        // A reply can arrive after the dialog was dismissed and detached. With no context there is
        // nothing to show, so the reply is dropped.
        if (getContext() == null) {
            return;
        }
        if (response.isSuccess()) {
            Toast.makeText(getContext(), response.message, Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new StaffDetailsActivity.StaffDetailRefreshEvent(0));
            dismiss();
        } else {
            submitButton.setEnabled(true);
            // An empty server message falls back to the generic something_went_wrong string.
            String message = TextUtils.isEmpty(response.message) ?
                    getString(R.string.something_went_wrong) : response.message;
            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onErrorRecieved(Throwable throwable) {
        if (getContext() == null) {
            return;
        }
        submitButton.setEnabled(true);
        Toast.makeText(getContext(), getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
    }
}
