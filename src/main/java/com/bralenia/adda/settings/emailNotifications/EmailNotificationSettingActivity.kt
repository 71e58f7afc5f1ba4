/*
 * Shows one toggle per email notification setting delivered by the view model, lets the user flip
 * them, and saves through the view model from the menu or when leaving. The view model's LiveData
 * drive the screen: each settings list rebuilds the toggles, loading text shows or hides progress,
 * and messages are displayed. Toggles write straight into the setting objects, so a later save
 * sends whatever state the user left. The hasChanged flag records unsaved edits and decides
 * whether the back button asks before leaving.
 */
package com.bralenia.adda.settings.emailNotifications

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.CompoundButton
import android.widget.LinearLayout
import androidx.activity.viewModels
import com.bralenia.adda.CustomWidgets.SettingToggle
import com.bralenia.adda.R
import com.bralenia.adda.UtilityFunctions.dialog.ADDADialog
import com.bralenia.adda.mvpBaseElements.BaseActivity
import com.bralenia.adda.settings.notification.NotificationSetting

class EmailNotificationSettingActivity : BaseActivity() {

    private val viewModel: EmailNotificationSettingsViewModel by viewModels()
    /**
     * True once a toggle is flipped, and reset by rebuilding the list or saving; back navigation
     * prompts only while it is true.
     */
    private var hasChanged = true

    override fun setUp(savedInstanceState: Bundle?) {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        viewModel.initData()
        viewModel.emailNotificationSettings.observe(this) {
            it?.let {
                val llEmail = findViewById<LinearLayout>(R.id.ll_email_settings)
                showSettingItems(llEmail, it)
            }
        }
        viewModel.loadingText.observe(this) {
            it?.let {
                // An empty string means hide the progress indicator; any other text is shown as
                // the loading message.
                if (it.isEmpty()) hideLoading()
                else showLoading(it)
            }
        }
        viewModel.message.observe(this) {
            it?.let {
                showMessage(it)
            }
        }
        viewModel.errorMessage.observe(this) {
            it?.let {
                showErrorMessage(it)
            }
        }
    }

    private fun showSettingItems(linearLayout: LinearLayout, it: List<NotificationSetting>) {
        // The list can arrive twice (cached copy, then network reply), so old toggles are cleared
        // to avoid duplicates.
        linearLayout.removeAllViews()
        it.forEach { setting ->
            val settingToggle = SettingToggle(this)
            settingToggle.headerText = setting.title
            settingToggle.subHeaderText = setting.description
            // The checked state is set before the listener is attached, so filling in initial
            // values does not mark the screen as changed.
            settingToggle.isChecked = setting.enabled
            settingToggle.setCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
                setting.enabled = isChecked
                hasChanged = true
            }
            linearLayout.addView(settingToggle)
        }
        hasChanged = false
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.edit_profile, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.edit_save) {
            viewModel.onSaveSelected()
            hasChanged = false
            true
        } else super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        if (hasChanged) {
            ADDADialog(this)
                .setBodyText(getString(R.string.do_you_want_save_changes))
                .setPositive(getString(R.string.yes))
                .setNeutral(getString(R.string.no))
                .setListener(object : ADDADialog.DialogListener {
                    override fun onButtonClicked(dialog: ADDADialog, button: Int) {
                        // 0 is the positive ("yes") button
                        if (button == 0) {
                            viewModel.onSaveSelected()
                        }
                        // Leaving proceeds whatever the choice; the save request is not awaited,
                        // so the screen may close before its result message arrives.
                        super@EmailNotificationSettingActivity.onBackPressed()
                    }
                })
                .build()
                .show()
        } else {
            super.onBackPressed()
        }
    }

    override fun getLayoutRes() = R.layout.activity_email_notification_setting


    companion object {

        /**
         * Makes start callable as a static method from Java.
         */
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, EmailNotificationSettingActivity::class.java)
            context.startActivity(intent)
        }
    }
}
