/*
 * Shows a summary of a facility booking whose details arrive as fragment arguments, and sends the
 * booking to the server when the user confirms. onCreate copies every argument into fields, and
 * onCreateView reads those fields to fill the date, time and cost rows, so onCreate must run
 * first. A confirm tap shows a progress dialog and posts all fields plus the typed note as one
 * JSON string through VolleyRequest, tagged with FACILITY_FUNCTION. responseReceived sends that
 * action to handleBookFacility, which dismisses the dialog, swaps the confirm button for the
 * pay-online card and may show or hide the add-visitor button. errorReceived only logs and
 * dismisses, so the confirm button stays usable.
 */
package com.bralenia.adda.facilityBooking.bookFacility;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import androidx.cardview.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.DateTimeUtil;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.UtilityFunctions.dialog.ADDADialog;
import com.bralenia.adda.analytics.MixpanelHelper;
import com.bralenia.adda.apartmentaddaactivity.FeatureNotAvailableActivity;
import com.bralenia.adda.apartmentaddafragments.ApartmentAddaFragment;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.VolleyRequest;
import com.bralenia.adda.myUnit.visitor.landing.expected.ExpectedVisitor;
import com.bralenia.adda.myUnit.visitor.landing.expected.ExpectedVisitorPresenter;
import com.bralenia.adda.payment.PaymentActivity;

import java.text.ParseException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * A simple {@link Fragment} subclass.
 */
public class ConfirmBookFacilityFragment extends ApartmentAddaFragment implements VolleyResponseListener {

    /**
     * Action code given to VolleyRequest and matched in responseReceived to route the booking
     * reply to handleBookFacility.
     */
    private static final int FACILITY_FUNCTION = 1;
    /**
     * Its clicks go to onAddExpectedClicked, and handleBookFacility may change its visibility from
     * the server reply.
     */
    @BindView(R.id.addExpectedVisitor) Button addExpectedVisitorBtn;
    @BindView(R.id.tvStringDate) TextView tvStringDate;
    @BindView(R.id.tvStringTime) TextView tvStringTime;
    @BindView(R.id.tvSelectedTime) TextView tvSelectedTime;
    @BindView(R.id.tvCost) TextView tvCost;
    @BindView(R.id.tvTax) TextView tvTax;
    @BindView(R.id.tvTotalCost) TextView tvTotalCost;
    @BindView(R.id.etNotes) EditText etNotes;
    @BindView(R.id.btnConfirmBook) Button btnConfirmBook;
    @BindView(R.id.llPayOnline) CardView llPayOnline;
    @BindView(R.id.btnFacilityPayOnline) Button btnFacilityPayOnline;
    @BindView(R.id.llCost) LinearLayout costLayout;
    @BindView(R.id.llTax) LinearLayout taxLayout;
    @BindView(R.id.llTotalCost) LinearLayout totalCostLayout;

    private ProgressDialog progressDialog;

    /**
     * bookDate is shown as the selected date; bookDate2 replaces the time range when fac_book_type
     * is "3".
     */
    private String bookDate = "",bookDate2 = "";
    private String bookTimeFrom = "";
    private String bookTimeTo = "";
    private String facilityName = "";
    private long facilityId;
    /**
     * Boxed, but filled by Bundle.getFloat, which yields 0 for a missing key, so they hold a value
     * after onCreate.
     */
    private Float cost;
    private Float tax;
    private int book_hours = 0;
    private int book_mins = 0;
    private String book_time = "";
    private Boolean facilityAvailable = false;
    private String flag = "";
    private String flatId = "";
    private Boolean isCommunity = false;
    private String limit_time1 = "";
    private String limit_time2 = "";
    private String msg = "";
    private String slot = "";
    private String fac_book_type = "";
    /**
     * Appended after each time in the range; nothing in this class changes them from the empty
     * string.
     */
    private String zone1="",zone2="";

    public ConfirmBookFacilityFragment() {
    }

    public static ConfirmBookFacilityFragment newInstance(String param1, String param2) {
        ConfirmBookFacilityFragment fragment = new ConfirmBookFacilityFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments must not be null here, or the first getString throws. Missing keys give
        // null strings, 0 numbers and false booleans. fac_book_type must not be null, because
        // onCreateView calls equals on it.
        Bundle bundle = getArguments();

        facilityName = bundle.getString("facilityName");
        facilityId = bundle.getLong("facilityId");
        bookDate = bundle.getString("bookDate");
        bookDate2 = bundle.getString("bookDate2");
        bookTimeFrom = bundle.getString("bookTimeFrom");
        bookTimeTo = bundle.getString("bookTimeTo");
        book_hours = bundle.getInt("book_hours");
        book_mins = bundle.getInt("book_mins");
        book_time = bundle.getString("book_time");
        facilityAvailable = bundle.getBoolean("facilityAvailable");
        flag = bundle.getString("flag");
        flatId = bundle.getString("flatId");
        isCommunity = bundle.getBoolean("isCommunity");
        limit_time1 = bundle.getString("limit_time1");
        limit_time2 = bundle.getString("limit_time2");
        msg = bundle.getString("msg");
        slot = bundle.getString("slot");
        // A missing cost or tax reads as 0, which hides the matching money rows in onCreateView.
        cost = bundle.getFloat("cost");
        tax = bundle.getFloat("tax");
        fac_book_type = bundle.getString("fac_book_type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_confirm_book_facility, container, false);
        // Binding must come before any @BindView field is touched below.
        ButterKnife.bind(this, v);

        TextView tvFacilityNameBook = (TextView) v.findViewById(R.id.tvFacilityNameBook);
        TextView tvSelectedDate = (TextView) v.findViewById(R.id.tvSelectedDate);

        // Stays hidden until handleBookFacility shows it after a booking reply.
        llPayOnline.setVisibility(View.GONE);

        tvFacilityNameBook.setText(facilityName);
        tvSelectedDate.setText(bookDate);
        // With zone1 and zone2 empty, this reads as "from - to", for example "10:00 - 11:00".
        tvSelectedTime.setText(bookTimeFrom+zone1+" - "+bookTimeTo+zone2);

        // Type "3" treats the booking as a date span. The labels become From and To, and the time
        // line is overwritten with the end date.
        if(fac_book_type.equals("3")){
            tvStringDate.setText("From : ");
            tvStringTime.setText("To : ");
            tvSelectedTime.setText(bookDate2);
        }

        // Three layouts are possible. Cost 0 hides all money rows. Tax 0 shows only the total,
        // equal to the cost. Otherwise cost, tax and total all show; for example, cost 100 and tax
        // 18 pass "118.0" to currencyFormat for the total.
        if(cost == 0f){
            costLayout.setVisibility(View.GONE);
            taxLayout.setVisibility(View.GONE);
            totalCostLayout.setVisibility(View.GONE);
        } else {
            if (tax == 0f) {
                // Concatenating a Float with "" gives text such as "250.0", which currencyFormat
                // then formats.
                tvTotalCost.setText(Utilities.currencyFormat(cost + ""));
                costLayout.setVisibility(View.GONE);
                taxLayout.setVisibility(View.GONE);
            } else {
                tvCost.setText(Utilities.currencyFormat(cost + ""));
                tvTax.setText(Utilities.currencyFormat(tax + ""));
                tvTotalCost.setText(Utilities.currencyFormat((cost + tax) + ""));
            }
        }

        btnConfirmBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Non-cancelable dialog blocks further taps until the response or error handler
                // dismisses it.
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage("Booking ...");
                progressDialog.setCancelable(false);
                progressDialog.show();

                // JSONObject.put with a null value stores no mapping, so strings that were missing
                // from the arguments are left out of the request.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("case","bookFacility");
                    jsonObject.put("bookDate",bookDate);
                    jsonObject.put("bookDate2",bookDate2);
                    jsonObject.put("bookTimeFrom",bookTimeFrom);
                    jsonObject.put("bookTimeTo",bookTimeTo);
                    jsonObject.put("book_hours",book_hours);
                    jsonObject.put("book_mins",book_mins);
                    jsonObject.put("book_time",book_time);
                    jsonObject.put("comment",etNotes.getText().toString());
                    jsonObject.put("facilityAvailable",facilityAvailable);
                    jsonObject.put("facilityId",facilityId);
                    jsonObject.put("flag",flag);
                    jsonObject.put("flatId",flatId);
                    jsonObject.put("isCommunity",isCommunity);
                    jsonObject.put("limit_time1",limit_time1);
                    jsonObject.put("limit_time2",limit_time2);
                    jsonObject.put("msg",msg);
                    jsonObject.put("slot",slot);
                    jsonObject.put("fac_book_type",fac_book_type);

                } catch (Exception e) {
                    Timber.e(e);
                }

                HashMap<String,String> hashMap = new HashMap<>();
                // The whole booking travels as one form field named "info" holding the JSON text.
                hashMap.put("info",jsonObject.toString());
                // This fragment is the listener, and FACILITY_FUNCTION tags the reply so
                // responseReceived can route it.
                VolleyRequest volleyRequest = new VolleyRequest(hashMap, UrlHelper.getInstance().facility, getActivity(), FACILITY_FUNCTION, true, ConfirmBookFacilityFragment.this);

                // The event is recorded on every tap, before any reply arrives, whatever the
                // outcome.
                MixpanelHelper.getInstance().sendMixpanelAnalytics("FB Booking");
            }
        });


        // This hides the pay button when nothing is owed. After booking, handleBookFacility
        // decides its visibility again from the payment gateway setting alone.
        if(cost <= 0f){
            btnFacilityPayOnline.setVisibility(View.GONE);
        }
        // Before booking, this listener only shows a confirmation dialog. handleBookFacility
        // replaces it with one that opens the payment page.
        btnFacilityPayOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ADDADialog addaDialog = new ADDADialog(getActivity());
                addaDialog.setHeader("Payment Confirmation").setBodyText("Are you ready to Pay??").setPositive(R.string.ok).setNeutral(R.string.cancel).build().show();
            }
        });

        return v;
    }


    /**
     * Runs for any reply that parses as JSON under FACILITY_FUNCTION. A missing or malformed
     * "data" object only skips the visitor-button update; the screen still switches to its booked
     * state.
     */
    void handleBookFacility(JSONObject jsonObject){
        progressDialog.dismiss();
        try {
            JSONObject dataObj =  jsonObject.getJSONObject("data");
            // When the key is absent, the button keeps whatever visibility it already has.
            if(dataObj.has("should_hide_add_visitor_option")) {
                boolean shouldHideAddVisitor = dataObj.getBoolean("should_hide_add_visitor_option");
                addExpectedVisitorBtn.setVisibility(shouldHideAddVisitor ? View.GONE:View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Hiding the confirm button stops the same booking from being sent again from this screen.
        btnConfirmBook.setVisibility(View.GONE);
        llPayOnline.setVisibility(View.VISIBLE);

        if(PreferenceHelper.getInstance().isPaymentGatewayEnabled(getActivity())) {
            btnFacilityPayOnline.setVisibility(View.VISIBLE);
        } else {
            btnFacilityPayOnline.setVisibility(View.GONE);
        }

        // Replaces the pre-booking dialog listener, so taps now go straight to the payment page.
        btnFacilityPayOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PaymentActivity.openPaymentPage(v.getContext());
            }
        });
    }

    @OnClick(R.id.addExpectedVisitor)
    public void onAddExpectedClicked(View v){

        // The user counts as premium only when the stored value is 1; an unset value reads as -1
        // and counts as not premium.
        boolean isPremiumUser = PreferenceHelper.getInstance().getInt("is_gatekeeper_premium",-1) == 1;

        if(isPremiumUser) {
            ExpectedVisitor expectedVisitor = new ExpectedVisitor("","");
            expectedVisitor.setExpanded(true);
            String expectedDate = bookDate;
            try {
                // Converts a dd-MM-yyyy booking date to yyyy-MM-dd for the visitor entry. On
                // ParseException the unconverted string is kept.
                expectedDate = DateTimeUtil.getDateFromString(bookDate,"dd-MM-yyyy","yyyy-MM-dd");
            } catch (ParseException e) {
                // keep the booking date as it is
            }
            expectedVisitor.setExpectedDate(expectedDate);
            // Long.parseLong throws NumberFormatException if flatId is null or not numeric, and
            // nothing here catches it.
            Intent intent = ExpectedVisitorPresenter.newMultiVisitorIntent(getActivity(),expectedVisitor, Long.parseLong(flatId));
            startActivity(intent);
        } else {
            startActivity(new Intent(v.getContext(), FeatureNotAvailableActivity.class));
        }
    }

    public void onButtonPressed(Uri uri) {

    }

    @Override
    public void responseReceived(String response, int action) {
        try {

            // Text that is not valid JSON throws here and falls to the catch, which also covers
            // exceptions from handleBookFacility.
            JSONObject jsonObject =  new JSONObject(response);
            // Only the booking action is handled; other codes are ignored. Parse errors are
            // logged and the progress dialog is dismissed.
            switch (action){
                case FACILITY_FUNCTION :
                    handleBookFacility(jsonObject);
                    break;
            }
        } catch (Exception e) {
            Timber.e(e);
            if (progressDialog != null) progressDialog.dismiss();
        }
    }

    @Override
    public void errorReceived(VolleyError error, int action) {
        // Nothing in the view changes, so the confirm button stays visible and the user can retry.
        Timber.e(error);
        if (progressDialog != null) progressDialog.dismiss();
    }

    @Override
    public void activityPerformedAction(Message msg) {

    }
}
