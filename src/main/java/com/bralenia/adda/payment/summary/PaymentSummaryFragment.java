/*
 * Shows a payment summary before the payment starts: the amount, a convenience charge, the payment
 * option, the service tax and the total. `newInstance` packs the flat id, amount, remarks and a
 * `BankingOption` into the arguments bundle, and `onCreate` reads them back and at once posts them
 * to the payment service's `calculateTDR`. The response handler runs on the main thread and fills
 * the text views, which `onViewReady` had blanked. The pay button hands the original amount, the
 * option and the remarks to the host through `PaymentInterface`. That interface is the host
 * activity, cast in `onAttach` and cleared in `onDetach`. The cancel button finishes the host
 * activity.
 */
package com.bralenia.adda.payment.summary;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.mvpBaseElements.BaseFragment;
import com.bralenia.adda.payment.PaymentActivity;
import com.bralenia.adda.payment.PaymentInterface;
import com.bralenia.adda.payment.methods.BankingOption;
import com.bralenia.adda.utils.JsonUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class PaymentSummaryFragment extends BaseFragment {

    /**
     * Bundle keys that `newInstance` writes and `onCreate` reads. Renaming a key on only one side
     * makes the reader fall back to its default value.
     */
    private static final String ARG_AMOUNT = "amount";
    private static final String ARG_METHOD = "method";
    private static final String ARG_FLAT_ID = "flat_id";
    private static final String ARG_REMARKS = "remarks";

    @BindView(R.id.tvAmountToPay) TextView tvAmountToPay;
    @BindView(R.id.tvConvenienceCharge) TextView tvConvenienceCharge;
    @BindView(R.id.tvPaymentType) TextView tvPaymentType;
    @BindView(R.id.tvAmountTotalPayable) TextView tvAmountTotalPayable;
    @BindView(R.id.tvServiceTax) TextView tvServiceTax;
    @BindView(R.id.rlServiceTax) RelativeLayout rlServiceTax;

    /**
     * Stays 0.0 if the fragment has no arguments bundle. It is the base amount: the convenience
     * charge and the tax are added only for display.
     */
    private double payableAmount = 0.0;
    private String advancePayRemarks;
    private BankingOption paymentOption;

    /**
     * Set in `onAttach` and nulled in `onDetach`, so it is only usable while the fragment is
     * attached.
     */
    private PaymentInterface mInterface;

    /**
     * Android recreates fragments through this empty public constructor and then restores the
     * arguments bundle, so state must travel in the arguments.
     */
    public PaymentSummaryFragment() {

    }

    /**
     * Use this instead of the constructor, so the values survive when the system recreates the
     * fragment.
     */
    public static PaymentSummaryFragment newInstance(long flatId, double amount, String remarks, BankingOption method) {
        PaymentSummaryFragment fragment = new PaymentSummaryFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_FLAT_ID, flatId);
        args.putDouble(ARG_AMOUNT, amount);
        args.putString(ARG_REMARKS, remarks);
        args.putParcelable(ARG_METHOD, method);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing flat id becomes -1, and that value is sent to the service as is.
            long flatId = getArguments().getLong(ARG_FLAT_ID, -1);
            payableAmount = getArguments().getDouble(ARG_AMOUNT);
            advancePayRemarks = getArguments().getString(ARG_REMARKS);
            paymentOption = getArguments().getParcelable(ARG_METHOD);
            // The charge request starts in `onCreate`, so it is sent again whenever the fragment
            // is recreated.
            getPaymentDetails(payableAmount, paymentOption.type, flatId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_payment_pay, container, false);
    }

    @Override
    protected void onViewReady(View view) {
        // Clears the fields until the charge response arrives. On an error response they stay
        // empty.
        tvAmountToPay.setText("");
        tvConvenienceCharge.setText("");
        tvPaymentType.setText("");
        tvServiceTax.setText("");
        tvAmountTotalPayable.setText("");
    }

    @OnClick(R.id.tvPayPayment)
    void onPayClick() {
        // Picks the analytics event: `DUES` sends "pay_on_summary_clicked", and any other type
        // sends "advance_payment_done".
        PaymentActivity.PaymentType type = mInterface.getPaymentType();
        FirebaseAnalyticsHelper.getInstance().sendAnalytics(type == PaymentActivity.PaymentType.DUES
                ? "pay_on_summary_clicked" : "advance_payment_done");
        // Passes the base amount without the charge or tax, not the total shown on screen.
        mInterface.initPayment(payableAmount, paymentOption, advancePayRemarks);
    }

    @OnClick(R.id.tvCanPayment) void onCancelClick() {
        // Closes the whole host activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement `PaymentInterface`, or this cast throws
        // `ClassCastException`.
        mInterface = (PaymentInterface) context;
    }

    @Override
    public void onDetach() {
        // Cleared before `super.onDetach()`, so later clicks cannot reach a detached activity
        // through a stale reference.
        mInterface = null;
        super.onDetach();
    }

    private void getPaymentDetails(double amount, String type, long flatId) {
        // Both the success handler and the error handler call `hideLoading`, but only after their
        // attachment check passes.
        showLoading("Loading");
        // The request body carries three keys, `flat_id`, `amount` and `type`, and is sent as a
        // JSON string.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("flat_id", flatId);
        jsonObject.addProperty("amount", amount);
        jsonObject.addProperty("type", type);
        // `observeOn(AndroidSchedulers.mainThread())` makes both handlers run on the UI thread,
        // where the views may be touched.
        ApartmentAddaApp.getInstance().getNetworkComponent()
                .getPaymentService()
                .calculateTDR(jsonObject.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (!isAdded() || isRemoving()) {
                        //fragment not attached to an activity.
                        return;
                    }
                    hideLoading();
                    // Both values arrive as strings; a missing or non-numeric value makes
                    // Double.valueOf throw inside the success handler.
                    double txnAmount = Double.valueOf(JsonUtils.INSTANCE.getString(response, "total_transaction_amount"));
                    double sTax = Double.valueOf(JsonUtils.INSTANCE.getString(response, "service_tax"));

                    // `payableAmount + ""` turns the double into text such as "1000.0" before
                    // `Utilities.currencyFormat` receives it.
                    tvAmountToPay.setText(Utilities.currencyFormat(payableAmount + ""));
                    tvConvenienceCharge.setText(Utilities.currencyFormat(txnAmount + ""));
                    tvPaymentType.setText(paymentOption.name);
                    // The service tax row is shown only when the tax is above zero. A value of 0
                    // or less hides it.
                    rlServiceTax.setVisibility((sTax > 0) ? View.VISIBLE : View.GONE);
                    tvServiceTax.setText(Utilities.currencyFormat(sTax + ""));
                    // Example: amount 1000, charge 20, tax 3.6 gives a total of 1023.6, shown with
                    // double rounding.
                    double totalPayableAmount = payableAmount + txnAmount + sTax;
                    tvAmountTotalPayable.setText(Utilities.currencyFormat(totalPayableAmount + ""));
                }, error -> {
                    // On failure the spinner is hidden and the amount fields stay blank.
                    if (!isAdded() || isRemoving()) {
                        //fragment not attached to an activity.
                        return;
                    }
                    hideLoading();
                });
    }
}
