/*
 * Shows the confirmation screen after an expected visitor is created. The image and text depend on
 * the category passed in. "Guest" and "Home Service" show the visitor code with a share button,
 * while "Delivery" and "Cab" show an approval message instead. Sharing needs write-storage
 * permission. If it is missing, permission is requested first and sharing continues from
 * onRequestPermissionsResult. "View all" opens the expected-visitor list for the flat and finishes
 * the current activity.
 */
package com.bralenia.adda.myUnit.visitor.create.categoryScreen;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.DateTimeUtil;
import com.bralenia.adda.UtilityFunctions.StringUtils;
import com.bralenia.adda.UtilityFunctions.dialog.DialogUtils;
import com.bralenia.adda.helpers.ADDAPermissionHelper;
import com.bralenia.adda.mvpBaseElements.BaseFragment;
import com.bralenia.adda.myUnit.visitor.landing.expected.ExpectedVisitorPresenter;
import com.bralenia.adda.myUnit.visitor.landing.expected.present.ExpectedVisitorListActivity;

public class AddExpectedVisitorSuccessFragment extends BaseFragment {

    /**
     * Marks this fragment's permission request so onRequestPermissionsResult can tell it apart
     * from other request codes.
     */
    private static final int STORAGE_PERMISSION_REQUEST_CODE = 101;
    private static final String VISITOR_CATEGORY = "visitor_category";
    private static final String BUNDLE_FLAT_ID = "flat_id";
    private static final String SMS_TEXT = "sms_text";
    private static final String OTP = "otp";
    private static final String EXPECTED_DATE = "expected_date";

    @BindView(R.id.iv_success_logo)
    ImageView ivSuccessLogo;
    @BindView(R.id.tv_view_all)
    TextView tvViewAll;
    @BindView(R.id.tv_success_msg)
    TextView tvSuccessMsg;
    @BindView(R.id.ll_share_visitor_code)
    LinearLayout llShareVisitorCode;
    @BindView(R.id.tv_share_code_msg)
    TextView tvShareCodeMsg;
    @BindView(R.id.tv_visitor_code)
    TextView tvVisitorCode;
    @BindView(R.id.btn_share_visitor_code)
    Button btnShareVisitorCode;
    /**
     * Holds the expected date after onCreate rewrites it from yyyy-MM-dd into day, short month
     * name and four-digit year.
     */
    private String formattedExpectedDate;

    private String visitorCategory;
    private long flatId = -1;
    private String smsText;
    private String otp;

    /**
     * formattedExpectedDate must be given in yyyy-MM-dd form, because onCreate parses it with that
     * pattern.
     */
    public static Fragment newInstance(String visitorCategory, long flatId, String smsText, String otp, String formattedExpectedDate) {
        Bundle bundle = new Bundle();
        bundle.putString(VISITOR_CATEGORY, visitorCategory);
        bundle.putLong(BUNDLE_FLAT_ID, flatId);
        bundle.putString(SMS_TEXT, smsText);
        bundle.putString(OTP, otp);
        bundle.putString(EXPECTED_DATE, formattedExpectedDate);
        Fragment fragment = new AddExpectedVisitorSuccessFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            visitorCategory = getArguments().getString(VISITOR_CATEGORY, null);
            flatId = getArguments().getLong(BUNDLE_FLAT_ID, -1);
            smsText = getArguments().getString(SMS_TEXT, null);
            otp = getArguments().getString(OTP, null);
            // Converts the date string from "yyyy-MM-dd" to "dd MMM yyyy" for display and sharing.
            formattedExpectedDate =
                    DateTimeUtil.formatDateTime(getArguments().getString(EXPECTED_DATE, null),
                            "yyyy-MM-dd", "dd MMM yyyy");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_expected_success, container, false);
    }

    @Override
    protected void onViewReady(View view) {
        // The category strings are matched exactly and case-sensitively. A value that matches no
        // case leaves the layout as inflated.
        switch (visitorCategory) {
            // Guest and Home Service differ only in the image and the share message. Both hide the
            // plain success text and show the code.
            case "Guest":
                tvSuccessMsg.setVisibility(View.GONE);
                llShareVisitorCode.setVisibility(View.VISIBLE);
                ivSuccessLogo.setImageResource(R.drawable.iv_expected_guest_sucess);
                tvShareCodeMsg.setText(StringUtils.getSpannedText(R.string.guest_share_code_msg));
                tvVisitorCode.setText(otp);
                break;
            case "Delivery":
                tvSuccessMsg.setVisibility(View.VISIBLE);
                llShareVisitorCode.setVisibility(View.GONE);
                ivSuccessLogo.setImageResource(R.drawable.image_add_expected_success_delivery);
                tvSuccessMsg.setText(getString(R.string.delivery_success_approved));
                break;
            case "Cab":
                tvSuccessMsg.setVisibility(View.VISIBLE);
                llShareVisitorCode.setVisibility(View.GONE);
                ivSuccessLogo.setImageResource(R.drawable.image_add_expected_success_cab);
                tvSuccessMsg.setText(getString(R.string.cab_success_approved));
                break;
            case "Home Service":
                tvSuccessMsg.setVisibility(View.GONE);
                llShareVisitorCode.setVisibility(View.VISIBLE);
                ivSuccessLogo.setImageResource(R.drawable.image_add_expected_success_home_service);
                tvShareCodeMsg.setText(StringUtils.getSpannedText(R.string.home_service_share_code_msg));
                tvVisitorCode.setText(otp);
                break;
        }
    }

    @OnClick(R.id.tv_view_all)
    void viewAllExpectedVisitors() {
        // getActivity is null once the fragment is detached. The activity is finished after the
        // list opens, so back does not return to this screen.
        if (getActivity() != null) {
            ExpectedVisitorListActivity.start(getActivity(), flatId);
            getActivity().finish();
        }
    }

    @OnClick(R.id.btn_share_visitor_code)
    void shareVisitorCode(View view) {
        // Shares at once when permission is already granted. Otherwise it requests permission and
        // the share continues in onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(view.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ADDAPermissionHelper.requestPermission(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_REQUEST_CODE);
        } else {
            shareQrCode();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes go to the superclass unchanged.
        if (requestCode == STORAGE_PERMISSION_REQUEST_CODE) {
            // Received permission result for storage permission.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Shares only when the first permission in the result is the storage permission
                // that was requested.
                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equalsIgnoreCase(permissions[0])) {
                    shareQrCode();
                }
            } else {
                // An empty result array, which can happen if the request is interrupted, is
                // handled the same as a denial and shows the explanation dialog.
                DialogUtils.showOkDialog(getActivity(), getString(R.string.permission_storage_request));
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void shareQrCode() {
        if (getActivity() != null) {
            // Checks the permission again right before sharing and returns silently if it is not
            // held.
            if (ActivityCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // Passes the code, the display date, the SMS text and the flat id as a string to the
            // presenter, which performs the share.
            new ExpectedVisitorPresenter(getActivity()).shareQrCode(otp, formattedExpectedDate, smsText, String.valueOf(flatId));
        }
    }
}
