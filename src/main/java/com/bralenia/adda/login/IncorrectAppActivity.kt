/*
 * Explains which app the user should use for the current community, based on the
 * "correct_app_to_show" preference, and offers a button that opens that app's package. setUp loads
 * the registered addas and the current one, and the options menu relies on that list to offer
 * switching and logout. Picking an adda in SwitchAddaDialog calls onAddaSelected, which switches
 * through SwitchAddaHelper and may go on to MainActivity. Logout goes through an ADDADialog whose
 * listener calls back into this activity's loading indicator.
 */
package com.bralenia.adda.login

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.style.StyleSpan
import android.view.Menu
import android.view.MenuItem
import android.widget.Button
import android.widget.TextView

import com.binaryfork.spanny.Spanny
import com.bralenia.adda.ApartmentAddaApp
import com.bralenia.adda.R
import com.bralenia.adda.UtilityFunctions.dialog.ADDADialog
import com.bralenia.adda.helpers.PreferenceHelper
import com.bralenia.adda.helpers.SwitchAddaHelper
import com.bralenia.adda.helpers.UserDataHelper
import com.bralenia.adda.mvpBaseElements.BaseActivity
import com.bralenia.adda.pojo.AddaData
import com.bralenia.adda.ui.MainActivity
import com.bralenia.adda.ui.home.SwitchAddaDialog
import com.bralenia.adda.utils.AddaUtils
import com.bralenia.adda.utils.AppUtils

class IncorrectAppActivity : BaseActivity(), SwitchAddaDialog.InteractionListener {

    /**
     * Filled in setUp. Because it is lateinit, reading it before setUp has run throws.
     */
    private lateinit var addaList: MutableList<AddaData>

    /**
     * Null when no registered adda matches UserDataHelper.currentAptId. It is passed as-is to the
     * switch dialog.
     */
    private var currentApt: AddaData? = null

    override fun getLayoutRes() = R.layout.activity_incorrect_app

    override fun setUp(savedInstanceState: Bundle?) {
        title = ""

        addaList = AddaUtils.getRegisteredAddas().toMutableList()
        currentApt = addaList.firstOrNull { it.id == UserDataHelper.currentAptId }

        // This key decides both the name shown in the message and which package the button opens.
        val appToOpen = PreferenceHelper.getInstance().getString("correct_app_to_show")

        val appNameToOpen = getAppName(appToOpen)
        val message = findViewById<TextView>(R.id.tv_message)

        // For the key "adure", the text reads "Access this Community using The Palm Terrace App",
        // with "Palm Terrace" and " App" in bold.
        val messageSpan = Spanny("Access this Community using The ")
        message.text = messageSpan.append(appNameToOpen, StyleSpan(Typeface.BOLD))
            .append(" App", StyleSpan(Typeface.BOLD))

        findViewById<Button>(R.id.btn_action).setOnClickListener {
            // An unrecognised key still gets a display name from getAppName, but the button only
            // shows an error.
            when(appToOpen) {
                "adda" -> AppUtils.openAppPackage("com.bralenia.adda")
                "adure" -> AppUtils.openAppPackage("com.bralenia.adda.adure")
                "embassy" -> AppUtils.openAppPackage("com.bralenia.adda.embassy")
                else -> showErrorMessage("Unknown App")
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_verification, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val menuItem = menu.findItem(R.id.action_switch)
        // Switching only makes sense with at least two addas, so with zero or one the action is
        // hidden.
        menuItem.isVisible = addaList.size > 1
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)

        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            R.id.action_switch -> {
                showSwitchAddaPopup()
                return true
            }

            R.id.action_logout -> {
                confirmLogout()
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    private fun showSwitchAddaPopup() {
        // Repeats the menu's size check, so no dialog is shown when there is nothing to switch to.
        if(addaList.size <= 1) {
            return
        }

        SwitchAddaDialog.newInstance(addaList, currentApt)
            .setInteractionListener(this@IncorrectAppActivity)
            .show(supportFragmentManager, "switchApt")
    }

    override fun onAddaSelected(adda: AddaData) {
        showLoading(R.string.switching_apt)
        SwitchAddaHelper.switchAdda(adda.id) { result ->

            this@IncorrectAppActivity.hideLoading()

            // MainActivity opens only if the switch succeeded and the preference no longer marks
            // the user as on the wrong app. In every other case the user stays on this screen with
            // the loading indicator hidden.
            if (result.isSuccess && !PreferenceHelper.getInstance().getBoolean("is_user_on_wrong_app")) {
                MainActivity.start(this@IncorrectAppActivity)
            }
        }
    }

    private fun confirmLogout() {
        // The listener keeps a reference to this activity so it can show and hide the loading
        // indicator around the logout call.
        ADDADialog(this)
            .setHeader("Confirm logout")
            .setBodyText("Are you sure you want to logout?")
            .setPositive(R.string.logout)
            .setNeutral(R.string.cancel)
            .setListener(ConfirmLogoutDialogListener(this))
            .build().show()
    }

    /**
     * Unknown keys fall back to the key itself with its first letter capitalised, so "foo" becomes
     * "Foo".
     */
    private fun getAppName(appKey: String) = when(appKey) {
        "embassy" -> "Harbor View"
        "adda" -> "Homestead"
        "adure" -> "Palm Terrace"
        else -> appKey.capitalize()
    }

    companion object {
        @JvmStatic
        fun start() {
            // The application context is used here, so FLAG_ACTIVITY_NEW_TASK is needed to start
            // an activity. FLAG_ACTIVITY_CLEAR_TASK removes the task's existing activities,
            // leaving this screen alone in the task.
            val intent = Intent(ApartmentAddaApp.getInstance(), IncorrectAppActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            ApartmentAddaApp.getInstance().startActivity(intent)
        }
    }

}
