/*
 * Dialog for reporting a vendor: it shows the vendor's name, service and average rating, and
 * offers three radio choices for the report reason. newInstance stores the VendorDetail in the
 * arguments; onCreate reads it back, onCreateView inflates and binds the views, and onViewReady
 * fills them and installs the radio listener. The listener records the choice in radioItem and
 * highlights the chosen button. Submit needs a network and a checked option, then sends vendor_id
 * and report_type to the report service.
 */
package com.bralenia.adda.vendor;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.mvpBaseElements.BaseDialogFragment;
import com.bralenia.adda.pojo.VendorDetail;

import io.reactivex.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

public class VendorReportDialog extends BaseDialogFragment  {

    @BindView(R.id.button1)
    TextView button1;

    @BindView(R.id.button2)
    TextView button2;

    @BindView(R.id.tv1)
    TextView vendorName;
    @BindView(R.id.tv4)
    TextView vendorService;
    @BindView(R.id.tv2)
    TextView reviewTv;
    @BindView(R.id.reportRating)
    RatingBar reportRatingRb;
    @BindView(R.id.radioGroup)
    RadioGroup rg;
    @BindView(R.id.radioButton1)
    RadioButton mradioButton1;
    @BindView(R.id.radioButton2)
    RadioButton mradioButton2;
    @BindView(R.id.radioButton3)
    RadioButton mradioButton3;

    /**
     * Holds 0 until a button is checked, then 1, 2 or 3 for radioButton1..3; it is sent as
     * report_type.
     */
    private int radioItem;

    private static final String VENDOR_DETAIL = "vendor_detail";
    /**
     * Stored in onAttach for the color lookups in the radio listener.
     */
    private Context mContext;
    /**
     * Stays null when no arguments were set; onViewReady reads it without a check.
     */
    private VendorDetail mVendor;

    // Required empty public constructor
    public VendorReportDialog() {
    }

    /**
     * Putting the vendor in the arguments lets the fragment restore it from its Bundle, which is
     * why the empty constructor exists.
     */
    public static VendorReportDialog newInstance(VendorDetail vendorDetail) {
        VendorReportDialog fragment = new VendorReportDialog();
        Bundle args = new Bundle();
        args.putParcelable(VENDOR_DETAIL, vendorDetail);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            mVendor = bundle.getParcelable(VENDOR_DETAIL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_vendor_report, container, false);
        // Sets the dialog window's enter/exit animation style before the view is returned.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // Fills the @BindView fields from rootView.
        ButterKnife.bind(this,rootView);
        return rootView;
    }

    @Override
    protected void onViewReady(View view) {
        vendorName.setText(mVendor.getVendorName());
        vendorService.setText(mVendor.getVendorService());
        reviewTv.setText(mVendor.getVendorAverageRating());
        // Appending "" makes a String from whatever getVendorAverageRating returns; e.g. "4.5"
        // gives 4.5f for the stars. Text that is not a number makes parseFloat throw
        // NumberFormatException.
        float rating = Float.parseFloat(mVendor.getVendorAverageRating()+"");
        reportRatingRb.setRating(rating);

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case colors the checked button greenTeal and the other two dark gray; e.g.
                // checking radioButton2 sets radioItem to 2 and grays buttons 1 and 3.
                switch (checkedId) {
                    case R.id.radioButton1:{
                        radioItem = 1;
                        mradioButton1.setTextColor(mContext.getResources().getColor(R.color.greenTeal));
                        mradioButton2.setTextColor(mContext.getResources().getColor(R.color.dark_gray_adda_color));
                        mradioButton3.setTextColor(mContext.getResources().getColor(R.color.dark_gray_adda_color));
                    }
                    break;
                    case R.id.radioButton2: {
                        radioItem = 2;
                        mradioButton2.setTextColor(mContext.getResources().getColor(R.color.greenTeal));
                        mradioButton1.setTextColor(mContext.getResources().getColor(R.color.dark_gray_adda_color));
                        mradioButton3.setTextColor(mContext.getResources().getColor(R.color.dark_gray_adda_color));
                    }
                    break;
                    case R.id.radioButton3: {
                        radioItem = 3;
                        mradioButton3.setTextColor(mContext.getResources().getColor(R.color.greenTeal));
                        mradioButton2.setTextColor(mContext.getResources().getColor(R.color.dark_gray_adda_color));
                        mradioButton1.setTextColor(mContext.getResources().getColor(R.color.dark_gray_adda_color));
                    }
                    break;
                }
            }
        });
    }

    @OnClick(R.id.button1)
    public void onReportDialogSubmitted(View view) {
        if (Utilities.isNetworkAvailable(getContext())) {
            // -1 means nothing is checked.
            int checkedId = rg.getCheckedRadioButtonId();
            if (checkedId != -1) {
                //report vendor data network call
                JsonObject reportedVendor = new JsonObject();
                // The body is a JSON string like {"vendor_id":…,"report_type":2}.
                reportedVendor.addProperty("vendor_id", mVendor.getVendorId());
                reportedVendor.addProperty("report_type", radioItem);
                ApartmentAddaApp.getInstance().getNetworkComponent().getBuzzarService().reportVendor(reportedVendor.toString())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(jsonElement -> {
                            Timber.d(jsonElement.toString());
                            // The success message and dismissal wait for the server response;
                            // a failure keeps the dialog open.
                            showMessage("Vendor name has been reported successfully");
                            dismissAllowingStateLoss();
                        }, (Throwable throwable) -> showErrorMessage(throwable));
            } else {
                showMessage("Please Select an Option");
            }
        } else {
            // Without a connection nothing is sent and the dialog stays open.
            showMessage("No Network");
        }
    }

    @OnClick(R.id.button2)
    public void onReportDialogCanceled(View view) {
        // Closes without sending a report.
        dismiss();
    }
}
