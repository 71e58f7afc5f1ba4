/*
 * Shows a list of bills taken from the activity-scoped MyUnitViewModel. The "type_of_display"
 * argument chooses between advance payments (type 2) and refundable deposits. onViewReady observes
 * the chosen bill list, canShowDue and canShowAdvancePayment, sets up the ListView with
 * MyFlatOverviewListAdapter, and wires the advance-payment button. Tapping a row opens
 * ShowInvoiceReceiptActivity for that row's fees_id, passing the same type.
 */
package com.bralenia.adda.myUnit.landing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar

import androidx.fragment.app.activityViewModels

import butterknife.OnItemClick

import com.bralenia.adda.CustomWidgets.ApartmentAddaTextView
import com.bralenia.adda.R
import com.bralenia.adda.UtilityFunctions.LabelsHelper
import com.bralenia.adda.listadapters.MyFlatOverviewListAdapter
import com.bralenia.adda.mvpBaseElements.BaseFragment
import com.bralenia.adda.payment.PaymentActivity
import com.bralenia.adda.payment.ShowInvoiceReceiptActivity
import com.bralenia.adda.pojo.FlatDetails
import com.bralenia.adda.ui.myUnit.MyUnitViewModel

class MyFlatBillListFragment : BaseFragment() {

    private var overviewProductListAdapter: MyFlatOverviewListAdapter? = null

    /**
     * Scoped to the host activity, so other fragments in that activity get the same
     * MyUnitViewModel instance.
     */
    private val viewModel: MyUnitViewModel by activityViewModels()

    // 2 shows advance payments, anything else refundable deposits
    private var mType: Int = 2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If arguments are missing, mType stays at 2, so a fragment created without newInstance
        // shows advance payments.
        mType = arguments?.getInt("type_of_display") ?: 2

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_my_flat_bill_list, container, false)
    }

    /**
     * The bill LiveData is chosen once from mType, and each emission replaces the adapter's whole
     * list.
     */
    override fun onViewReady(view: View) {

        (if (mType == 2) viewModel.advancePayments else viewModel.refundableDeposits)
            .observe(viewLifecycleOwner) {bills ->
                overviewProductListAdapter?.submitList(bills)
            }

        // True selects the type-specific empty text ("no advance" or "no dues"). False shows the
        // tracking-not-configured text, formatted with the maintenance label.
        viewModel.canShowDue.observe(viewLifecycleOwner) { canShowDue ->
            if (canShowDue) {
                if (mType == 2) {
                    requireView().findViewById<ApartmentAddaTextView>(R.id.tvEmptyList).setText(R.string.noAdvance)
                } else {
                    requireView().findViewById<ApartmentAddaTextView>(R.id.tvEmptyList).setText(R.string.noDues)
                }
            } else {
                val text = getString(R.string.trackingtobeconfigured, LabelsHelper.maintenanceLabel)
                requireView().findViewById<ApartmentAddaTextView>(R.id.tvEmptyList).text = text
            }
        }

        val observer = viewModel.canShowAdvancePayment
        // A null value counts as false, which hides the button.
        observer.observe(viewLifecycleOwner) { canShowAdvance ->
            requireView().findViewById<Button>(R.id.advancePayButton).visibility =
                if(canShowAdvance == true)
                    View.VISIBLE
                else
                    View.GONE
        }

        requireView().findViewById<Button>(R.id.advancePayButton)
                .setOnClickListener {
                    val flats = viewModel.getAdvancePaymentFlats() as ArrayList<FlatDetails>
                    val message = viewModel.getAdvanceDueMessage()
                    // Passes the view model's advance-payment flats and due message straight to
                    // the payment page.
                    PaymentActivity.openAdvancePaymentPage(context, flats, message)
                }

        overviewProductListAdapter = MyFlatOverviewListAdapter(view.context)
        // Makes the list fill its parent with zero margins.
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        params.setMargins(0, 0, 0, 0)
        requireView().findViewById<ListView>(R.id.lsGeneralListView).layoutParams = params
        // The ListView shows tvEmptyList whenever the adapter has no rows.
        requireView().findViewById<ListView>(R.id.lsGeneralListView).emptyView = view.findViewById(R.id.tvEmptyList)
        requireView().findViewById<ListView>(R.id.lsGeneralListView).adapter = overviewProductListAdapter

        // The progress bar is hidden as soon as setup finishes, whether or not any bills have
        // arrived yet.
        requireView().findViewById<ProgressBar>(R.id.pbEmptyList).visibility = View.GONE
    }

    /**
     * ButterKnife item-click binding for the list. position indexes the adapter, and a null item
     * opens nothing.
     */
    @OnItemClick(R.id.lsGeneralListView)
    fun openBillReceipt(position: Int) {
        overviewProductListAdapter?.getItem(position)?.let { overview ->
            ShowInvoiceReceiptActivity.start(context, mType, overview.fees_id)
        }
    }

    companion object {

        /**
         * Stores type under "type_of_display", which onCreate reads back into mType.
         */
        fun newInstance(type: Int): MyFlatBillListFragment {
            val args = Bundle()
            args.putInt("type_of_display", type)
            val fragment = MyFlatBillListFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
