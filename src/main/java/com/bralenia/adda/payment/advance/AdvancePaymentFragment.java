/*
 * Collects an advance payment amount and remarks for one of the user's flats and hands them to the
 * hosting activity through PaymentInterface. The flat list and a top message come from the
 * arguments, with the current flat as the fallback, so the spinner always has at least one entry.
 * Choosing a flat reports it to the host and fetches that flat's payment-gateway settings. Pay
 * stays disabled until that fetch succeeds. Whether payment options were parsed then decides
 * between the Stripe callback and the regular amount callback. The host activity must implement
 * PaymentInterface.
 */
package com.bralenia.adda.payment.advance;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnItemSelected;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.KeyboardUtils;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.listadapters.FlatListAdapter;
import com.bralenia.adda.mvpBaseElements.BaseFragment;
import com.bralenia.adda.payment.PaymentInterface;
import com.bralenia.adda.payment.methods.BankingOption;
import com.bralenia.adda.payment.methods.PaymentOption;
import com.bralenia.adda.pojo.FlatDetails;
import com.bralenia.adda.utils.JsonUtils;
import com.bralenia.adda.utils.ResponseParserUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class AdvancePaymentFragment extends BaseFragment {

    /**
     * Set in onAttach and cleared in onDetach; the cast there throws ClassCastException if the
     * host does not implement PaymentInterface.
     */
    private PaymentInterface mInterface;
    /**
     * amount and remarks are filled by isFormValid and read by onPayClicked right after.
     */
    private String amount;
    private String remarks;
    private static final String BUNDLE_FLAT_LIST = "flats";
    private static final String BUNDLE_MESSAGE = "message";

    private String message;
    private List<FlatDetails> flats = new ArrayList<>();

    @BindView(R.id.tvMsgTop)
    TextView tvMessage;

    @BindView(R.id.etAdvanceAmount)
    EditText etAmount;

    @BindView(R.id.etAdvanceRemarks)
    EditText etReamarks;

    @BindView(R.id.tvProceedPayment)
    Button textPay;

    @BindView(R.id.flatSpinnerOptions)
    Spinner spFlatOption;

    /**
     * Null or empty sends Pay down the Stripe path; each successful loadBills resets it and may
     * refill it.
     */
    private List<PaymentOption> paymentOptions = null;

    public static AdvancePaymentFragment newInstance(ArrayList<FlatDetails> flatDetails,
                                                     String message) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(BUNDLE_FLAT_LIST, flatDetails);
        bundle.putString(BUNDLE_MESSAGE, message);

        AdvancePaymentFragment paymentFragment = new AdvancePaymentFragment();
        paymentFragment.setArguments(bundle);
        return paymentFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments can hold a null list, so it is replaced by an empty one before the
        // current-flat fallback.
        if (getArguments() != null) {
            flats = getArguments().getParcelableArrayList(BUNDLE_FLAT_LIST);
            if (flats == null) {
                flats = new ArrayList<>();
            }
            message = getArguments().getString(BUNDLE_MESSAGE, "");
        }

        if (flats.isEmpty()) {
            flats.add(new FlatDetails(UserDataHelper.getCurrentFlatId(),
                    UserDataHelper.getCurrentFlatName()));
        }

        // onAttach runs before onCreate, so mInterface is already set; the first flat is reported
        // as the default before any spinner selection.
        long flatId = Long.parseLong(flats.get(0).flatId);
        mInterface.setPaymentFlat(flatId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_advance_payment, container, false);
    }

    @Override
    protected void onViewReady(View view) {
        // Pay starts disabled and is enabled only by a successful loadBills, which is started by
        // the spinner's selection callback.
        textPay.setEnabled(false);
        FlatListAdapter adapter = new FlatListAdapter(view.getContext(), flats);
        spFlatOption.setAdapter(adapter);
        tvMessage.setText(message);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mInterface = (PaymentInterface) context;
    }

    @Override
    public void onDetach() {
        mInterface = null;
        super.onDetach();
    }

    /**
     * Hides the keyboard, copies both fields into amount and remarks, then checks the amount. ""
     * fails the empty check, "abc" parses to nothing and is treated as 0, "-5" and "0" fail the
     * positive check, and "0.01" passes. Remarks may be empty.
     */
    private boolean isFormValid() {
        KeyboardUtils.hideSoftInput(getActivity());

        amount = etAmount.getText().toString();
        remarks = etReamarks.getText().toString();

        if (TextUtils.isEmpty(amount)) {
            etAmount.requestFocus();
            etAmount.setError("Please Enter Amount");
            return false;
        }

        // Rejects zero, negative and non-numeric amounts.
        float parsedAmount;
        try {
            parsedAmount = Float.parseFloat(amount);
        } catch (NumberFormatException e) {
            parsedAmount = 0;
        }
        if (parsedAmount <= 0) {
            etAmount.requestFocus();
            etAmount.setError("Please Enter a valid Amount");
            return false;
        }

        return true;
    }


    /**
     * Each selection reloads the gateway settings for that flat and reports it to the host; flatId
     * is stored as a string and parsed here.
     */
    @OnItemSelected(R.id.flatSpinnerOptions)
    public void onFlatSelected(int position) {
        long flatId = Long.parseLong(flats.get(position).flatId);
        loadBills(flatId);

        mInterface.setPaymentFlat(flatId);
    }

    @OnClick(R.id.tvProceedPayment)
    public void onPayClicked() {
        if (!isFormValid()) {
            return;
        }

        // isFormValid has already confirmed that amount parses as a positive number.
        double fAmount = Double.parseDouble(amount);
        if (paymentOptions == null || paymentOptions.isEmpty()) {
            mInterface.setStripePaymentAmount(fAmount, remarks);
        } else {
            mInterface.setPaymentAmount(fAmount, remarks);
        }
    }

    @OnEditorAction(R.id.etAdvanceRemarks)
    public boolean onKeyboardNextFromDescriptionField() {
        // The keyboard action on the remarks field submits the form only while Pay is enabled.
        if (textPay.isEnabled()) {
            this.onPayClicked();
        }
        // Returning true consumes the editor action, whether or not a payment was started.
        return true;
    }

    @OnClick(R.id.tvCancelPayment)
    public void onCancelClicked() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Posts flat_id with case "myflat.payonline" and handles the result on the main thread,
     * because both callbacks touch views. The subscription is handed to addDisposable.
     */
    private void loadBills(long flatId) {
        showLoading("Loading");

        JsonObject object = new JsonObject();
        object.addProperty("flat_id", flatId);
        object.addProperty("case", "myflat.payonline");
        addDisposable(ApartmentAddaApp
                .getInstance()
                .getNetworkComponent()
                .getPaymentService()
                .indexLoad(object.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    hideLoading();
                    Gson gson = new Gson();
                    // A response without "pg" leaves no payment options, so Pay takes the Stripe
                    // path.
                    paymentOptions = null;
                    if (result.has("pg")) {
                        parsePG(result, gson);
                    }
                    textPay.setEnabled(true);
                }, error -> {
                    hideLoading();
                    // A failed load keeps Pay disabled, so no payment can start without gateway
                    // settings.
                    textPay.setEnabled(false);
                }));
    }

    /**
     * Passes the pg object to the PayU handler, then reads provider2_enabled, defaulting to 0.
     * Value 4 parses payment_method_with_banks as full PaymentOption objects. Any other value
     * parses payment_methods as string pairs. If the chosen array is missing, paymentOptions stays
     * null, which leads to Stripe.
     */
    private void parsePG(JsonObject result, Gson gson) {
        JsonObject pg = result.getAsJsonObject("pg");
        ResponseParserUtil.INSTANCE.handlePayUdataResponse(pg);
        int method = JsonUtils.INSTANCE.getInt(pg, "provider2_enabled", 0);
        switch (method) {
            // Payment methods come with their bank lists
            case 4:
                JsonArray payment_method_bank = pg.getAsJsonArray("payment_method_with_banks");
                if (null != payment_method_bank) {
                    paymentOptions = gson.fromJson(payment_method_bank,
                            new TypeToken<List<PaymentOption>>() {
                            }.getType());
                    for (PaymentOption payOpt : paymentOptions) {
                        if (payOpt.subOptions != null && payOpt.subOptions.size() > 0) {
                            // Puts a prompt entry with null fields at index 0 of each non-empty
                            // bank list, so the first row shown asks the user to pick a bank.
                            payOpt.subOptions.add(0, new BankingOption(null,
                                    "--- Please Select Your Bank ---", null));
                        }
                    }
                }
                break;
            default:
                JsonArray payment_methods = pg.getAsJsonArray("payment_methods");
                if (null != payment_methods) {
                    paymentOptions = new ArrayList<>();
                    // Each entry is read as [value, label]. For [["cc","Card"],["x"]], one option
                    // ("cc","Card") is added and the one-element entry is skipped.
                    String[][] methods = gson.fromJson(payment_methods, String[][].class);
                    for (String s[] : methods) {
                        if (s.length > 1) {
                            paymentOptions.add(new PaymentOption(s[0], s[1]));
                        }
                    }
                }
        }
    }
}
