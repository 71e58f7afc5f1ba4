/*
 * Shows the dues of the flat selected in a MyUnitViewModel shared with the host activity. One
 * observer on the dues data chooses between two adapters and sets the Pay Dues and Already Paid
 * button visibility from its flags. It uses expanded per-due rows when that list is present and
 * collapsed per-flat rows otherwise. A second observer swaps the dues card for an empty-state
 * message, and the buttons open payment or I-have-paid screens for the current flat, dropping to
 * their no-flat variants when the flat id cannot be parsed.
 */
package com.bralenia.adda.myUnit.landing.dues;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.binaryfork.spanny.Spanny;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.LabelsHelper;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.mvpBaseElements.BaseFragment;
import com.bralenia.adda.payment.PaymentActivity;
import com.bralenia.adda.payment.alreadyPaid.IhavePaidActivity;
import com.bralenia.adda.pojo.FlatDetails;
import com.bralenia.adda.ui.myUnit.MyUnitViewModel;
import com.bralenia.adda.views.recyclerItemDecorations.SpaceDecoration;

import java.util.ArrayList;
import java.util.List;

public class MyUnitDuesOverviewFragment extends BaseFragment {
    /**
     * Argument keys under which newInstance packs its parameters.
     */
    private static final String BUNDLE_DUES_DATA = "dues_data";
    private static final String BUNDLE_FLAT_DATA = "flat_data";
    private static final String BUNDLE_ACC_STATEMENT = "acc_statement";
    private static final String BUNDLE_COMMON_PAY = "common_pay";
    private static final String BUNDLE_SHOULD_EXPAND_DUES = "should_expand_dues";
    @BindView(R.id.dues_options)
    RecyclerView duesList;
    @BindView(R.id.bAlreadyPaid)
    Button bAlreadyPaid;
    @BindView(R.id.bPayDues)
    Button bPayDues;
    @BindView(R.id.card_view_dues)
    CardView duesCard;
    @BindView(R.id.bottom_help_text)
    TextView helpTextView;
    @BindView(R.id.tvMultiColorMsg)
    TextView tvMessage;
    private MyUnitViewModel viewModel;

    /**
     * Packs the flat, its dues, the statement URL and the two flags into the argument Bundle.
     */
    public static MyUnitDuesOverviewFragment newInstance(FlatDetails flatDetails, ArrayList<MyUnitDuesData> duesData, String accStatement, boolean commonPay, boolean shouldExpandDues) {
        Bundle arguments = new Bundle();
        arguments.putParcelable(BUNDLE_FLAT_DATA, flatDetails);
        arguments.putParcelableArrayList(BUNDLE_DUES_DATA, duesData);
        arguments.putString(BUNDLE_ACC_STATEMENT, accStatement);
        arguments.putBoolean(BUNDLE_COMMON_PAY, commonPay);
        arguments.putBoolean(BUNDLE_SHOULD_EXPAND_DUES, shouldExpandDues);
        MyUnitDuesOverviewFragment myUnitDuesOverviewFragment = new MyUnitDuesOverviewFragment();
        myUnitDuesOverviewFragment.setArguments(arguments);
        return myUnitDuesOverviewFragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_unit_dues_overview, container, false);
    }

    @Override
    protected void onViewReady(View view) {
        // Activity scope means this fragment sees the same dues, flat id and flags that other
        // fragments of the activity use.
        viewModel = new ViewModelProvider(getBaseActivity()).get(MyUnitViewModel.class);

        duesList.setLayoutManager(new LinearLayoutManager(view.getContext()));
        int color = ContextCompat.getColor(view.getContext(), R.color.white);
        duesList.addItemDecoration(new SpaceDecoration(view.getContext(), color, 8f));
        MyUnitDuesAdapter duesAdapter = new MyUnitDuesAdapter();
        DuesAdapter expandedAdapter = new DuesAdapter();

        viewModel.getDuesData().observe(getViewLifecycleOwner(), duesData -> {
            // The expanded list wins when both lists are present; the collapsed adapter is used
            // only when getMyUnitDues is null. If neither list is set, the adapter and rows stay
            // as they were and only the buttons update.
            if (duesData.getMyUnitDues() != null) {
                // The adapter is set only on a switch, since resetting it on every emission would
                // discard and rebuild all row views.
                if (duesList.getAdapter() != expandedAdapter) {
                    duesList.setAdapter(expandedAdapter);
                }
                expandedAdapter.submitList(duesData.getMyUnitDues());
            } else if (duesData.getMyUnitDuesData() != null) {
                if (duesList.getAdapter() != duesAdapter) {
                    duesList.setAdapter(duesAdapter);
                }
                duesAdapter.setDuesList(duesData);
            }
            // Already Paid shows whenever showCommonPay is true, while Pay Dues needs both
            // showPayNow and showCommonPay. With showCommonPay true and showPayNow false only
            // Already Paid shows; with showCommonPay false both are hidden.
            bAlreadyPaid.setVisibility(duesData.getShowCommonPay() ? View.VISIBLE : View.GONE);
            bPayDues.setVisibility(!duesData.getShowPayNow() || !duesData.getShowCommonPay() ? View.GONE : View.VISIBLE);
        });
        viewModel.isDuesEmpty().observe(getViewLifecycleOwner(), isEmpty -> {
            // The message text is filled only for the empty case; otherwise the message is just
            // hidden.
            if (isEmpty) {
                showEmptyDues();
            }
            duesCard.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
            tvMessage.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        });
    }

    private void showEmptyDues() {
        // The flag is unboxed, so the can-show-due value must be set before isDuesEmpty reports
        // true, or this throws a NullPointerException.
        Boolean canShowDue = viewModel.getCanShowDue().getValue();
        // True shows bold NO DUES with an icon above it; false shows the tracking message built
        // from the maintenance label and clears the icon.
        if (canShowDue) {
            tvMessage.setText(new Spanny("NO DUES", new StyleSpan(Typeface.BOLD)));
            tvMessage.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_no_dues, 0, 0);
            tvMessage.setTextColor(Color.parseColor("#c6cdde"));
        } else {
            String message = getString(R.string.trackingtobeconfigured, LabelsHelper.getMaintenanceLabel());
            tvMessage.setText(message);
            tvMessage.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvMessage.setTextColor(getContext().getResources().getColor(R.color.grey_dark_text));
        }
    }

    @OnClick(R.id.bPayDues)
    void onPayNowClicked() {
        String currentFlatId = viewModel.getCurrentFlatId();
        try {
            // A numeric id such as "42" opens payment for flat 42; a null or non-numeric id makes
            // parseLong throw and opens the general payment page instead.
            long flat_id = Long.parseLong(currentFlatId);
            PaymentActivity.openPaymentPage(getActivity(), flat_id);
        } catch (NumberFormatException nfe) {
            PaymentActivity.openPaymentPage(getActivity());
        }
        // The analytics event is sent on both paths.
        FirebaseAnalyticsHelper.getInstance().sendAnalytics("mydues_paynow_clicked");
    }

    @OnClick(R.id.bAlreadyPaid)
    void onAlreadyPaidClicked() {
        List<FlatDetails> mFlatDetails = viewModel.getFlatDetailsList();
        // An empty flat list or an unparseable id both fall back to the screen without a flat;
        // otherwise the id and the flat list are passed on.
        if (!mFlatDetails.isEmpty()) {
            try {
                long flat_id = Long.parseLong(viewModel.getCurrentFlatId());
                IhavePaidActivity.openPaymentPage(getActivity(), flat_id, ((ArrayList) mFlatDetails));
            } catch (NumberFormatException nfe) {
                IhavePaidActivity.openPaymentPage(getActivity());
            }
        } else {
            IhavePaidActivity.openPaymentPage(getActivity());
        }
    }

    /**
     * Opens the view model's account-statement URL in a Custom Tab with the app's toolbar color
     * and a back icon, falling back to a plain view intent.
     */
    private void openAccStatement(Context context) {
        Uri accountStatement = viewModel.getAccountStatementUrl();
        Intent openAccountStatement = new Intent(Intent.ACTION_VIEW, accountStatement);
        try {
            CustomTabsIntent intent = new CustomTabsIntent.Builder()
                    .setToolbarColor(ContextCompat.getColor(context, R.color.blue_adda_color))
                    .setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_back))
                    .setShowTitle(true)
                    .build();
            intent.launchUrl(context, accountStatement);
        } catch (Exception e) {
            // Custom Tabs unavailable; fall back to any app that can view the URL.
            if (getActivity() != null && openAccountStatement.resolveActivity(context.getPackageManager()) != null) {
                startActivity(openAccountStatement);
            }
        }
    }
}
