/*
 * Shows a rating prompt with two branches. The positive branch sends the user to the store
 * listing. The negative branch sends a typed comment through the user service as an App Issues
 * ticket. Two preference keys persist across showings: skip_count, which onDismiss raises unless
 * the write-review path set doNotIncrementSkip, and do_not_show_rating, which the review and never
 * paths set to true. Both branch groups start hidden in onViewReady, and the card click handlers
 * reveal them.
 */
package com.bralenia.adda.appFeedback;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.KeyboardUtils;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.mvpBaseElements.BaseDialogFragment;
import com.bralenia.adda.pojo.BaseResponse;
import com.bralenia.adda.utils.AppUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

public class AppFeedbackDialog extends BaseDialogFragment {

    @BindView(R.id.card_good) CardView cardGood;
    @BindView(R.id.group_gone_good) Group groupGoneGood;
    @BindView(R.id.iv_good) ImageView ivGood;
    @BindView(R.id.tv_good) TextView tvGood;
    @BindView(R.id.tv_info_positive) TextView tvInfoPositive;
    @BindView(R.id.tv_write_review) Button tvWriteReview;
    @BindView(R.id.btn_later) Button btnLater;
    @BindView(R.id.card_not_good) CardView cardNotGood;
    @BindView(R.id.group_gone_not_good) Group groupGoneNotGood;
    @BindView(R.id.tv_not_good) TextView tvNotGood;
    @BindView(R.id.et_comment) EditText etComment;
    @BindView(R.id.btn_submit) Button btnSubmit;
    @BindView(R.id.tv_later) TextView tvLater;
    @BindView(R.id.tv_never) TextView tvNever;
    @BindView(R.id.title_tv)
    TextView titleTV;

    /**
     * Set only on the write-review path, so the dismissal that follows leaves skip_count
     * unchanged; every other way of closing the dialog counts as one more skip.
     */
    private boolean doNotIncrementSkip = false;

    public static AppFeedbackDialog newInstance() {
        return new AppFeedbackDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.TransparentDialog_Animation);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return  inflater.inflate(R.layout.dialog_app_feedback, container, false);
    }

    @Override
    protected void onViewReady(View view) {
        String userFirstName = String.format("Hi %s!\nHow is your Experience using this App?", UserDataHelper.getUserFirstName());
        titleTV.setText(userFirstName);

        groupGoneGood.setVisibility(View.GONE);
        groupGoneNotGood.setVisibility(View.GONE);

        // The Never link appears only after an earlier skip was saved: with skip_count 0 it is
        // hidden, and once a dismissal stores 1 the next showing displays it.
        tvNever.setVisibility(PreferenceHelper.getAppPreferences().getInt("skip_count") <= 0 ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.card_good)
    void onCardGoodClicked() {

        // Reveals the positive branch and hides the other card and the Later link, so the choice
        // can no longer be switched to the negative card.
        showVisiblity(groupGoneGood);
        cardNotGood.setVisibility(View.GONE);
        tvLater.setVisibility(View.GONE);

        // ARGB value where alpha 0x4D is 77 of 255, about 30 percent opaque black, which dims the
        // chosen label.
        tvGood.setTextColor(0x4D000000);

        ivGood.setImageResource(R.drawable.app_rating_like);
    }

    @OnClick(R.id.card_not_good)
    void onCardNotGoodClicked() {

        // Unlike the positive path, the good card stays visible here, so the user can still switch
        // to it.
        showVisiblity(groupGoneNotGood);
        tvLater.setVisibility(View.GONE);

        tvNotGood.setTextColor(0x4D000000);
    }

    @OnClick(R.id.tv_write_review)
    void onWriteReviewClicked() {

        // The store is opened first. Even when no market app is found and only a toast is shown,
        // the prompt is still marked never-show and closed.
        goToPlayStore();
        neverShowFeedback();
        doNotIncrementSkip = true;
        dismissDialog();
    }

    @OnClick(R.id.btn_submit)
    void onSubmitClicked() {

        // Submit dismisses only when the comment is sent; a comment under 5 characters keeps the
        // dialog open with its error.
        submitUserComments();
    }

    /**
     * Both later controls share this handler, and closing through it counts as a skip in
     * onDismiss.
     */
    @OnClick({R.id.btn_later, R.id.tv_later})
    void onLaterClicked() {

        dismissDialog();
    }

    @OnClick(R.id.tv_never)
    void onNeverClicked() {

        neverShowFeedback();
        dismissDialog();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs for any dismissal, including Submit and Never, so those also add to skip_count;
        // only the write-review flag prevents it.
        if (!doNotIncrementSkip) incrementSkipCount();
        super.onDismiss(dialog);
    }

    private void neverShowFeedback() {

        PreferenceHelper.getAppPreferences().saveBoolean("do_not_show_rating", true);
    }

    private void incrementSkipCount() {

        // Read-modify-write on the stored count, so a stored 2 becomes 3.
        int skipCount = PreferenceHelper.getAppPreferences().getInt("skip_count");
        PreferenceHelper.getAppPreferences().saveInt("skip_count", skipCount + 1);
    }

    private void submitUserComments() {

        String comment = etComment.getText().toString();
        // Length counts raw characters, whitespace included: "abcd" is rejected and "abcde"
        // passes.
        if (comment.length() < 5) {
            etComment.setError("Please enter the issue in detail");
            return;
        }

        KeyboardUtils.hideSoftInput(getActivity());
        // The ticket text is the device info, a newline, and then the user's comment.
        String fullComment = AppUtils.INSTANCE.getDeviceInfo() + "\n" + comment;

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("case", "createTicket");
        jsonObject.addProperty("category", "App Issues");
        jsonObject.addProperty("issue", fullComment);

        // The call is not tied to the dialog's lifecycle. The dialog is usually dismissed before
        // the response arrives, and on failure the error is logged and a notice is shown. A success
        // without isSuccess() only logs the message.
        ApartmentAddaApp.getInstance().getNetworkComponent().getUserService()
                .softwareHelp(jsonObject.toString())
                .map(Utilities.getResponseBodyConverter(JsonElement.class)::convert)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((BaseResponse response) -> {
                    Timber.d(response.message);
                    if (response.isSuccess()) {
                        showMessage("We will get back to you regarding this. Thanks for your patience!");
                    }
                }, (Throwable throwable) -> {
                    Timber.e(throwable);
                    showMessage("Unable to send your feedback. Please try again later.");
                });
        dismissDialog();
    }

    private void dismissDialog() {

        // The isShowing check turns a second call into a no-op when the dialog is already closed.
        if (getDialog().isShowing()) getDialog().dismiss();
    }

    private void goToPlayStore() {

        // The market scheme opens this app's own listing by package name in whichever app handles
        // that scheme.
        Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }

    private void showVisiblity(View view) {

        // Acts only while the group is GONE, so a repeated tap on the same card changes nothing.
        // On either path it also shows the review, later, submit, comment and positive-info views.
        if (view.getVisibility() == View.GONE) {

            view.setVisibility(View.INVISIBLE);
            view.setVisibility(View.VISIBLE);
            tvWriteReview.setVisibility(View.VISIBLE);
            btnLater.setVisibility(View.VISIBLE);
            btnSubmit.setVisibility(View.VISIBLE);
            etComment.setVisibility(View.VISIBLE);
            tvInfoPositive.setVisibility(View.VISIBLE);
        }
    }
}
