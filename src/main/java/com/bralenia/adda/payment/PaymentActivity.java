/*
 * Hosts the payment flow for a flat and picks the first screen from the payment type in the
 * launching intent: bill selection for dues, an advance form, or a prepaid-meter top-up. The
 * PaymentInterface callbacks move the flow on, from selected bills to an amount, then a banking
 * option, then a summary, and finally initPayment. initPayment posts the flat, amount, option and
 * bill numbers to the payment service. It then hands the server's reply to a gateway activity
 * chosen from a preference. The mFlatId, mSelectedBills and paymentType fields carry state between
 * these steps, and a successful gateway result closes the activity.
 */
package com.bralenia.adda.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.ActionBar;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.LabelsHelper;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.UtilityFunctions.dialog.DialogUtils;
import com.bralenia.adda.data.myUnit.MeterDetails;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.mvpBaseElements.BaseActivity;
import com.bralenia.adda.payment.advance.AdvancePaymentFragment;
import com.bralenia.adda.payment.advance.PrepaidMeterPaymentFragment;
import com.bralenia.adda.payment.bills.BillDetails;
import com.bralenia.adda.payment.bills.BillSelectionFragment;
import com.bralenia.adda.payment.methods.BankingOption;
import com.bralenia.adda.payment.methods.PaymentMethodFragment;
import com.bralenia.adda.payment.pay.GenericPaymentActivity;
import com.bralenia.adda.payment.pay.HDFCPGActivity;
import com.bralenia.adda.payment.pay.PayFortActivity;
import com.bralenia.adda.payment.pay.PayuPGActivity;
import com.bralenia.adda.payment.summary.PaymentSummaryFragment;
import com.bralenia.adda.pojo.FlatDetails;
import com.bralenia.adda.pojo.updatePermission.userdata.UserFlat;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PaymentActivity extends BaseActivity implements PaymentInterface {

    private static final String EXTRA_FLAT_ID = "flat_id";
    private static final String EXTRA_PAYMENT_TYPE = "payment_type";
    private static final String EXTRA_ADVANCE_FLATS = "advance_flats";
    private static final String EXTRA_ADVANCE_MESSAGE = "advance_message";
    private static final String EXTRA_METER_DETAILS = "meter_details";

    /**
     * Request code for the gateway activity started in handleResponseJson; onActivityResult
     * matches on it.
     */
    private final int ACTION_PAYMENT = 1002;
    /**
     * Bills chosen on the selection screen; this stays null on paths that never set bills, and
     * initPayment treats that as an empty list.
     */
    private ArrayList<BillDetails> mSelectedBills;
    private long mFlatId;
    private ArrayList<FlatDetails> advanceFlats;
    private MeterDetails meterDetails;
    private String dueMessage;
    private PaymentType paymentType;

    public static void openPaymentPage(Context context) {
        // Every entry point first checks the gateway preference, and shows a dialog instead of
        // opening the page when it is off.
        if (isPaymentGatewayEnabled()) {
            Intent intent = new Intent(context, PaymentActivity.class);
            context.startActivity(intent);
        } else {
            DialogUtils.showOkDialog(context, context.getString(R.string.noPgdesc));
        }
    }

    public static void openPaymentPage(Context context, long flatId) {
        if (isPaymentGatewayEnabled()) {
            Intent intent = new Intent(context, PaymentActivity.class);
            // Passing -1 makes the ternary a null Long, stored as a null extra, so setUp's
            // getLongExtra falls back to the current flat id; any other value is read back as
            // given.
            intent.putExtra(EXTRA_FLAT_ID, flatId == -1 ? null : flatId);
            context.startActivity(intent);
        } else {
            DialogUtils.showOkDialog(context, context.getString(R.string.noPgdesc));
        }
    }

    /**
     * Works like openPaymentPage but returns the intent; when the gateway is off it shows the
     * dialog and returns null, so callers must check.
     */
    public static Intent paymentIntent(Context context, long flatId) {

        if (isPaymentGatewayEnabled()) {
            Intent intent = new Intent(context, PaymentActivity.class);
            intent.putExtra(EXTRA_FLAT_ID, flatId == -1 ? null : flatId);
            return intent;
        } else {
            DialogUtils.showOkDialog(context, context.getString(R.string.noPgdesc));
            return null;
        }
    }

    /**
     * Advance payments carry a list of flats and a message but no flat id.
     */
    public static void openAdvancePaymentPage(Context context, ArrayList<FlatDetails> flats, String dueMessage) {
        if (isPaymentGatewayEnabled()) {
            Intent intent = new Intent(context, PaymentActivity.class);
            intent.putExtra(EXTRA_PAYMENT_TYPE, PaymentType.ADVANCE);
            intent.putParcelableArrayListExtra(EXTRA_ADVANCE_FLATS, flats);
            intent.putExtra(EXTRA_ADVANCE_MESSAGE, dueMessage);
            context.startActivity(intent);
        } else {
            DialogUtils.showOkDialog(context, context.getString(R.string.noPgdesc));
        }
    }

    public static void openAdvancePaymentPage(Context context, long flatId, MeterDetails meterDetails) {
        if (isPaymentGatewayEnabled()) {
            Intent intent = new Intent(context, PaymentActivity.class);
            intent.putExtra(EXTRA_FLAT_ID, flatId == -1 ? null : flatId);
            intent.putExtra(EXTRA_PAYMENT_TYPE, PaymentType.PREPAID_METER);
            intent.putExtra(EXTRA_METER_DETAILS, meterDetails);
            context.startActivity(intent);
        } else {
            DialogUtils.showOkDialog(context, context.getString(R.string.noPgdesc));
        }
    }

    private static boolean isPaymentGatewayEnabled() {
        // Only the stored value 1 enables payment; any other value counts as disabled.
        return PreferenceHelper.getInstance().getInt("pg_enabled") == 1;
    }

    @Override
    protected void setUp(Bundle savedInstanceState) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        Intent intent = getIntent();
        // Parsed before the intent is examined, so a current flat id that is not a number throws
        // here on every path.
        long currentFlatId = Long.parseLong(UserDataHelper.getCurrentFlatId());
        if (intent != null) {
            paymentType = (PaymentType) intent.getSerializableExtra(EXTRA_PAYMENT_TYPE);
            if (paymentType == null) paymentType = PaymentType.DUES;
            // The advance branch reads no flat id, so mFlatId keeps its default of 0 when the
            // title is built below.
            if (paymentType == PaymentType.ADVANCE) {
                advanceFlats = intent.getParcelableArrayListExtra(EXTRA_ADVANCE_FLATS);
                dueMessage = intent.getStringExtra(EXTRA_ADVANCE_MESSAGE);
            } else if (paymentType == PaymentType.PREPAID_METER) {
                mFlatId = intent.getLongExtra(EXTRA_FLAT_ID, currentFlatId);
                meterDetails = intent.getParcelableExtra(EXTRA_METER_DETAILS);
            } else {
                mFlatId = intent.getLongExtra(EXTRA_FLAT_ID, currentFlatId);
            }
        } else {
            // Without an intent, paymentType is never assigned, so none of the fragment branches
            // below matches.
            mFlatId = currentFlatId;
        }
        // Falls back to the plain title when no user flat matches; for example, flat 42 named
        // A-101 gives the unit label, then A-101, then Payment.
        final String flatName = getFlatName(mFlatId);
        if (flatName != null) {
            setTitle(String.format("%s %s Payment", LabelsHelper.getUnitLabel(), flatName));
        } else {
            setTitle("Payment");
        }

        if (paymentType == PaymentType.DUES) {
            BillSelectionFragment fragment = BillSelectionFragment.newInstance(mFlatId, null);
            loadFragment(fragment, R.id.content, false, false, fragment.getTag());
        } else if (paymentType == PaymentType.ADVANCE) {
            AdvancePaymentFragment fragment = AdvancePaymentFragment.newInstance(advanceFlats, dueMessage);
            loadFragment(fragment, R.id.content, false, false, fragment.getTag());
        } else if (paymentType == PaymentType.PREPAID_METER) {
            PrepaidMeterPaymentFragment fragment =
                    PrepaidMeterPaymentFragment.newInstance(mFlatId, meterDetails);
            loadFragment(fragment, R.id.content, false, false, fragment.getTag());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the activity started with ACTION_PAYMENT ends the flow; a
        // cancel or failure leaves this activity open.
        if (resultCode == Activity.RESULT_OK && requestCode == ACTION_PAYMENT) {
            finish();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_empty;
    }

    @Override
    public PaymentType getPaymentType() {
        return paymentType;
    }

    @Override
    public void setPaymentFlat(long mFlatId) {
        this.mFlatId = mFlatId;
    }

    /**
     * Totals the remaining amounts of the chosen bills and moves on to method selection with an
     * empty description.
     */
    @Override
    public void setPaymentBills(ArrayList<BillDetails> billDetails) {
        mSelectedBills = billDetails;
        setPaymentAmount(getPayable(mSelectedBills), "");
    }

    /**
     * Stripe path: it computes the same total but skips method selection and goes straight to the
     * summary with a fixed banking option.
     */
    @Override
    public void setStripePaymentBills(ArrayList<BillDetails> billDetails) {
        mSelectedBills = billDetails;
        setStripePaymentAmount(getPayable(billDetails), "");
    }

    @Override
    public void setPaymentAmount(double amount, String description) {
        PaymentMethodFragment paymentMethodFragment = PaymentMethodFragment.newInstance(amount, description);
        loadFragment(paymentMethodFragment, R.id.content, true, true, paymentMethodFragment.getTag());
    }

    @Override
    public void setStripePaymentAmount(double amount, String description) {
        setPaymentMethod(new BankingOption("Strip", "Strip"), amount, description);
    }

    @Override
    public void setPaymentMethod(BankingOption option, double amount, String description) {
        // The summary takes the flat id as it stands now, so setPaymentFlat must run before this
        // if the flat has changed.
        PaymentSummaryFragment paymentSummaryFragment = PaymentSummaryFragment.newInstance(mFlatId, amount, description, option);
        loadFragment(paymentSummaryFragment, R.id.content, true, true, paymentSummaryFragment.getTag());
    }

    @Override
    public void initPayment(double amount, BankingOption option, String description) {

        // Returns before showing the loader or building the request when offline, so no request is
        // sent.
        if (!Utilities.isNetworkAvailable(this)) {
            DialogUtils.showNetworkNotAvailableDialog(this);
            return;
        }

        JsonObject initJson = new JsonObject();
        JsonArray arr = new JsonArray();

        // Flat, type and amount go into one JSON object, bill numbers go into a separate array,
        // and both are sent as strings.
        initJson.addProperty("flat_id", mFlatId);
        initJson.addProperty("type", option.type);
        initJson.addProperty("amount", amount);
        initJson.addProperty("description", description == null ? "" : description);
        if (!TextUtils.isEmpty(option.code)) {
            initJson.addProperty("bank_code", option.code);
        }
        // Paths that reach payment without choosing bills, such as a direct setPaymentAmount, send
        // an empty array.
        if (mSelectedBills == null) {
            mSelectedBills = new ArrayList<>();
        }
        for (int i = 0; i < mSelectedBills.size(); i++) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("bill_no", mSelectedBills.get(i).billno);
            arr.add(jsonObject);
        }

        showLoading("Initializing your payment");

        // Results are delivered on the main thread, both the success and error paths hide the
        // loader, and the subscription is handed to addDisposable.
        addDisposable(ApartmentAddaApp.getInstance().getNetworkComponent().getPaymentService().
                initPayment(initJson.toString(), arr.toString()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(jsonObject -> {
                    hideLoading();
                    handleResponseJson(jsonObject);
                }, throwable -> {
                    hideLoading();
                    showErrorMessage(throwable);
                }));
    }

    /**
     * Chosen by the launching intent; setUp treats a missing value as DUES.
     */
    public enum PaymentType {
        DUES,
        ADVANCE,
        PREPAID_METER
    }

    private void handleResponseJson(JsonObject response) {

        // The preference picks the gateway: "1" or a non-numeric value opens PayuPGActivity, "2"
        // HDFCPGActivity, "3" PayFortActivity, and any other number, such as "0",
        // GenericPaymentActivity.
        int openPgNumber = 1;
        try {
            String stringOfOpenPgNumber = PreferenceHelper.getInstance().getString("provider2_enabled", "1");
            openPgNumber = Integer.parseInt(stringOfOpenPgNumber);
        } catch (NumberFormatException e) {
            openPgNumber = 1;
        }
        Intent intent;
        switch (openPgNumber) {
            case 1:
                intent = new Intent(this, PayuPGActivity.class);
                break;
            case 2:
                intent = new Intent(this, HDFCPGActivity.class);
                break;
            case 3:
                intent = new Intent(this, PayFortActivity.class);
                break;
            default:
                intent = new Intent(this, GenericPaymentActivity.class);
                break;
        }
        // The server's reply is passed on unchanged as a JSON string.
        intent.putExtra("payment_Details", response.toString());
        startActivityForResult(intent, ACTION_PAYMENT);
    }

    /**
     * Linear search of the user's flats, comparing ids as strings; returns the first match's name,
     * or null.
     */
    private String getFlatName(long flatId) {
        String flatId_str = String.valueOf(flatId);
        List<UserFlat> userFlats = Utilities.fetchUserFlats();
        String toReturn = null;
        for (UserFlat f : userFlats) {
            if (flatId_str.equals(f.getId())) {
                toReturn = f.getName();
                break;
            }
        }
        return toReturn;
    }

    private double getPayable(List<BillDetails> billDetails) {
        BigDecimal payable = BigDecimal.ZERO;
        // Each remainingAmount must parse as a number or this throws; the sum is exact to the paise.
        for (int i = 0; i < billDetails.size(); i++) payable = payable.add(new BigDecimal(billDetails.get(i).remainingAmount));
        // The exact sum is rounded to a double only here, once; for example, 100.10 plus 0.20
        // gives exactly 100.30 before conversion.
        return payable.doubleValue();
    }
}
