/*
 * Shows each notification setting as a toggle and saves them through
 * NotificationSettingsViewModel. setUp starts loading and observes four LiveData fields: the
 * setting list rebuilds the toggles, a loading text drives the loader, and messages and errors are
 * shown through the base activity. hasChanged tracks unsaved toggles; the save menu item and the
 * back-press dialog both call onSaveSelected, and back press prompts only while hasChanged is
 * true.
 */
package com.bralenia.adda.settings.notification

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.LinearLayout

import androidx.activity.viewModels

import butterknife.OnClick

import com.bralenia.adda.CustomWidgets.SettingToggle
import com.bralenia.adda.R
import com.bralenia.adda.UtilityFunctions.AddaNotificationManager
import com.bralenia.adda.UtilityFunctions.dialog.ADDADialog
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper
import com.bralenia.adda.mvpBaseElements.BaseActivity
import com.bralenia.adda.settings.notification.testing.NotificationTestActivity

class NotificationSettingsActivity : BaseActivity() {
    private val viewModel: NotificationSettingsViewModel by viewModels()
    /**
     * Starts true so a back press before the list first renders still asks to save;
     * showSettingItems resets it once the toggles match the data.
     */
    private var hasChanged = true

    companion object {
        /**
         * Lets Java callers use NotificationSettingsActivity.start(context) without the Companion
         * qualifier.
         */
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, NotificationSettingsActivity::class.java)
            context.startActivity(intent)
        }
    }
    override fun getLayoutRes(): Int {
        return R.layout.activity_notification_settings
    }

    override fun setUp(savedInstanceState: Bundle?) {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        AddaNotificationManager.checkSystemNotifications(this)

        viewModel.initData()
        viewModel.notificationSettings.observe(this) {
            it?.let {
                showSettingItems(findViewById(R.id.ll_settings), it)
            }
        }
        viewModel.loadingText.observe(this) {
            it?.let {
                // An empty text hides the loader, any other text shows it with that text; null is
                // ignored.
                if(it.isEmpty()) {
                    hideLoading()
                } else {
                    showLoading(it)
                }
            }
        }
        viewModel.message.observe(this) {
            it?.let { showMessage(it) }
        }
        viewModel.errorMessage.observe(this) {
            it?.let { showErrorMessage(it) }
        }
    }

    private fun showSettingItems(llSettings: LinearLayout, notificationSettings: List<NotificationSetting>) {
        // Clearing first makes each new emission replace the toggles instead of appending to them.
        llSettings.removeAllViews()
        notificationSettings.forEach {
            val toggle = SettingToggle(this).apply {
                this.setHeaderText(it.title)
                this.setSubHeaderText(it.description)
                this.setChecked(it.enabled)
                // Attached after setChecked, so setting the initial state cannot fire it; a flip
                // writes into the NotificationSetting object the observer received.
                this.setCheckedChangeListener { _, isChecked ->
                    it.enabled = isChecked
                    hasChanged = true
                }
            }
            llSettings.addView(toggle)
        }
        // Freshly rendered toggles mirror the data, so nothing is unsaved yet.
        hasChanged = false
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val menuInflater = menuInflater
        // Reuses the edit_profile menu; only its edit_save item is handled below.
        menuInflater.inflate(R.menu.edit_profile, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId) {
            R.id.edit_save -> {
                viewModel.onSaveSelected()
                // Cleared as soon as the save is requested, without waiting for its outcome.
                hasChanged = false
                true
            } else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        if(hasChanged) {
            ADDADialog(this).apply {
                this.setBodyText(getString(R.string.do_you_want_save_changes))
                this.setPositive(getString(R.string.yes))
                this.setNeutral(getString(R.string.no))
                this.setListener(object : ADDADialog.DialogListener {
                    override fun onButtonClicked(dialog: ADDADialog, whichButton: Int) {
                        // 0 is the positive ("yes") button
                        if(whichButton == 0) {
                            viewModel.onSaveSelected()
                        }
                        // Either button leaves the screen; only yes saves first.
                        super@NotificationSettingsActivity.onBackPressed()
                    }
                })
                this.build().show()
            }
        } else {
            super.onBackPressed()
        }
    }

    @OnClick(R.id.tv_test_notification_screen)
    fun showNotificationTestScreen() {
        FirebaseAnalyticsHelper.getInstance().sendAnalytics("test_notification_clicked")
        NotificationTestActivity.start(this)
    }

}
