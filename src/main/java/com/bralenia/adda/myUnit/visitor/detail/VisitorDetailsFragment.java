/*
 * Shows one visitor's details on a screen built from the dialog_visitor_detail layout. newInstance
 * puts the Visitor into the argument bundle under VISITOR_INFO, and onCreate reads it back into
 * the visitor field. onViewReady then sets the title and calls setUp, which fills each view or
 * hides it, but only when a visitor was found. Click handlers, wired through bound view IDs, open
 * a full-screen image, the verification log dialog, an info dialog about checkout or approval, or
 * the dialer. They all read the same visitor field.
 */
package com.bralenia.adda.myUnit.visitor.detail;

import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.binaryfork.spanny.Spanny;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.DateTimeUtil;
import com.bralenia.adda.UtilityFunctions.PhoneUtils;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.UtilityFunctions.ViewUtils;
import com.bralenia.adda.apartmentaddaactivity.ImageViewActivityShow;
import com.bralenia.adda.helpers.Utils;
import com.bralenia.adda.mvpBaseElements.BaseFragment;
import com.bralenia.adda.myUnit.visitor.Visitor;
import com.bralenia.adda.myUnit.visitor.landing.myVisitor.verificationLogDialog.VisitorVerificationLogDialog;
import com.bralenia.adda.pojo.ImageInformation;

import java.util.ArrayList;

public class VisitorDetailsFragment extends BaseFragment {

    /**
     * Argument key used both by newInstance when storing the visitor and by onCreate when reading
     * it back, so the two always agree.
     */
    public static final String VISITOR_INFO = "visitor";

    @BindView(R.id.tv_visitor_name)
    TextView tvVisitorName;
    @BindView(R.id.tv_category)
    TextView tvVisitorCategory;
    @BindView(R.id.tv_verification_log)
    TextView tvVerificationLog;
    @BindView(R.id.tv_vehicle_number)
    TextView tvVehicleNumber;
    @BindView(R.id.iv_visitor_image)
    ImageView ivImage;
    @BindView(R.id.tv_note)
    TextView tvNote;
    @BindView(R.id.tv_additional_info)
    TextView tvAdditionalInfo;
    @BindView(R.id.tv_check_in_time)
    TextView tvCheckInTime;
    @BindView(R.id.tv_checkout_time)
    TextView tvCheckoutTime;
    @BindView(R.id.tv_approved_by)
    TextView tvApprovedBy;
    @BindView(R.id.iv_approved_by_info_icon)
    ImageView ivApprovedByInfoIcon;

    /**
     * Set only in onCreate from the arguments and stays null when the fragment has no arguments,
     * in which case setUp is skipped; every click handler below reads from it.
     */
    private Visitor visitor;

    public VisitorDetailsFragment() {}

    /**
     * Passes the visitor as a Parcelable argument rather than a field, so it comes back from the
     * arguments bundle when the system recreates the fragment.
     */
    public static VisitorDetailsFragment newInstance(Visitor visitor) {
        Bundle args = new Bundle();
        args.putParcelable(VISITOR_INFO, visitor);
        VisitorDetailsFragment fragment = new VisitorDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            visitor = getArguments().getParcelable(VISITOR_INFO);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_visitor_detail, container, false);
    }

    /**
     * Runs once the view exists, so setUp can touch the bound views; with a null visitor only the
     * title is set and the layout keeps its default state.
     */
    @Override
    protected void onViewReady(View view) {
        setTitle("Visitor Details");
        if (visitor != null) setUp();
    }

    /**
     * Each text field follows the same rule: a null or empty value, both caught by
     * TextUtils.isEmpty, hides the view with GONE, otherwise the value becomes its text.
     */
    private void setUp() {
        if (TextUtils.isEmpty(visitor.visitorName)) {
            tvVisitorName.setVisibility(View.GONE);
        } else {
            tvVisitorName.setText(visitor.visitorName);
        }
        if (TextUtils.isEmpty(visitor.visitingReason)) {
            tvVisitorCategory.setVisibility(View.GONE);
        } else {
            tvVisitorCategory.setText(visitor.visitingReason);
        }
        // Any action containing "Denied" gets the red cancel icon and every other non-null action
        // the approved icon. Both show the action, a space, then the actor in bold, e.g. action
        // "Approved" and actor "Sam" give "Approved Sam" with Sam bold.
        if(visitor.action != null){
            if(visitor.action.contains("Denied")) {
                tvApprovedBy.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cancel_red_14dp, 0, 0, 0);
                tvApprovedBy.setText(new Spanny(visitor.action).append(" ").append(visitor.actionTakenBy, new StyleSpan(Typeface.BOLD)));
            }
            else{
                tvApprovedBy.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_approved_tiny, 0,  0, 0);
                tvApprovedBy.setText(new Spanny(visitor.action).append(" ").append(visitor.actionTakenBy, new StyleSpan(Typeface.BOLD)));
            }
        }
        else{
            tvApprovedBy.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(visitor.visitorVehicle)) {
            tvVehicleNumber.setVisibility(View.GONE);
        } else {
            tvVehicleNumber.setText(visitor.visitorVehicle);
        }
        if (TextUtils.isEmpty(visitor.notes)) {
            tvNote.setVisibility(View.GONE);
        } else {
            tvNote.setText(visitor.notes);
        }
        if (TextUtils.isEmpty(visitor.additionalInfo)) {
            tvAdditionalInfo.setVisibility(View.GONE);
        } else {
            tvAdditionalInfo.setText(visitor.additionalInfo);
        }
        // Unlike the other views this one is set both ways, GONE for a null or empty log list and
        // VISIBLE otherwise.
        tvVerificationLog.setVisibility(visitor.verificationLogs == null || visitor.verificationLogs.isEmpty() ? View.GONE : View.VISIBLE);
        if(visitor.getLocalisedVisitorCheckinDateTime() != null){
            // The pattern hh:mm a, dd MMM yyyy gives 12-hour time with an AM/PM marker, then day,
            // short month name and four-digit year, after the "Visited At " prefix.
            tvCheckInTime.setText("Visited At " + DateTimeUtil.formatTimeAtLocal(visitor.getLocalisedVisitorCheckinDateTime().getLocalDate().getTime(),"hh:mm a, dd MMM yyyy" ));
        }
        else{
            tvCheckInTime.setVisibility(View.GONE);
        }
        // a zeroed checkout timestamp means the visitor has not exited yet
        if(visitor.action != null && visitor.action.contains("Denied")){
            // A denied visit never shows an exit time, whatever its checkout fields hold.
            tvCheckoutTime.setVisibility(View.GONE);
        }
        else if(visitor.getLocalisedVisitorCheckoutDateTime() != null && !"0000-00-00 00:00:00".equals(visitor.visitorCheckout)){
            tvCheckoutTime.setText("Exited At " + DateTimeUtil.formatTimeAtLocal(visitor.getLocalisedVisitorCheckoutDateTime().getLocalDate().getTime(),"hh:mm a, dd MMM yyyy" ) );
        }
        else{
            tvCheckoutTime.setVisibility(View.GONE);
        }

        // The info icon shows only for guard-approved visits; tapping it opens the approval
        // explanation.
        if(visitor.isApprovedByGuard){
            ivApprovedByInfoIcon.setVisibility(View.VISIBLE);
        }
        else{
            ivApprovedByInfoIcon.setVisibility(View.GONE);
        }

        // Loads visitorImageUrl into ivImage, passing ic_visitor_default as the default drawable.
        Utilities.loadImage(VisitorDetailsFragment.this, visitor.visitorImageUrl, R.drawable.ic_visitor_default, ivImage, true);
    }

    @OnClick(R.id.iv_visitor_image)
    public void onImageClicked(View view) {
        String imageUrl = visitor.visitorImageUrl;
        // Opens the viewer only for a non-empty URL, giving it a one-item list under "image_list"
        // and position 0, so it starts on that single image.
        if (imageUrl != null && !imageUrl.isEmpty()) {
            Intent intent = new Intent(view.getContext(), ImageViewActivityShow.class);
            ArrayList<ImageInformation> imageInfoList = new ArrayList<ImageInformation>();
            ImageInformation imageObj = new ImageInformation();
            imageObj.setImageUrl(imageUrl);
            imageInfoList.add(imageObj);
            intent.putExtra("image_list", imageInfoList);
            intent.putExtra("position", 0);
            // Where Utils.hasJellyBean holds, the viewer scales up from the tapped view's bounds,
            // from (0,0) to its width and height; otherwise it opens with no animation options.
            if (Utils.hasJellyBean()) {
                ActivityOptions options = ActivityOptions.makeScaleUpAnimation(view, 0, 0,
                        view.getWidth(), view.getHeight());
                startActivity(intent, options.toBundle());
            } else {
                startActivity(intent);
            }
        }
    }

    /**
     * Copies verificationLogs into a new ArrayList and shows the dialog as a child of this
     * fragment under the tag "Verification Log".
     */
    @OnClick(R.id.tv_verification_log)
    void onVerificationLogClicked() {
        VisitorVerificationLogDialog
                .newInstance(new ArrayList<>(visitor.verificationLogs))
                .show(getChildFragmentManager(), "Verification Log");
    }

    @OnClick(R.id.tv_checkout_time)
    void openCheckOutInfoDialog(){
        openInfoDialog("checkout");
    }

    @OnClick(R.id.iv_approved_by_info_icon)
    void openApprovedByInfoDialog(){
        openInfoDialog("approved");
    }

    /**
     * Builds a one-off Dialog from dialog_confirmation on a transparent window background. Exactly
     * "checkout" selects the checkout message; any other option string, including "approved", gets
     * the approval message. The got-it button dismisses it.
     */
    private void openInfoDialog(String option){
        final Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialog_confirmation);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tvGotIt = (TextView) dialog.findViewById(R.id.tv_got_it);
        TextView tvHeader = (TextView) dialog.findViewById(R.id._tv_header);

        if(option.equals("checkout")){
            tvHeader.setText(R.string.checkout_info_message);
        }
        else{
            tvHeader.setText(R.string.approved_by_info_message);
        }

        tvGotIt.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Dials only a non-empty mobile number; a null or empty one shows an error snackbar anchored
     * to the tapped view instead.
     */
    @OnClick(R.id.view_call_action)
    void dial(View view) {
        if (!TextUtils.isEmpty(visitor.visitorMobile)) {
            PhoneUtils.dial(visitor.visitorMobile, view.getContext());
        } else {
            ViewUtils.showErrorSnackbar(view, "Invalid or Empty Phone Number");
        }
    }
}
