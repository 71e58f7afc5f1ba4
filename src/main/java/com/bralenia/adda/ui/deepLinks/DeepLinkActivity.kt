/*
 * Turns an incoming deep-link URI into navigation by handing it to DeepLinkPresenter, which calls
 * back into the DeepLinkView methods here to open the right screen. setUp must create and attach
 * the presenter before passing it the URI, because those callbacks and the apartment-switch dialog
 * read mPresenter. Most targets are opened with startActivities, pairing a MainActivity intent on
 * a given tab with the detail screen so that Back lands on the main screen. Simpler targets start
 * MainActivity alone with a NavData tab id and an optional Bundle whose "page" key selects a
 * sub-page.
 */
package com.bralenia.adda.ui.deepLinks

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Window
import android.widget.TextView
import android.widget.Toast

import com.google.gson.JsonObject
import com.bralenia.adda.R
import com.bralenia.adda.UtilityFunctions.Utilities
import com.bralenia.adda.apartmentaddaactivity.DownloadFileActivity
import com.bralenia.adda.apartmentaddaactivity.TicketDescriptionActivity
import com.bralenia.adda.apartmentaddaactivity.WebViewActivity
import com.bralenia.adda.buzzar.addaservices.CategoryServicesActivity
import com.bralenia.adda.createJoinAdda.VerificationActivityNew
import com.bralenia.adda.data.NavData
import com.bralenia.adda.helpers.SwitchAddaHelper
import com.bralenia.adda.login.AccountDeactivatedActivity
import com.bralenia.adda.login.LoginActivity
import com.bralenia.adda.mvpBaseElements.BaseActivity
import com.bralenia.adda.payment.PaymentActivity
import com.bralenia.adda.ui.MainActivity
import com.bralenia.adda.ui.ShowFragmentActivity
import com.bralenia.adda.ui.community.ShowNoticeActivity
import com.bralenia.adda.ui.community.ShowPostActivity

class DeepLinkActivity : BaseActivity(), DeepLinkView {


    /**
     * The presenter is attached before handleIntentUri so that view callbacks made while handling
     * the link have a view to reach; intent.data may be null and is passed on unchanged.
     */
    override fun setUp(savedInstanceState: Bundle?) {
        mPresenter = DeepLinkPresenter()
        mPresenter.onAttach(this)
        val uri = intent?.data
        mPresenter.handleIntentUri(uri)

    }

    /**
     * Assigned only in setUp; reading it before that assignment throws, so the dialog's cancel
     * handler depends on setUp having run.
     */
    private lateinit var mPresenter: DeepLinkPresenter<DeepLinkView>
    override fun getLayoutRes() = R.layout.activity_redirect
    override fun close() {
        finish()
    }

    override fun showLogin() {
        LoginActivity.start(this, false)
    }

    /**
     * Opens the discover tab on the "xo" page, with the linked id under "selected_item_id" so that
     * page can pick the item.
     */
    override fun showCoupon(targetId: Long) {
        val data = Bundle().apply {
            putLong("selected_item_id", targetId)
            putString("page", "xo")
        }
        MainActivity.start(this, NavData(R.id.navigation_discover, data))
    }

    override fun showHome() {
        MainActivity.start(this)
    }

    override fun showDiscover() {
        MainActivity.start(this, NavData(R.id.navigation_discover))
    }

    override fun showBuzzar() {
        val data = Bundle().apply {
            putString("page", "buzzar")
        }
        MainActivity.start(this, NavData(R.id.navigation_discover, data))
    }

    /**
     * With startActivities the last intent is shown on top and the first sits beneath it, so the
     * post screen opens over MainActivity on the community tab.
     */
    override fun showConversation(action: String, targetId: Long, subTargetId: Long) {

        startActivities(arrayOf(getMainIntent(R.id.navigation_community),
                ShowPostActivity.startIntent(this, ShowPostActivity.FragmentType.CONVERSATIONS, action, targetId, subTargetId)))
    }


    /**
     * Unlike showConversation, the main intent here also carries page "polls", so Back from the
     * poll returns to the polls sub-page.
     */
    override fun showPoll(action: String, targetId: Long) {
        val data = Bundle().apply {
            putString("page", "polls")
        }
        startActivities(arrayOf(getMainIntent(R.id.navigation_community, data),
                ShowPostActivity.startIntent(this, ShowPostActivity.FragmentType.POLL, action, targetId)))
    }

    override fun discoverGroups() {
        startActivities(arrayOf(getMainIntent(R.id.navigation_community),
                ShowFragmentActivity.startIntent(this, ShowFragmentActivity.FragmentType.DISCOVER_GROUP, bundle = null, title = "Discover Groups")))
    }

    override fun showPaymentPage(id: Long) {
        startActivities(arrayOf(getMainIntent(R.id.navigation_my_unit),
                PaymentActivity.paymentIntent(this, id)))
    }

    override fun listServices(id: String) {
        val main = getMainIntent(R.id.navigation_discover)
        val intent = Intent(this, CategoryServicesActivity::class.java).apply {
            putExtra("categoryID", id)
        }
        startActivities(arrayOf(main, intent))
    }

    override fun showGroupBuy(uri: Uri) {
        startActivities(arrayOf(getMainIntent(R.id.navigation_home),
                WebViewActivity.startIntent(this, uri, false, true)))
    }

    /**
     * The dialog cannot be cancelled by Back or an outside tap, so the user must choose switch or
     * cancel.
     */
    override fun switchToApt(aptId: Long, callback: (Result<JsonObject?>) -> Unit) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_switch_apt)

        val tv_no = dialog.findViewById<TextView>(R.id.tv_cancel)
        val tv_yes = dialog.findViewById<TextView>(R.id.tv_switch)
        tv_yes.setOnClickListener {
            // When offline the dialog stays open and only a toast is shown, so the user can retry;
            // when online the dialog is closed before the switch starts.
            if (Utilities.isNetworkAvailable(this@DeepLinkActivity)) {
                dialog.dismiss()
                showMessage(R.string.switching_apt)
                // The switch result is forwarded to the presenter's callback unchanged, whether it
                // succeeded or failed.
                SwitchAddaHelper.switchAdda(aptId) {
                    callback(it)
                }
            } else {
                showToast("You are not connected to Internet")
            }
        }
        tv_no.setOnClickListener {
            dialog.dismiss()
            // Declining the switch sends the flow back through the presenter to the home screen
            // instead of the linked target.
            mPresenter.gotoHome()
        }

        dialog.show()
    }

    override fun showTicketDescription(targetId: String) {
        val main = getMainIntent(R.id.navigation_home)
        val intent = Intent(this, TicketDescriptionActivity::class.java).putExtra("complaintId", targetId)
        startActivities(arrayOf(main, intent))
    }

    override fun showNotice(noticeId: Long) {
        startActivities(arrayOf(getMainIntent(R.id.navigation_home),
                ShowNoticeActivity.intent(this, noticeId)))
    }

    override fun openCommunity() {
        val data = Bundle().apply {
            putString("page", "whats_new")
        }
        // Starts MainActivity without the CLEAR_TOP flag that getMainIntent adds, and with no
        // screen stacked above it.
        startActivity(MainActivity.startIntent(this, NavData(R.id.navigation_community, data)))
    }

    override fun showAlbum() {
        val data = Bundle().apply {
            putString("page", "albums")
        }
        startActivity(MainActivity.startIntent(this, NavData(R.id.navigation_community, data)))
    }

    override fun openMyUnit() {
        startActivity(MainActivity.startIntent(this, NavData(R.id.navigation_my_unit)))
    }

    /**
     * The id is sent as a string extra, so 42 arrives as "42" under "file_id".
     */
    override fun downLoadFile(fileName: String, fileUrl: String, fileId: Long) {
        startActivities(arrayOf(getMainIntent(R.id.navigation_home), Intent(this, DownloadFileActivity::class.java)
                .putExtra("filename", fileName)
                .putExtra("fileurl", fileUrl)
                .putExtra("file_id", fileId.toString())))
    }

    // Main screen intent placed below the target screen in the back stack
    private fun getMainIntent(navId: Int, bundle: Bundle? = null) = (MainActivity.startIntent(this, NavData(navId, bundle)).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))

    /**
     * LENGTH_LONG is used for every message shown through this view, including the offline
     * warning.
     */
    override fun showToast(message: CharSequence) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    override fun showVerificationPending() {

        VerificationActivityNew.start(this)
    }

    override fun openGroup(targetId: Long, groupName: String) {
        val main = getMainIntent(R.id.navigation_community)
        val data = Bundle()
        data.putString("forum_type", "group")
        data.putLong("group_id", targetId)
        // An empty group name falls back to the title "Conversations"; a non-empty one, such as
        // "Gardening", is used as given.
        val intent = ShowFragmentActivity.startIntent(this, ShowFragmentActivity.FragmentType.CONVERSATIONS, data, groupName.ifEmpty { "Conversations" })
        startActivities(arrayOf(main, intent))
    }

    override fun showDeactivatedScreen() {
        AccountDeactivatedActivity.start(this)
    }
}
