/*
 * Shows a prepaid meter card that follows the activity-scoped MyUnitViewModel. The meterDetails
 * observer redraws the card on each update: it shows or hides the reading, formats the balance,
 * picks the card background from the balance's sign and sets the statement link text. The two
 * click handlers don't keep any values from the observer. They read the view model's current
 * values at click time. The link opens the statement URL in WebViewActivity, and recharge opens
 * the advance payment page with the flat id and meter details.
 */
package com.bralenia.adda.myUnit.landing

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer

import com.bralenia.adda.R
import com.bralenia.adda.apartmentaddaactivity.WebViewActivity
import com.bralenia.adda.data.myUnit.MeterDetails
import com.bralenia.adda.mvpBaseElements.BaseFragment
import com.bralenia.adda.payment.PaymentActivity
import com.bralenia.adda.ui.myUnit.MyUnitViewModel
import com.bralenia.adda.utils.NumberUtils

class PrepaidMeterReadingFragment : BaseFragment() {
    /**
     * Being activity-scoped, this instance is shared with other fragments of the host activity, so
     * meterDetails and flatId set there appear here.
     */
    private val viewModel: MyUnitViewModel by activityViewModels()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_prepaid_meter_reading, container, false)
    }

    override fun onViewReady(view: View) {
        viewModel.meterDetails.observe(viewLifecycleOwner, Observer<MeterDetails> {
            if(it != null) {
                // Any value other than true hides the reading with GONE, so it takes no space in
                // the card.
                if (it.showPrepaidMeterReading == true) {
                    view.findViewById<TextView>(R.id.tv_meter_reading).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.tv_meter_reading).text =
                        it.prepaidMeterDisplayReading
                } else {
                    view.findViewById<TextView>(R.id.tv_meter_reading).visibility = View.GONE
                }
                val prepaidMeterBalance = it.prepaidMeterBalance
                view.findViewById<TextView>(R.id.tv_meter_balance).text =
                    NumberUtils.formatCurrencyValue(prepaidMeterBalance.toDouble())
                // Zero is not positive, so a balance of exactly 0 gets the red card, the same as a
                // negative one.
                if (prepaidMeterBalance > 0) {
                    view.findViewById<ConstraintLayout>(R.id.cl_meter_card)
                        .setBackgroundResource(R.drawable.bg_prepaid_meter_card_blue)
                } else {
                    view.findViewById<ConstraintLayout>(R.id.cl_meter_card)
                        .setBackgroundResource(R.drawable.bg_prepaid_meter_card_red)
                }
                view.findViewById<TextView>(R.id.link_tv).text = it.accountStatementLinkText
            }
        })
        view.findViewById<TextView>(R.id.link_tv).setOnClickListener {
            // Nothing opens when details or the URL haven't arrived yet.
            val uri = viewModel.meterDetails.value?.accountStatementLinkUrl?.let { url ->
                Uri.parse(url)
            } ?: return@setOnClickListener
            WebViewActivity.start(it.context, uri, false, true)
        }
        view.findViewById<Button>(R.id.btn_recharge).setOnClickListener {
            val flatId = viewModel.flatId.value
            val meterDetails = viewModel.meterDetails.value
            // The click does nothing until both values have been loaded.
            if(flatId != null && meterDetails != null) {
                // A flat id that doesn't parse as a Long, e.g. "A-12", is passed as -1L instead of
                // stopping the payment page.
                PaymentActivity.openAdvancePaymentPage(context, flatId.toLongOrNull() ?: -1L, meterDetails)
            }
        }
    }
}
