/*
 * Lets the user edit their name, phone number with country code, and email, with the fields
 * pre-filled from the arguments that newInstance stores. onViewReady fills the fields and wires
 * the update button, which checks the inputs in a fixed order and stops at the first failure. When
 * every check passes, the values go straight to targetFragment through onActivityResult with
 * request code 102, and the fragment is then closed with onBackPressed.
 */
package com.bralenia.adda.buzzar.addaservices

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import com.hbb20.CountryCodePicker
import com.bralenia.adda.R
import com.bralenia.adda.UtilityFunctions.Utilities
import com.bralenia.adda.UtilityFunctions.ViewUtils
import com.bralenia.adda.mvpBaseElements.BaseFragment

class PersonalDetailUpdateFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_detail_update, container, false)

    }

    override fun onViewReady(view: View) {
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        toolbar.setTitle("Personal Details")
        // These literal keys equal the ARG_ constants used by newInstance; renaming one side only
        // leaves the field blank, since a missing key gives null.
        val email = arguments?.getString("email")
        val phone = arguments?.getString("phone")
        val isd = arguments?.getString("isd")
        val name = arguments?.getString("name")
        requireView().findViewById<EditText>(R.id.et_detail_email).setText(email)
        requireView().findViewById<EditText>(R.id.et_detail_name).setText(name)
        requireView().findViewById<EditText>(R.id.et_detail_phoneNo).setText(phone)
        // The ISD must be a numeric string such as "44"; toInt() throws NumberFormatException on
        // anything else, and a null ISD leaves the picker at its default.
        if (isd != null) {
            requireView().findViewById<CountryCodePicker>(R.id.et_phone_isd).setCountryForPhoneCode(isd.toInt())
        }
        requireView().findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            activity?.onBackPressed()
        }

        requireView().findViewById<Button>(R.id.bt_detail_update)
            .setOnClickListener {
                // The checks run in this order: name, phone empty, phone length, email empty,
                // email format. Each failure shows its message and returns before any result is
                // sent.
                if (Utilities.isEditTextEmpty(
                        requireView().findViewById<EditText>(R.id.et_detail_name),
                        "Please enter name"
                    )
                ) {
                    return@setOnClickListener
                }
                // The empty case is tested first so that an empty field gets "Please enter mobile
                // number" instead of the length message.
                if (requireView().findViewById<EditText>(R.id.et_detail_phoneNo).text.toString().length == 0) {
                    requireView().findViewById<EditText>(R.id.et_detail_phoneNo).error = "Please enter mobile number"
                    return@setOnClickListener
                }
                // This counts characters, not digits: lengths 5 to 15 pass, so "1234" fails and
                // "12345" passes.
                if (requireView().findViewById<EditText>(R.id.et_detail_phoneNo).text.length < 5
                    || requireView().findViewById<EditText>(R.id.et_detail_phoneNo).text.length > 15
                ) {
                    requireView().findViewById<EditText>(R.id.et_detail_phoneNo).error = "Enter a Valid Mobile Number"
                    return@setOnClickListener
                }


                if (Utilities.isEditTextEmpty(
                        requireView().findViewById<EditText>(R.id.et_detail_email),
                        "Please enter Email ID"
                    )
                ) {
                    return@setOnClickListener
                }
                if (!Patterns.EMAIL_ADDRESS.matcher(
                        requireView().findViewById<EditText>(R.id.et_detail_email).text.toString()
                    )
                        .matches()
                ) {
                    requireView().findViewById<EditText>(R.id.et_detail_email).error = "Invalid Email Address"
                    return@setOnClickListener
                }
                val mIntent: Intent = Intent()
                mIntent.putExtra(ARG_NAME, requireView().findViewById<EditText>(R.id.et_detail_name).text.toString())
                mIntent.putExtra(ARG_EMAIL, requireView().findViewById<EditText>(R.id.et_detail_email).text.toString())
                mIntent.putExtra(
                    ARG_PHONE,
                    requireView().findViewById<EditText>(R.id.et_detail_phoneNo).text.toString()
                )
                mIntent.putExtra(ARG_ISD, requireView().findViewById<CountryCodePicker>(R.id.et_phone_isd).selectedCountryCode)
                // The result is delivered by calling targetFragment directly. If no target is set,
                // nothing receives the values, but the fragment still closes.
                targetFragment?.onActivityResult(102, RESULT_OK, mIntent)
                ViewUtils.hideKeyboard(it)
                activity?.onBackPressed()
            }


    }

    companion object {
        const val ARG_NAME = "name"
        const val ARG_EMAIL = "email"
        const val ARG_PHONE = "phone"
        const val ARG_ISD = "isd"
        @JvmStatic
        fun newInstance(name: String, phoneNo: String, isd: String, email: String): PersonalDetailUpdateFragment {
            val mFragment: PersonalDetailUpdateFragment = PersonalDetailUpdateFragment()
            val mArguments: Bundle = Bundle()
            with(mArguments)
            {
                putString(ARG_NAME, name)
                putString(ARG_EMAIL, email)
                putString(ARG_PHONE, phoneNo)
                putString(ARG_ISD, isd)
            }
            mFragment.arguments = mArguments
            return mFragment
        }

    }
}
