/*
 * Shows the payment methods the server offers for a chosen amount and reports the user's pick to
 * the host activity. onCreate reads amount and remarks from the arguments, starts the request and
 * builds the adapter. The response fills the shared paymentOptions list that the adapter reads and
 * sets the summary values. Choosing an option with sub-options opens a bank picker dialog;
 * otherwise, or after a bank is picked, the choice goes to the PaymentInterface captured in
 * onAttach.
 */
package com.bralenia.adda.payment.methods;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.R;
import com.bralenia.adda.mvpBaseElements.BaseFragment;
import com.bralenia.adda.payment.PaymentInterface;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class PaymentMethodFragment extends BaseFragment {

    private static final String ARG_AMOUNT = "selected_amount";
    private static final String ARG_REMARKS = "remark_text";


    private List<PaymentOption> paymentOptions = new ArrayList<>();
    private PaymentMethodsAdapter mAdapter;
    private double amount;
    private String remarks;
    private PaymentInterface mInterface;
    private Disposable paymentMethodsDisposable;

    private boolean showConvenience;

    private String displayMessage;

    public PaymentMethodFragment() {
        // Required empty public constructor
    }

    /**
     * Amount and remarks travel in the arguments Bundle so they are restored when the system
     * recreates the fragment through the empty constructor.
     */
    public static PaymentMethodFragment newInstance(double amount, String remarks) {
        PaymentMethodFragment fragment = new PaymentMethodFragment();
        Bundle args = new Bundle();
        args.putDouble(ARG_AMOUNT, amount);
        args.putString(ARG_REMARKS, remarks);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Without arguments no request is made and mAdapter stays null.
        if (bundle == null)
            return;

        amount = bundle.getDouble(ARG_AMOUNT);
        remarks = bundle.getString(ARG_REMARKS);
        // The response is delivered through a main-thread post, so the callback runs after this
        // method has assigned mAdapter below.
        getPaymentMethods(amount);
        mAdapter = new PaymentMethodsAdapter(paymentOptions);
        // An option with a non-empty subOptions list needs a second choice. Otherwise a
        // BankingOption is built from its name and type, leaving code and desc null.
        mAdapter.setListener(option -> {
            if (option.subOptions != null && !option.subOptions.isEmpty()) {
                showOptions(option.subOptions);
            }
            else {
                mInterface.setPaymentMethod(new BankingOption(option.optionName, option.category), amount, remarks);
            }
        });
        mAdapter.setConvenienceClickableSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                AlertDialog alertDialog = new AlertDialog.Builder(view.getContext(), R.style.AlertDialogLightTheme)
                        .setTitle("Why should there be a Convenience charge?")
                        .setMessage("A convenience fee is charged by Payment Gateway providers for providing the maintenance fee collection platform. This is similar to payment gateway charge you pay while booking travel or movie tickets online.")
                        .setPositiveButton("OK", (dialogInterface, i) -> dialogInterface.dismiss())
                        .create();
                alertDialog.show();
                // The button color is set after show, because the dialog creates its buttons only
                // then.
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(view.getContext(), R.color.colorPrimary));

            }
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment_method, container, false);

        return view;
    }

    @Override
    protected void onViewReady(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.lvpaymentmethods);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(mAdapter);

        // Reapplies the stored summary values because the response may have arrived before the
        // view existed. Before any response, showConvenience is false and displayMessage is null.
        showConvenienceView(amount, showConvenience, displayMessage);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement PaymentInterface.
        mInterface = (PaymentInterface) context;
    }

    @Override
    public void onDetach() {
        mInterface = null;
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        // Disposing stops a pending response from updating this fragment after it is destroyed.
        if (paymentMethodsDisposable != null) {
            paymentMethodsDisposable.dispose();
        }
        super.onDestroy();
    }


    private void showOptions(List<BankingOption> items) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        // Each row reads "name - desc" and is added in the same order as items, so the clicked
        // index i maps straight back to items.get(i). The -1 below starts the list with no row
        // checked.
        for (BankingOption option : items) {
            arrayAdapter.add(option.name + " - " + option.desc);
        }

        builderSingle.setSingleChoiceItems(arrayAdapter, -1, (dialogInterface, i) -> {
            BankingOption option = items.get(i);
            mInterface.setPaymentMethod(option, amount, remarks);
            dialogInterface.dismiss();
        });

        builderSingle.show();
    }

    private void getPaymentMethods(double amount) {
        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("case", "myflat.payonline_screen2_v2");
        jsonObject.addProperty("selected_amount", amount);

        paymentMethodsDisposable = ApartmentAddaApp.getInstance().getNetworkComponent().getPaymentService()
                .indexLoad(jsonObject.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((JsonObject object) -> {
                    Timber.d("%s", object);

                    displayMessage = object.get("display_message").getAsString();
                    // A value of 1 hides the convenience notice; any other number, such as 0,
                    // shows it.
                    showConvenience = object.get("do_not_show_convenience").getAsInt() != 1;

                    showConvenienceView(amount, showConvenience, displayMessage);

                    Gson gson = new Gson();
                    JsonArray array = object.getAsJsonArray("payment_methods");
                    // The list is cleared and refilled in place because the adapter holds this
                    // same list object.
                    paymentOptions.clear();
                    for (JsonElement element : array) {
                        PaymentOption paymentOption = gson.fromJson(element, PaymentOption.class);
                        paymentOptions.add(paymentOption);
                    }
                    mAdapter.notifyDataSetChanged();
                }, this::showErrorMessage);
    }

    private void showConvenienceView(double amount, boolean showConvenience, String displayMessage) {
        // Skips the update once the fragment is detached or being removed. When the view comes up,
        // onViewReady applies the stored values again.
        if (isAdded() && !isRemoving()) {
            mAdapter.setAmount(amount, showConvenience, displayMessage);
        }
    }
}
