/*
 * Lets a resident top up a prepaid meter: it reads a flat id and meter details from its arguments,
 * shows the meter balance and an optional reading, and starts a request for the flat's
 * online-payment settings when it is created. The "pg" block of that response is parsed into
 * paymentOptions. When the user pays, that list decides whether the checked amount goes to the
 * host activity's Stripe path or to its general payment path. The host must implement
 * PaymentInterface, which is held from onAttach to onDetach, and the pending request is disposed
 * in onDestroy.
 */
package com.bralenia.adda.payment.advance

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import butterknife.OnClick

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.bralenia.adda.ApartmentAddaApp
import com.bralenia.adda.R
import com.bralenia.adda.data.myUnit.MeterDetails
import com.bralenia.adda.helpers.UserDataHelper
import com.bralenia.adda.mvpBaseElements.BaseFragment
import com.bralenia.adda.payment.PaymentInterface
import com.bralenia.adda.payment.methods.BankingOption
import com.bralenia.adda.payment.methods.PaymentOption
import com.bralenia.adda.utils.JsonUtils
import com.bralenia.adda.utils.NumberUtils
import com.bralenia.adda.utils.ResponseParserUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class PrepaidMeterPaymentFragment : BaseFragment() {

    private var mInterface: PaymentInterface? = null
    private var meterDetails: MeterDetails? = null
    private var paymentOptions = mutableListOf<PaymentOption>()
    private var billsDisposable: Disposable? = null

    companion object {
        private const val ARG_FLAT_ID = "flat_id"
        private const val ARG_METER_DETAILS = "meter_details"
        @JvmStatic
        fun newInstance(flatId: Long, meterDetails: MeterDetails) =
                PrepaidMeterPaymentFragment().apply {
                    arguments = Bundle().apply {
                        putLong(ARG_FLAT_ID, flatId)
                        putParcelable(ARG_METER_DETAILS, meterDetails)
                    }
                }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle.getLong gives 0 rather than null for a missing key, so the UserDataHelper
        // fallback is used only when there are no arguments at all. If that value does not parse
        // either, the method returns before meterDetails is read and before any options are
        // loaded.
        val flatId: Long = arguments?.getLong(ARG_FLAT_ID)
                ?: UserDataHelper.currentFlatId.toLongOrNull()
                ?: return
        meterDetails = arguments?.getParcelable(ARG_METER_DETAILS)
        loadBills(flatId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_prepaid_meter_payment, container, false)
    }

    override fun onViewReady(view: View) {
        // With null meterDetails neither text view is touched, so both keep their layout defaults.
        meterDetails?.let {
            requireView().findViewById<TextView>(R.id.tv_meter_balance).text =
                    "Available Balance ${NumberUtils.formatCurrencyValue(it.prepaidMeterBalance.toDouble(), false)}"
            // Comparing to true treats a null flag the same as false, so the reading is hidden.
            if (it.showPrepaidMeterReading == true) {
                requireView().findViewById<TextView>(R.id.tv_meter_reading).apply {
                    visibility = View.VISIBLE
                    text = it.prepaidMeterDisplayReading
                }
            } else {
                requireView().findViewById<TextView>(R.id.tv_meter_reading).visibility = View.GONE
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the host context does not implement PaymentInterface.
        mInterface = context as PaymentInterface
    }

    override fun onDestroy() {
        // Disposing here stops a late response from touching a destroyed fragment.
        billsDisposable?.dispose()
        billsDisposable = null
        super.onDestroy()
    }

    override fun onDetach() {
        mInterface = null
        super.onDetach()
    }


    @OnClick(R.id.btn_pay)
    fun onPayClicked() {
        hideKeyboard()
        val rechargeAmount = requireView().findViewById<EditText>(R.id.et_recharge_amount).text.toString()
        val amount = NumberUtils.extractNumber(rechargeAmount)
        // A null from extractNumber is handled as a blank field.
        if (amount == null) {
            requireView().findViewById<EditText>(R.id.et_recharge_amount).requestFocus()
            requireView().findViewById<EditText>(R.id.et_recharge_amount).error = "Please Enter Amount"
        } else {
            // Zero and negative amounts are rejected, for example "0" shows the valid-amount
            // error.
            if (amount <= 0) {
                requireView().findViewById<EditText>(R.id.et_recharge_amount).requestFocus()
                requireView().findViewById<EditText>(R.id.et_recharge_amount).error = "Please Enter a valid Amount"
            } else {
                // Without loaded gateway options the payment goes through Stripe
                if (paymentOptions.isEmpty()) {
                    // The list is also empty when the response had no "pg" block or no usable
                    // method array.
                    mInterface?.setStripePaymentAmount(amount, "")
                } else {
                    mInterface?.setPaymentAmount(amount, "")
                }
            }

        }

    }

    private fun loadBills(flatId: Long) {
        showLoading("Loading")
        // The request body is, for example, {"flat_id":42,"case":"myflat.payonline"}.
        val json = JsonObject()
        json.addProperty("flat_id", flatId)
        json.addProperty("case", "myflat.payonline")
        val networkComponent = ApartmentAddaApp.getInstance().networkComponent
        billsDisposable = networkComponent.paymentService.indexLoad(json.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { obj ->
                            hideLoading()
                            if (obj.has("pg")) {
                                parsePG(obj)
                            }
                            // On success the pay button is enabled even without a "pg" block;
                            // view? skips the update once the view is gone.
                            view?.findViewById<Button>(R.id.btn_pay)?.apply {
                                isEnabled = true
                            }
                        }, {
                    hideLoading()
                    // On failure paying is blocked by disabling the button.
                    view?.findViewById<Button>(R.id.btn_pay)?.apply {
                        isEnabled = false
                    }
                }
                )
    }

    private fun parsePG(obj: JsonObject) {
        val gson = JsonUtils.gsonAdapter
        val json = obj.getAsJsonObject("pg")
        ResponseParserUtil.handlePayUdataResponse(json)
        // A missing provider2_enabled key reads as 0 and takes the else branch; only 4 selects the
        // nested methods-with-banks format.
        if (JsonUtils.getInt(json, "provider2_enabled", 0) == 4) {
            val methodsWithBanks = json.getAsJsonArray("payment_method_with_banks")
            if (methodsWithBanks != null) {
                // Clearing first keeps a repeated load from duplicating entries.
                paymentOptions.clear()
                val type = object : TypeToken<List<PaymentOption>>() {}.type
                val options = gson.fromJson<List<PaymentOption>>(methodsWithBanks, type)
                if (options != null) {
                    paymentOptions.addAll(options)
                }
                for (option in paymentOptions) {
                    if (option.subOptions != null && option.subOptions.size > 0) {
                        // The placeholder is inserted at index 0 only into sub-option lists that
                        // already hold entries, so it is shown first.
                        option.subOptions.add(0, BankingOption(
                                null, "--- Please Select Your Bank ---", null))
                    }
                }
            }
        } else {
            val methods = json.getAsJsonArray("payment_methods")

            if (methods != null) {
                // This branch swaps in a new list rather than clearing the old one.
                paymentOptions = ArrayList()

                val methodArray = gson.fromJson(methods, Array<Array<String>>::class.java)

                for (e in methodArray) {
                    // Entries with fewer than two strings are skipped, and any strings after the
                    // second are ignored.
                    if (e.size > 1) {
                        paymentOptions.add(PaymentOption(e[0], e[1]))
                    }
                }
            }
        }


    }
}
