/*
 * Explains how panic alerts work and lets the user raise one from the screen's panic button. start
 * passes a level number; setUp uses it to pick the illustration. setUp then connects the panic
 * button to a PanicTimerHelper, whose success callback raises a panic for the current flat and
 * reports the result in a dialog. Two other controls close this screen and open either panic
 * configuration or emergency contacts.
 */
package com.bralenia.adda.ui.home

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.widget.Toolbar

import com.bralenia.adda.R
import com.bralenia.adda.UtilityFunctions.StringUtils
import com.bralenia.adda.UtilityFunctions.dialog.DialogUtils
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper
import com.bralenia.adda.apartmentaddaactivity.DirectoryActivity
import com.bralenia.adda.helpers.PanicAlertHelper
import com.bralenia.adda.helpers.UserDataHelper
import com.bralenia.adda.mvpBaseElements.BaseActivity
import com.bralenia.adda.panic.PanicAlertConfigurationActivity
import com.bralenia.adda.utils.AppUtils
import com.bralenia.adda.viewHelpers.PanicTimerHelper
import com.bralenia.adda.views.PanicActionButton

import kotlinx.android.synthetic.main.activity_panic_alert_help.*

class PanicAlertHelpActivity : BaseActivity() {

    override fun getLayoutRes(): Int {
        return R.layout.activity_panic_alert_help
    }

    companion object {
        private const val ARG_PANIC_ALERT_LEVEL = "panic_alert_level"

        fun start(context: Context, panicAlertLevel: Int) {
            val intent = Intent(context, PanicAlertHelpActivity::class.java)
            intent.putExtra(ARG_PANIC_ALERT_LEVEL, panicAlertLevel)
            context.startActivity(intent)
        }
    }

    override fun setUp(savedInstanceState: Bundle?) {
        FirebaseAnalyticsHelper.getInstance().sendAnalytics("panic_how_it_works_opened")
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // A missing extra gives 0. Level 2 or higher shows the security-guard image; 0 or 1 shows
        // the other one.
        val image = intent?.getIntExtra(ARG_PANIC_ALERT_LEVEL, 0) ?: 0
        iv_image.setImageResource(
            if (image > 1) {
                R.drawable.ic_panic_security_guard
            } else {
                R.drawable.ic_panic_alert_gk
            }
        )
        val panicTimerHelper = PanicTimerHelper(
            layoutInflater,
            window,
        )
        // Cancelling needs no handling here; only success triggers the panic request.
        panicTimerHelper.panicListener = object : PanicTimerHelper.PanicListener {
            override fun onPanicCancel() {
            }

            override fun onPanicSuccess() {
                PanicAlertHelper().raisePanic(UserDataHelper.currentFlatId) {
                    // The result can arrive after the activity is gone, and showing a dialog then
                    // would need a live activity, so the result is dropped.
                    if (isDestroyed) {
                        return@raisePanic
                    }
                    // The message starts as the generic failure text and is replaced by the
                    // success string or by the error text taken from the failure.
                    var message = AppUtils.getString(R.string.panicfail)
                    it.onSuccess { message = it }
                    it.onFailure { message = StringUtils.getErrorString(it) }
                    // Posted with runOnUiThread so the dialog is shown on the main thread,
                    // whichever thread delivers the result.
                    runOnUiThread { DialogUtils.showCustomOkDialog(this@PanicAlertHelpActivity, message, null) }
                }
            }
        }
        // The timer helper is itself the button's listener, so presses run the timer and end in
        // the panicListener callbacks above.
        panic_button.panicButtonListener = panicTimerHelper
        // finish() runs first so this help screen is not left behind the configuration screen; the
        // emergency-contacts button below does the same.
        tv_configure.setOnClickListener { view ->
            finish()
            PanicAlertConfigurationActivity.start(view.context)
        }

        btn_action.setOnClickListener {
            finish()
            DirectoryActivity.start(this, DirectoryActivity.DirectoryTab.EMERGENCY_CONTACTS)
        }
    }
}
