/*
 * Dialog fragment that shows a staff member's name, category and photo in the review layout.
 * newInstance stores the staff object in the arguments bundle, and onCreate reads it back into
 * mStaff. onCreateView inflates the layout and binds the annotated views. onViewReady then fills
 * the header from mStaff and the bound views, so it relies on both earlier steps having run.
 */
package com.bralenia.adda.dialog.staff;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.mvpBaseElements.BaseDialogFragment;
import com.bralenia.adda.myUnit.staff.detail.StaffDetails;

public class HelpersReviewDialog extends BaseDialogFragment{

    private static final String STAFF = "staff";

    private Context mContext;

    private StaffDetails mStaff ;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.subhead)
    TextView subHeader;

    @BindView(R.id.button1)
    TextView button1;

    @BindView(R.id.button2)
    TextView button2;

    @BindView(R.id.staff_review)
    EditText reviewView;

    @BindView(R.id.image)
    ImageView headerImage;

    /**
     * The staff member travels through the arguments bundle, so it is restored after recreation.
     */
    public static HelpersReviewDialog newInstance(StaffDetails staff) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(STAFF, staff);
        HelpersReviewDialog dialog = new HelpersReviewDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the image loader in onViewReady.
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the dialog was made with the bare constructor instead of
        // newInstance, and this line would then throw.
        mStaff = (StaffDetails) getArguments().getSerializable(STAFF);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View dialogView = inflater.inflate(R.layout.dialog_helpers_review, container, false);
        // Binding fills the @BindView fields through HelpersReviewDialog_ViewBinding; they stay
        // null until it runs.
        ButterKnife.bind(this, dialogView);
        return dialogView;
    }

    @Override
    protected void onViewReady(View view) {
        title.setText(mStaff.staffName);
        subHeader.setText(mStaff.staffCategory);
        Utilities.loadImage(mContext, mStaff.staffImageUrl,
                R.drawable.default_image_icon, headerImage, true);
    }
}
