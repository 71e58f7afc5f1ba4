/*
 * Shows the full account statement of the flat selected in a MyUnitViewModel shared across the
 * host activity. onViewReady wires a recycler view with an empty view, then three observers
 * cooperate. A flat-id change clears the list, shows the progress bar and asks the view model for
 * that flat's statement. The arriving statement list hides the progress bar and fills the adapter,
 * while the can-show-due flag picks the empty-state text; tapping a row opens its invoice or
 * receipt screen.
 */
package com.bralenia.adda.myUnit.landing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bralenia.adda.CustomWidgets.ApartmentADDARecyclerView;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.LabelsHelper;
import com.bralenia.adda.UtilityFunctions.ViewUtils;
import com.bralenia.adda.listadapters.MyFlatFullAccountListAdapter;
import com.bralenia.adda.mvpBaseElements.BaseFragment;
import com.bralenia.adda.payment.ShowInvoiceReceiptActivity;
import com.bralenia.adda.ui.myUnit.MyUnitViewModel;
import com.bralenia.adda.views.recyclerItemDecorations.StartOffsetItemDecoration;

public class MyFlatDataFullFragment extends BaseFragment {
    private MyFlatFullAccountListAdapter productListAdapter;
    private MyUnitViewModel viewModel;
    private TextView tvEmptyList;
    private ProgressBar pbEmptyList;

    public MyFlatDataFullFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate rather than with the view, so the same adapter is reattached
        // whenever the view is recreated.
        productListAdapter = new MyFlatFullAccountListAdapter(getLayoutInflater());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_flat_data_full, container, false);
    }

    @Override
    protected void onViewReady(View view) {
        // Scoped to the activity, so every fragment of that activity asking for MyUnitViewModel
        // gets this same instance and its flat selection.
        viewModel = new ViewModelProvider(getBaseActivity()).get(MyUnitViewModel.class);

        ApartmentADDARecyclerView rvProducts = view.findViewById(R.id.products_list);
        rvProducts.setAdapter(productListAdapter);
        rvProducts.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvProducts.addItemDecoration(new StartOffsetItemDecoration((int) ViewUtils.convertDpToPixel(view.getContext(), 8f)));
        rvProducts.setDivider(8f);
        LinearLayout llEmptyList = view.findViewById(R.id.stub_empty_list);
        rvProducts.setEmptyView(llEmptyList);
        pbEmptyList = view.findViewById(R.id.progress_bar);
        tvEmptyList = view.findViewById(R.id.empty_list_tv);
        tvEmptyList.setText("Loading");
        productListAdapter.setListener(fullStatement -> {
            String feesID = fullStatement.getFees_id();
            // getbillInvoiceType must hold a decimal integer, since Integer.parseInt throws
            // NumberFormatException on anything else; "2" gives 2.
            int billInvoiceType = Integer.parseInt(fullStatement.getbillInvoiceType());
            ShowInvoiceReceiptActivity.start(view.getContext(), billInvoiceType, feesID);
        });

        viewModel.getCanShowDue().observe(getViewLifecycleOwner(), canShow -> {
            if (canShow) {
                tvEmptyList.setText("No details");
            } else {
                String text = getString(R.string.trackingtobeconfigured, LabelsHelper.getMaintenanceLabel());
                tvEmptyList.setText(text);
            }
        });

        viewModel.getFlatId().observe(getViewLifecycleOwner(), flatId -> {
            tvEmptyList.setText("Loading");
            pbEmptyList.setVisibility(View.VISIBLE);
            // Clearing the old flat's rows keeps them from showing under the new flat while its
            // statement loads.
            productListAdapter.submitList(null);
            viewModel.invokeFullStatement(flatId);
        });

        viewModel.getFullStatementList().observe(getViewLifecycleOwner(), fullStatements -> {
            // A null list is skipped, so the progress bar and Loading text stay until a real list
            // arrives.
            if (fullStatements == null) {
                return;
            }
            // Boolean.FALSE.equals treats a null flag like true here, so an unset flag shows No
            // details rather than the tracking message.
            if (Boolean.FALSE.equals(viewModel.getCanShowDue().getValue())) {
                tvEmptyList.setText(getString(R.string.trackingtobeconfigured, LabelsHelper.getMaintenanceLabel()));
            } else {
                tvEmptyList.setText("No details");
            }
            pbEmptyList.setVisibility(View.GONE);
            productListAdapter.submitList(fullStatements);
        });

    }
}
