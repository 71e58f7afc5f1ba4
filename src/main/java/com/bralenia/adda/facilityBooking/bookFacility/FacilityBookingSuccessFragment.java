/*
 * Shows the confirmation screen after a facility booking has been submitted. newInstance packs the
 * cost, booking date, flat id and the server's response into the fragment arguments, and onCreate
 * reads them back, parsing the response text into a JSON object again. onViewReady then fills the
 * title and subtitle from the response, falling back to fixed text when a key is absent, and uses
 * response flags to show or hide the add-visitor panel and the pay button. It also lays out the
 * cost table according to whether the cost and the refundable deposit are zero. The pay click
 * opens the payment page for the flat, and the add-visitor click opens guest creation or a
 * not-available screen depending on a stored preference.
 */
package com.bralenia.adda.facilityBooking.bookFacility;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.bralenia.adda.R;
import com.bralenia.adda.apartmentaddaactivity.FeatureNotAvailableActivity;
import com.bralenia.adda.facilityBooking.pojo.BookingCost;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.mvpBaseElements.BaseFragment;
import com.bralenia.adda.myUnit.visitor.create.categoryScreen.CreateExpectedGuestActivity;
import com.bralenia.adda.payment.PaymentActivity;
import com.bralenia.adda.utils.NumberUtils;

public class FacilityBookingSuccessFragment extends BaseFragment {

    /**
     * Argument keys shared by newInstance and onCreate; a value written under one key and read
     * under another would come back null.
     */
    private static final String ARG_COST = "arg_cost";
    private static final String ARG_BOOKING_DATE = "arg_booking_date";
    private static final String ARG_FLAT_ID = "arg_flat_id";
    private static final String ARG_RESPONSE = "arg_response";

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.subtitle_tv)
    TextView messageTv;
    @BindView(R.id.cost_tv)
    TextView costTv;
    @BindView(R.id.tax_label_tv)
    TextView taxLabelTv;
    @BindView(R.id.tax_tv)
    TextView taxTv;
    @BindView(R.id.payable_tv)
    TextView payableTv;
    @BindView(R.id.refund_tv)
    TextView refundTv;
    @BindView(R.id.cost_table)
    TableLayout costTL;
    @BindView(R.id.add_visitor_ll)
    LinearLayout addExpectedVisitorLL;
    @BindView(R.id.pay_btn)
    Button btnPay;

    /**
     * Filled in onCreate from the stored text and read only in onViewReady, for the messages and
     * the two visibility flags.
     */
    private JsonObject responseJson;
    private BookingCost mBookingCost;
    private Context mContext;
    private NumberUtils mNumberUtils = NumberUtils.INSTANCE;
    private String bookingDate;
    private String flatId;
    /**
     * Both flags default to false and change only when the response carries the matching key, so
     * without those keys the visitor panel keeps its layout visibility and the pay button is
     * hidden.
     */
    private boolean hideAddVisitor;
    private boolean showPayButton;

    public static FacilityBookingSuccessFragment newInstance(BookingCost bookingCost, String bookingDate, String flatId, JsonObject response) {
        FacilityBookingSuccessFragment fragment = new FacilityBookingSuccessFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_COST, bookingCost);
        args.putString(ARG_BOOKING_DATE, bookingDate);
        args.putString(ARG_FLAT_ID, flatId);
        // A Bundle cannot hold a Gson tree, so the response is stored as its JSON text; response
        // must not be null here because toString is called on it.
        args.putString(ARG_RESPONSE, response.toString());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so the click handlers can start activities; onDetach sets it back to null.
        mContext = context;
    }

    @Override
    public void onDetach() {
        mContext = null;
        super.onDetach();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if(args != null) {
            mBookingCost = args.getParcelable(ARG_COST);
            bookingDate = args.getString(ARG_BOOKING_DATE);
            flatId = args.getString(ARG_FLAT_ID);
            // getAsJsonObject requires the stored text to be a JSON object; any other JSON value
            // makes it throw.
            responseJson = new JsonParser().parse(args.getString(ARG_RESPONSE, "")).getAsJsonObject();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_facility_booking_success, container, false);
    }

    @Override
    protected void onViewReady(View view) {
        taxLabelTv.setText("GST");
        String primaryMessage = responseJson.has("primary_success_message") ?
                responseJson.get("primary_success_message").getAsString() :
                "Your Booking is awaiting confirmation from your Community Management Admin/Community Manager.";
        titleTv.setText(primaryMessage);
        String secondaryMessage = responseJson.has("secondary_success_message") ?
                responseJson.get("secondary_success_message").getAsString() :
                "You will get a mail once confirmed";
        // The fallback text applies only when the key is missing; a key that is present but empty
        // hides the subtitle row instead.
        if(secondaryMessage.isEmpty()) {
            messageTv.setVisibility(View.GONE);
        } else {
            messageTv.setVisibility(View.VISIBLE);
            messageTv.setText(secondaryMessage);
        }
        if(responseJson.has("should_hide_add_visitor_option")) {
            hideAddVisitor = responseJson.get("should_hide_add_visitor_option").getAsBoolean();
        }
        if(responseJson.has("show_payonline")) {
            showPayButton = responseJson.get("show_payonline").getAsBoolean();
        }
        // Only hides the panel and never shows it again, so a false flag leaves whatever
        // visibility the layout set.
        if(hideAddVisitor) {
            addExpectedVisitorLL.setVisibility(View.GONE);
        }
        if(showPayButton) {
            btnPay.setVisibility(View.VISIBLE);
        } else {
            btnPay.setVisibility(View.GONE);
        }

        // Picks one of three table layouts: cost and deposit both zero hides the whole table; zero
        // cost with a deposit hides children 0 to 2 and keeps only the deposit row; a non-zero
        // cost fills every row. The child indices depend on the row order in the layout, with
        // child 3 as the deposit row.
        if(mBookingCost.getCost() == 0f) {
            if (mBookingCost.getRefundableDeposit() == 0) {
                costTL.setVisibility(View.GONE);
            } else {
                costTL.getChildAt(0).setVisibility(View.GONE);
                costTL.getChildAt(1).setVisibility(View.GONE);
                costTL.getChildAt(2).setVisibility(View.GONE);
                refundTv.setText(mNumberUtils.getCurrencyValue(mBookingCost.getRefundableDeposit(), null));
            }
        } else {
            // The payable amount is cost plus GST and leaves the deposit out; for example, cost
            // 500 and GST 90 give 590, while the deposit row shows separately.
            float payableCost = mBookingCost.getCost() + mBookingCost.getGst();
            costTv.setText(mNumberUtils.getCurrencyValue(mBookingCost.getCost(), null));
            taxTv.setText(mNumberUtils.getCurrencyValue(mBookingCost.getGst(), null));
            refundTv.setText(mNumberUtils.getCurrencyValue(mBookingCost.getRefundableDeposit(), null));
            payableTv.setText(mNumberUtils.getCurrencyValue(payableCost, null));
            if(mBookingCost.getRefundableDeposit() == 0) {
                // With a cost but no deposit, only the deposit row is hidden.
                costTL.getChildAt(3).setVisibility(View.GONE);
            }
        }
    }

    @OnClick(R.id.pay_btn)
    public void onPayClick() {
        // A null flatId is sent as -1; otherwise flatId must hold only digits, because
        // Long.parseLong throws on any other text.
        PaymentActivity.openPaymentPage(mContext, flatId == null ? -1 : Long.parseLong(flatId));
    }

    @OnClick(R.id.add_expected_btn)
    public void onAddVisitorClick() {

        // An unset preference reads as -1, so only a stored value of exactly 1 opens guest
        // creation; 0, -1 or any other value leads to the not-available screen.
        int isPremium = PreferenceHelper.getInstance().getInt("is_gatekeeper_premium", -1);

        if(isPremium == 1) {
            startActivity(CreateExpectedGuestActivity.newInstance(mContext));
        } else {
            startActivity(new Intent(mContext, FeatureNotAvailableActivity.class));
        }

    }

}
