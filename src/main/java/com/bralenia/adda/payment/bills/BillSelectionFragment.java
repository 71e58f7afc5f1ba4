/*
 * Loads the dues and payment-gateway setup for one flat, lets the user pick bills and hands the
 * picked ones to the host activity. The request starts in onCreate, before any view exists, so its
 * outcome is kept in paymentList and the duesLoaded and duesFailed flags, and onViewReady draws
 * whichever state has been reached. Selection changes come from BillListAdapter through its
 * listener and call updateFooter, which slides a footer showing the count and sum of picked bills
 * in or out. Proceed calls one of two PaymentInterface methods, depending on whether any payment
 * options were parsed.
 */
package com.bralenia.adda.payment.bills;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.dialog.DialogUtils;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.mvpBaseElements.BaseFragment;
import com.bralenia.adda.payment.PaymentInterface;
import com.bralenia.adda.payment.methods.BankingOption;
import com.bralenia.adda.payment.methods.PaymentOption;
import com.bralenia.adda.utils.JsonUtils;
import com.bralenia.adda.utils.NumberUtils;
import com.bralenia.adda.utils.ResponseParserUtil;
import com.bralenia.adda.views.recyclerItemDecorations.DividerItemDecorator;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import top.defaults.drawabletoolbox.DrawableBuilder;

public class BillSelectionFragment extends BaseFragment {
    private static final String ARG_FLAT_ID = "flat_id";
    private static final String ARG_BILLNO = "bill_no";
    /**
     * Stays -1 when no arguments were supplied, and that value is then sent in the request.
     */
    private long currentFlatId = -1L;

    private PaymentInterface mInterface;
    /**
     * Stays null unless parsePG finds a payment-method array; onProceedClicked treats null and
     * empty the same way.
     */
    private List<PaymentOption> paymentOptions = null;

    @BindView(R.id.tvBillInfo)
    TextView tvBillInfo;
    @BindView(R.id.tvEmpty)
    TextView tvEmpty;
    @BindView(R.id.pbProgressBar)
    ContentLoadingProgressBar pbEmpty;
    @BindView(R.id.rvPaymentList)
    RecyclerView rvPaymentList;
    @BindView(R.id.footer_ll)
    LinearLayout footerLL;

    /**
     * This is the same list instance the adapter holds, and parseDues clears and refills it in
     * place, so the adapter sees the new bills without being replaced.
     */
    private ArrayList<BillDetails> paymentList;
    private BillListAdapter productListAdapter;
    private String billNo;
    /**
     * duesLoaded and duesFailed keep the request's outcome until onViewReady runs and reads them.
     */
    private boolean duesLoaded = false;
    private boolean duesFailed = false;
    private Disposable duesDisposable;

    public static BillSelectionFragment newInstance(long flatId, String billNo) {
        BillSelectionFragment fragment = new BillSelectionFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(ARG_FLAT_ID, flatId);
        bundle.putString(ARG_BILLNO, billNo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            billNo = arguments.getString(ARG_BILLNO);
            currentFlatId = arguments.getLong(ARG_FLAT_ID);
        }
        paymentList = new ArrayList<>();
        // getContext here is the attached activity, because onAttach runs before onCreate; the
        // adapter loads its typefaces and strings from it.
        productListAdapter = new BillListAdapter(getContext(), paymentList);
        productListAdapter.setItemListener(new BillListAdapter.ItemListener() {
            @Override
            public void onItemClick(BillDetails detail) {
                updateFooter();
            }
        });

        // The request body is JSON text, for example {"flat_id":42,"case":"myflat.payonline"}.
        JsonObject singleObject = new JsonObject();
        singleObject.addProperty("flat_id", currentFlatId);
        singleObject.addProperty("case", "myflat.payonline");

        // Results are delivered on the main thread because parseDues touches views and the
        // adapter; the Disposable lets onDestroy cancel a request that is still pending.
        duesDisposable = ApartmentAddaApp.getInstance().getNetworkComponent().getPaymentService()
                .indexLoad(singleObject.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object -> {
                    Gson gson = new Gson();
                    // Each section is parsed only when its key is present, so a response that
                    // lacks one still fills the other.
                    if (object.has("pg")) {
                        parsePG(object, gson);
                    }
                    if (object.has("duesOverview")) {
                        parseDues(object, gson);
                    }
                }, e -> {
                    // The flag is kept so that a failure arriving before the view exists is still
                    // shown when onViewReady runs.
                    duesFailed = true;
                    showLoadError();
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bill_selection, container, false);
    }

    @Override
    protected void onViewReady(@NonNull View view) {
        rvPaymentList.setLayoutManager(new LinearLayoutManager(view.getContext(), RecyclerView.VERTICAL, false));
        int color = ContextCompat.getColor(getContext(), R.color.general_background);
        Drawable mDivider = new DrawableBuilder().solidColor(color).height(2).build();
        final DividerItemDecorator dividerItemDecoration = new DividerItemDecorator(mDivider, RecyclerView.VERTICAL);
        rvPaymentList.addItemDecoration(dividerItemDecoration);
        rvPaymentList.setAdapter(productListAdapter);
        // When dues arrived before the view was created, the list and footer are filled at once;
        // otherwise the footer is pushed below its own height and hidden until a bill is chosen.
        if (!duesLoaded) {
            tvEmpty.setText(R.string.loading);
            if (duesFailed) {
                showLoadError();
            }
            tvBillInfo.setText("No Bills selected");
            // post waits until layout has measured the footer, so getMeasuredHeight is its real
            // height rather than 0; the null check covers the view being unbound before the post
            // runs.
            footerLL.post(() -> {
                if (footerLL == null) {
                    return;
                }
                ViewPropertyAnimator propertyAnimator = footerLL.animate();
                propertyAnimator.translationY(footerLL.getMeasuredHeight());
                footerLL.setVisibility(View.GONE);
            });
        } else {
            updateUI();
            updateFooter();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement PaymentInterface; any other host makes this cast throw
        // ClassCastException.
        mInterface = (PaymentInterface) context;
    }

    @Override
    public void onDestroy() {
        if (duesDisposable != null) {
            duesDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        mInterface = null;
        super.onDetach();
    }

    @OnClick(R.id.tvProceedPayment)
    public void onProceedClicked() {
        // Collects the bills whose isEnabled flag is set, in list order; the result is empty if
        // Proceed is pressed with nothing picked.
        ArrayList<BillDetails> selectedItems = new ArrayList<>();
        for (BillDetails details : paymentList) {
            if (details.isEnabled) {
                selectedItems.add(details);
            }
        }
        FirebaseAnalyticsHelper.getInstance().sendAnalytics("proceed_after_invoice_selection_clicked");

        // With no parsed payment options the Stripe method is called; otherwise the general bill
        // method gets the same selection.
        if (paymentOptions == null || paymentOptions.isEmpty()) {
            mInterface.setStripePaymentBills(selectedItems);
        } else {
            mInterface.setPaymentBills(selectedItems);
        }
    }

    private void parsePG(@NonNull JsonObject response, Gson gson) {
        JsonObject pgObject = response.getAsJsonObject("pg");
        ResponseParserUtil.INSTANCE.handlePayUdataResponse(pgObject);
        // A missing provider2_enabled reads as 0 and falls to the else branch.
        int pg2enabled = JsonUtils.INSTANCE.getInt(pgObject, "provider2_enabled", 0);
        if (pg2enabled == 4) {
            JsonArray jsonArray = pgObject.getAsJsonArray("payment_method_with_banks");
            if (jsonArray != null) {
                // The array is read directly as PaymentOption objects. Each option with a
                // non-empty sub-option list gets a placeholder entry, with null values, inserted
                // at index 0 ahead of the real banks.
                paymentOptions = gson.fromJson(jsonArray, new TypeToken<List<PaymentOption>>()
                {}.getType());
                for (PaymentOption option : paymentOptions) {
                    if (option.subOptions != null && option.subOptions.size() > 0) {
                        option.subOptions.add(0, new BankingOption(null, "--- Please Select Your Bank ---", null));
                    }
                }
            }
        } else {
            JsonArray jsonArray = pgObject.getAsJsonArray("payment_methods");
            if (jsonArray != null) {
                paymentOptions = new ArrayList<>();
                // Here each method is an array of strings: a pair such as [a, b] becomes
                // PaymentOption(a, b), entries with fewer than two strings are skipped, and
                // anything past the second string is ignored.
                String[][] paymentOptionsArray = gson.fromJson(jsonArray, String[][].class);
                for (String[] paymentOption : paymentOptionsArray) {
                    if (paymentOption.length > 1) {
                        PaymentOption option = new PaymentOption(paymentOption[0], paymentOption[1]);
                        paymentOptions.add(option);
                    }
                }
            }
        }
    }

    private void parseDues(@NonNull JsonObject response, Gson gson) {
        paymentList.clear();
        JsonArray billArray = response.getAsJsonArray("duesOverview");
        for (int i = 0, billArraySize = billArray.size(); i < billArraySize; i++) {
            BillDetails billDetail = gson.fromJson(billArray.get(i), BillDetails.class);
            // When a bill number came in the arguments, only the bill whose billno matches is
            // preselected and all others are deselected; without one, isEnabled keeps whatever
            // Gson set.
            if (billNo != null) {
                billDetail.isEnabled = billDetail.billno.equals(billNo);
            }
            paymentList.add(billDetail);
        }
        // Set before updateUI so that onViewReady, if it runs later, draws the list instead of the
        // loading state.
        duesLoaded = true;
        updateUI();
    }

    private void showLoadError() {
        // tvEmpty is null while no view is bound; the error is then shown by onViewReady through
        // duesFailed.
        if (tvEmpty == null) {
            return;
        }
        tvEmpty.setText("Could not load dues");
        tvEmpty.setVisibility(View.VISIBLE);
        pbEmpty.setVisibility(View.GONE);
    }

    private void updateUI() {
        // Guards against a response that lands after the fragment has left its activity or while
        // its view is not bound.
        if (!isAdded() || isRemoving() || tvEmpty == null) {
            return;
        }

        tvEmpty.setText("No Dues");
        tvEmpty.setVisibility(paymentList.isEmpty() ? View.VISIBLE : View.INVISIBLE);
        pbEmpty.setVisibility(View.GONE);
        // Only a stored pg_enabled of 1 shows the list; any other value shows a dialog whose OK
        // button finishes the activity.
        if (PreferenceHelper.getInstance().getInt("pg_enabled") == 1) {
            productListAdapter.notifyDataSetChanged();
        } else {
            DialogUtils.showOkDialog(getActivity(), getString(R.string.noPgdesc),
                    (dialog, which) -> getActivity().finish());
        }
    }

    private void updateFooter() {
        int count = 0;
        // Double sum of string amounts; a remaining amount that is not a number throws here.
        double amount = 0;
        for (BillDetails details : paymentList) {
            if (details.isEnabled) {
                count++;
                amount += Double.parseDouble(details.remainingAmount);
            }
        }
        // With no picked bills, the footer slides down by its own height and is hidden when the
        // slide ends; otherwise it slides back to 0 and is made visible as the slide starts.
        if (count == 0) {
            ViewPropertyAnimator propertyAnimator = footerLL.animate();
            propertyAnimator.translationY(footerLL.getHeight());
            propertyAnimator.setListener(new MyAnimatorListenerAdapter(footerLL, false));
        } else {
            ViewPropertyAnimator propertyAnimator = footerLL.animate();
            propertyAnimator.translationY(0);

            final int finalCount = count;
            // The plural string gets the count twice, once to choose the plural form and once as
            // an argument, plus the sum formatted as currency; for example, bills of 150.5 and
            // 49.5 give count 2 and amount 200.0.
            final String text = getResources()
                    .getQuantityString(R.plurals.bill_total_with_count, finalCount,
                            finalCount, NumberUtils.formatCurrencyValue(amount));

            tvBillInfo.setText(text);
            // setListener replaces any earlier listener on the animator, so only the latest
            // direction's visibility change runs.
            propertyAnimator.setListener(new MyAnimatorListenerAdapter(footerLL, true));
        }
    }

    /**
     * Ties the footer's visibility to the slide: VISIBLE at the start of a slide in and GONE at
     * the end of a slide out, so the view is never gone while it moves into place.
     */
    private static class MyAnimatorListenerAdapter extends AnimatorListenerAdapter {
        private final View mView;
        private boolean mVisible;

        MyAnimatorListenerAdapter(View view, boolean visible) {
            this.mView = view;
            this.mVisible = visible;
        }

        @Override
        public void onAnimationStart(Animator animator) {
            if (mVisible) {
                mView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            if (!mVisible) {
                mView.setVisibility(View.GONE);
            }
        }
    }
}
