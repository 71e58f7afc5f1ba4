/*
 * Lets the user choose which of name, email and phone are masked on their profile, and deactivate
 * their account. The three flags arrive as intent extras from start and are mirrored in switches
 * and fields. All three are sent to ProfileSettingsViewModel.changePrivacy on every toggle, and
 * handed back to the caller as the result on back press. Deactivation collects a mandatory reason
 * in an ADDADialog, sends it through deactivateUser and logs the user out on success. The view
 * model's loading and failure LiveData drive the progress indicator and error messages.
 */
package com.bralenia.adda.profile

import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.app.Activity
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.bralenia.adda.R
import com.bralenia.adda.UtilityFunctions.Utilities
import com.bralenia.adda.UtilityFunctions.dialog.ADDADialog
import com.bralenia.adda.helpers.LogoutHelper
import com.bralenia.adda.helpers.PreferenceHelper
import com.bralenia.adda.mvpBaseElements.BaseActivity
import kotlinx.android.synthetic.main.activity_profile_setting.*

class ProfileSettingActivity: BaseActivity() {
    // These flags start from the intent extras and follow the switches, so each change request and
    // the returned result carry the latest state of all three.
    private var hideEmail: Boolean = false
    private var hideName: Boolean = false
    private var hidePhone: Boolean = false

    private val profileSettingsViewModel: ProfileSettingsViewModel by viewModels()

    override fun getLayoutRes(): Int {
        return R.layout.activity_profile_setting
    }

    override fun setUp(savedInstanceState: Bundle?) {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // A missing extra, or a null passed to start, reads back as false.
        hideName = intent.getBooleanExtra(HIDE_NAME, false)
        hideEmail = intent.getBooleanExtra(HIDE_EMAIL, false)
        hidePhone = intent.getBooleanExtra(HIDE_PHONE, false)

        // Checked states are set before any listener is attached, so restoring them does not fire
        // a changePrivacy request.
        switch_mask_directory.isChecked = hideName
        switch_mask_email.isChecked = hideEmail
        switch_mask_phone.isChecked = hidePhone

        switch_mask_phone.setOnCheckedChangeListener {
            _, isChecked -> hidePhone = isChecked
            // All three flags are sent each time, not only the one that changed: turning phone on
            // with email already hidden sends hide_email true and hide_phone true.
            profileSettingsViewModel.changePrivacy(hideName, hideEmail, hidePhone)
        }

        switch_mask_email.setOnCheckedChangeListener { _, isChecked ->
            hideEmail = isChecked
            profileSettingsViewModel.changePrivacy(hideName, hideEmail, hidePhone)
        }
        // Directory name masking is only offered for India
        if (PreferenceHelper.getInstance().getBoolean("is_india")) {
            switch_mask_directory.setOnCheckedChangeListener { _, isChecked ->
                hideName = isChecked
                profileSettingsViewModel.changePrivacy(hideName, hideEmail, hidePhone)
            }
        } else {
            // Outside India the name switch keeps its intent value with no listener, so hideName
            // is still sent unchanged with every email or phone change.
            layout_mask_directory.visibility = View.GONE
        }
        // The view model posts true at the start and false at the end of each request, so the
        // loading indicator spans one call.
        profileSettingsViewModel.startLoadingData.observe(this, Observer {
            if(it) {
                showLoading("Loading...")
            } else {
                hideLoading()
            }
        })

        profileSettingsViewModel.throwableLiveData.observe(this, Observer {
            showErrorMessage(it)
        })

        tv_deactivate.setOnClickListener {
            val dialog = ADDADialog(this)
                    .setHeader("Reason to Deactivate")
                    .setPositive(R.string.deactivate)
                    .setNegative(R.string.cancel)
                    .setNotDismissibleOnButtonClick()
                    .setCustomLayout(R.layout.layout_edit_mobile_number)
                    .setListener(object : ADDADialog.DialogListener {
                        override fun onButtonClicked(dialog: ADDADialog, buttonId: Int) {
                            // Button id 0 is handled as the deactivate action. Any other id just
                            // closes the dialog, which must be done here because button clicks do
                            // not dismiss it.
                            if(buttonId == 0) {
                                if(dialog.customView is EditText) {
                                    val customView = dialog.customView as EditText
                                    // Clearing the error first keeps a message from an earlier
                                    // attempt from staying under the field.
                                    customView.error = null
                                    // An empty reason never reaches the server; the dialog stays
                                    // open with the mandatory-reason error instead.
                                    if(!TextUtils.isEmpty(customView.text)) {
                                        // Earlier observers are removed before these are added on
                                        // each valid submit, and values from before this request
                                        // are ignored.
                                        profileSettingsViewModel.deactivateSuccessData.removeObservers(this@ProfileSettingActivity)
                                        profileSettingsViewModel.errorData.removeObservers(this@ProfileSettingActivity)
                                        // LiveData hands its stored value to an observer as soon
                                        // as it is attached. So a true or a message left from an
                                        // earlier attempt arrives while requestSent is still false
                                        // and is dropped.
                                        var requestSent = false
                                        profileSettingsViewModel.deactivateSuccessData.observe(this@ProfileSettingActivity, Observer {
                                            if(requestSent && it) {
                                                // The dialog stays open until the server
                                                // confirms, then it is dismissed.
                                                dialog.dismiss()
                                                LogoutHelper.logout(this@ProfileSettingActivity)
                                            }
                                        })
                                        // A refusal from the server shows its message under the
                                        // field and leaves the dialog open for another try; failed
                                        // calls go through throwableLiveData instead.
                                        profileSettingsViewModel.errorData.observe(this@ProfileSettingActivity, Observer { message ->
                                            if(requestSent) {
                                                customView.error = message
                                            }
                                        })
                                        requestSent = true
                                        profileSettingsViewModel.deactivateUser(customView.text.toString())
                                    } else {
                                        customView.error = getString(R.string.reason_is_mandatory)
                                    }
                                }
                            } else {
                                dialog.dismiss()
                            }
                        }
                    })
                    .build()
            // The dialog is set up and shown only when its custom layout yields an EditText;
            // otherwise the click has no visible effect.
            if(dialog.customView is EditText) {
                val customView = dialog.customView as EditText
                // Pads 20 on every side, converted through Utilities.convertIntToDp, around a
                // three-line, multi-line, sentence-capitalised field whose input is capped at
                // 10000 characters.
                customView.setPadding(Utilities.convertIntToDp(20, this), Utilities.convertIntToDp(20, this), Utilities.convertIntToDp(20, this), Utilities.convertIntToDp(20, this))
                customView.setHint(R.string.your_message)
                customView.setLines(3)
                customView.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                customView.filters = arrayOf(InputFilter.LengthFilter(10000))
                dialog.show()
            }
        }
    }

    override fun onBackPressed() {
        val data = Intent().apply {
            putExtra(HIDE_NAME, hideName)
            putExtra(HIDE_EMAIL, hideEmail)
            putExtra(HIDE_PHONE, hidePhone)
        }
        // The result reuses the launch keys, so the caller reads the updated flags back the same
        // way it passed them in.
        setResult(RESULT_OK, data)
        super.onBackPressed()
    }

    companion object {
        const val HIDE_NAME = "hide_name"
        const val HIDE_EMAIL = "hide_email"
        const val HIDE_PHONE = "hide_phone"

        @JvmStatic
        fun start(context: Activity, hideName: Boolean?, hideEmail: Boolean?, hidePhone: Boolean?, reqCode: Int) {
            val starter = Intent(context, ProfileSettingActivity::class.java).apply {
                putExtra(HIDE_NAME, hideName)
                putExtra(HIDE_EMAIL, hideEmail)
                putExtra(HIDE_PHONE, hidePhone)
            }
            context.startActivityForResult(starter, reqCode)
        }
    }
}
