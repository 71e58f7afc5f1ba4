/*
 * MainActivity hosts the bottom navigation bound to the nav host's NavController and acts on
 * launch or new intents that carry either NavData or a push MessageData. Before running the
 * matching action it may switch the current adda by aptId. Each time it starts it refreshes the
 * menu labels and home icon and shows at most one of several startup prompts, tracked by
 * isDashboardDialogShown. It also asks Play for an immediate update. setUp must assign
 * navController before handleIntent runs, because navigation needs it; the class-level
 * registeredInstance tracks which instance owns the SwitchAddaHelper listener.
 */
package com.bralenia.adda.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import androidx.annotation.ColorRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.ui.setupWithNavController
import com.binaryfork.spanny.Spanny
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.bralenia.adda.R
import com.bralenia.adda.UtilityFunctions.LabelsHelper
import com.bralenia.adda.appFeedback.AppFeedbackDialog
import com.bralenia.adda.buzzar.addaservices.serviceFeedbackDialog.ServiceFeedbackActivity
import com.bralenia.adda.createJoinAdda.VerificationActivityNew
import com.bralenia.adda.data.NavData
import com.bralenia.adda.helpers.NavigationHelper
import com.bralenia.adda.helpers.PreferenceHelper
import com.bralenia.adda.helpers.SwitchAddaHelper
import com.bralenia.adda.helpers.UserDataHelper
import com.bralenia.adda.mobileVerification.traiVerification.TraiConfirmationActivity
import com.bralenia.adda.mvpBaseElements.BaseActivity
import com.bralenia.adda.notifications.framework.pojo.MessageData
import com.bralenia.adda.notifications.resolver.PushMessageResolverFragment
import com.bralenia.adda.pojo.updatePermission.globaldata.ServiceReqDetails
import com.bralenia.adda.tnc.TermsActivity
import com.bralenia.adda.utils.AddaUtils
import com.bralenia.adda.utils.ColorUtils
import com.bralenia.adda.utils.ImageUtils
import io.paperdb.Paper
import kotlinx.android.synthetic.main.activity_main.*
import timber.log.Timber

class MainActivity : BaseActivity(), SwitchAddaHelper.SwitchAddaListener {

    companion object {

        /**
         * Extra keys shared by the startIntent builders and handleIntent; a value put under one
         * key is only read back under the same key.
         */
        private const val EXTRA_NAV_DATA = "com.bralenia.adda.nav_dest_id"
        private const val EXTRA_PUSH_MESSAGE_DATA = "com.bralenia.adda.push_message_data"

        /**
         * Request code passed with the immediate update flow so its result can be matched to this
         * request.
         */
        private const val REQUEST_CODE_UPDATE_APP = 100

        /**
         * The instance whose listener is currently registered under the class-name key.
         */
        private var registeredInstance: MainActivity? = null

        @JvmStatic
        @JvmOverloads
        fun start(activity: Activity, clearTask: Boolean = false) {
            val intent = Intent(activity, MainActivity::class.java)
            if (clearTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
            activity.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            activity.finish()
        }

        @JvmStatic
        fun start(context: Context, navData: NavData) {
            context.startActivity(startIntent(context, navData))
        }

        /**
         * NEW_TASK lets this intent be started from a non-Activity context such as a notification
         * or service.
         */
        @JvmStatic
        fun startIntent(context: Context, navData: NavData): Intent {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra(EXTRA_NAV_DATA, navData)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }

        @JvmStatic
        fun start(context: Context, pushMessageData: MessageData) {
            context.startActivity(startIntent(context, pushMessageData).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }

        /**
         * SINGLE_TOP with CLEAR_TOP makes an existing MainActivity drop the activities above it
         * and receive the message through onNewIntent instead of a new instance being created;
         * start adds NEW_TASK on top of these flags.
         */
        @JvmStatic
        fun startIntent(context: Context, pushMessageData: MessageData): Intent {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra(EXTRA_PUSH_MESSAGE_DATA, pushMessageData)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP)
            return intent
        }
    }

    /**
     * Assigned in setUp; handleNavigation reads it, so no intent can be handled before setUp.
     */
    private lateinit var navController:NavController

    /**
     * Lazy, so the manager is only created when checkPlayStoreForUpdates first reads it.
     */
    private val appUpdateManager by lazy {
        AppUpdateManagerFactory.create(this)
    }

    override fun getLayoutRes() = R.layout.activity_main

    /**
     * Intents redelivered to this instance, such as single-top push intents, go through the same
     * handling as the launch intent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun setUp(savedInstanceState: Bundle?) {
        val fragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
        fragment!!.view?.fitsSystemWindows = true
        navController = findNavController(R.id.nav_host_fragment)
        nav_view.setupWithNavController(navController)
        // Once a reselect listener is set, reselecting the current tab calls it instead of the
        // selection listener, so the empty lambda makes a second tap on the same tab do nothing.
        nav_view.setOnNavigationItemReselectedListener {  } // do nothing on reselect
        // Registered under the class name, so a second instance replaces the first; onDestroy
        // removes it by the same key unless a newer instance has replaced it.
        SwitchAddaHelper.addAddaSwitchedListener(javaClass.name, this)
        registeredInstance = this
        handleIntent(intent)
        checkPlayStoreForUpdates()
    }

    override fun onStart() {
        super.onStart()
        updateMenuItems()
        showDialogIfRequired()
    }

    override fun onDestroy() {
        // The identity check keeps an older instance that is destroyed late from removing the
        // listener a newer instance registered under the same key.
        if (registeredInstance === this) {
            SwitchAddaHelper.removeAddaSwitchedListener(javaClass.name)
            registeredInstance = null
        }
        super.onDestroy()
    }

    private fun handleIntent(intent: Intent?) {
        // Both extras are checked independently, so an intent carrying both runs navigation first
        // and then the push message.
        val navData: NavData? = intent?.getParcelableExtra(EXTRA_NAV_DATA)
        navData?.also { handleNavigation(it) }

        val messageData: MessageData? = intent?.getParcelableExtra(EXTRA_PUSH_MESSAGE_DATA)
        messageData?.also { handlePushMessage(it) }
    }

    private fun handleNavigation(navData: NavData) {
        switchIfNeededAndExecute(navData.aptId) {
            NavigationHelper.goto(navController, navData.id, navData.bundle)
        }
    }

    private fun handlePushMessage(messageData: MessageData) {
        switchIfNeededAndExecute(messageData.aptId) {
            PushMessageResolverFragment.newInstance(messageData).show(supportFragmentManager)
        }
    }

    /**
     * An aptId of -1, or one equal to currentAptId, needs no switch; for example aptId 5 with
     * current 5 goes to the else branch. Any other id shows a dialog that cannot be dismissed
     * without choosing. The task runs only if the switch succeeds, so on failure it is dropped.
     * Cancel never runs the task; it only opens verification when approval is pending.
     */
    private fun switchIfNeededAndExecute(aptId: Long, task: () -> Unit) {
        if (aptId != -1L &&
                aptId != UserDataHelper.currentAptId) {
            AlertDialog.Builder(this)
                    .setTitle(getString(R.string.switch_apt))
                    .setMessage(getString(R.string.msg_switch_apt_content_access))
                    .setPositiveButton("Switch") { _, _ ->
                        showMessage(R.string.switching_apt)
                        SwitchAddaHelper.switchAdda(aptId) { result ->
                            if (result.isSuccess) {
                                task()
                            }
                        }
                    }
                    .setNegativeButton(getString(R.string.cancel)) {di, i->
                        if (AddaUtils.isUserPendingApproval()) {
                            VerificationActivityNew.start(this@MainActivity)
                        }
                    }
                    .setCancelable(false)
                    .show()
        } else {
            // Pending approval takes priority over the task even without a switch.
            if (AddaUtils.isUserPendingApproval()) {
                VerificationActivityNew.start(this@MainActivity)
            } else {
                task()
            }
        }
    }

    override fun onAddaSwitched(aptId: Long) {
        // Posting to the main looper keeps the menu update on the UI thread whatever thread
        // reports the switch.
        Handler(Looper.getMainLooper()).post {
            updateMenuItems()
        }
    }

    override fun showMessage(message: CharSequence) {
        showSnackBar(message)
    }

    override fun showErrorMessage(message: CharSequence) {
        showSnackBar(message, android.R.color.holo_red_light)
    }

    /**
     * A backgroundColor of 0 keeps the snackbar's default background. The text is always white,
     * and anchoring to the top of nav_view places the snackbar above the bottom navigation rather
     * than over it; the params are reassigned so the change is applied.
     */
    private fun showSnackBar(message: CharSequence, @ColorRes backgroundColor: Int = 0) {
        val msg = Spanny.spanText(message, ForegroundColorSpan(Color.WHITE))
        val snackbar = Snackbar.make(container, msg, Snackbar.LENGTH_SHORT)
        snackbar.view.apply {
            if (backgroundColor != 0) {
                setBackgroundColor(ColorUtils.getColor(backgroundColor))
            }
            val params= layoutParams as CoordinatorLayout.LayoutParams
            params.anchorId = nav_view.id
            params.anchorGravity = Gravity.TOP
            params.gravity = Gravity.TOP
            layoutParams = params
        }
        snackbar.show()
    }

    private fun updateMenuItems() {
        // Only the my-unit item's title changes; the home icon comes from the "menu_icon"
        // preference.
        val menu = nav_view.menu
        val size = menu.size()
        for (i in 0 until size) {
            val item = menu.getItem(i)
            if (item.itemId == R.id.navigation_my_unit) {
                item.title = LabelsHelper.myUnitLabel
            }
        }

        loadHomeIcon(PreferenceHelper.getInstance().getString("menu_icon"))
    }

    private fun loadHomeIcon(homeIcon: String?) {
        // Null or empty falls back to the bundled drawable. Otherwise the image loads
        // asynchronously, and the callback only touches the menu if isCreated() still holds when
        // it arrives.
        if (homeIcon.isNullOrEmpty()) {
            nav_view.menu.findItem(R.id.navigation_home).setIcon(R.drawable.ic_nav_home)
        } else {
            ImageUtils.downloadImage(this, homeIcon, DiskCacheStrategy.AUTOMATIC) {
                if (isCreated()) {
                    nav_view.menu.findItem(R.id.navigation_home).setIcon(it)
                }
            }
        }
    }

    /**
     * Only ever set to true, so after any prompt is launched, no startup prompt is tried again for
     * the life of this instance.
     */
    private var isDashboardDialogShown = false
    /**
     * Priority order: declaration, phone verification, feedback, service rating. The feedback
     * check never sets the flag, so the service rating prompt can still launch on the same start.
     */
    private fun showDialogIfRequired() {
        if (isDashboardDialogShown) return
        showDeclarationIfRequired()
        if (isDashboardDialogShown) return
        showMobileNumberVerificationIfRequired()
        if (isDashboardDialogShown) return
        showFeedbackIfRequired()
        if (isDashboardDialogShown) return
        showServiceRatingPromptIfRequired()
    }

    private fun showDeclarationIfRequired() {
        val preferenceHelper = PreferenceHelper.getInstance()
        if (preferenceHelper.getBoolean("com.bralenia.adda.show_declaration")) {
            // A missing message is passed to TermsActivity as an empty string.
            TermsActivity.start(this, preferenceHelper.getString("com.bralenia.adda.declaration_message", ""))
            isDashboardDialogShown = true
        }
    }

    private fun showMobileNumberVerificationIfRequired() {
        val preferenceHelper = PreferenceHelper.getInstance()
        if (!preferenceHelper.getBoolean("isphone_verified")) {
            TraiConfirmationActivity.start(this)
            isDashboardDialogShown = true
        }
    }

    private fun showServiceRatingPromptIfRequired() {
        val preferenceHelper = PreferenceHelper.getInstance()
        if (preferenceHelper.getBoolean("should_show_service_rating")) {
            val serviceReqDetails: ServiceReqDetails? =
                    Paper.book("adda").read("service_req_details")
            // A serviceId of 0 is treated as no request to rate, even when the preference asks for
            // a prompt.
            if (serviceReqDetails != null && serviceReqDetails.serviceId != 0) {
                ServiceFeedbackActivity.start(this, serviceReqDetails)
                isDashboardDialogShown = true
            }
        }
    }

    private fun showFeedbackIfRequired() {
        // Reads getAppPreferences, a different store from the getInstance one the other prompts
        // use.
        val preferenceHelper = PreferenceHelper.getAppPreferences()
        if (preferenceHelper.getBoolean("do_not_show_rating")) {
            return
        }
        val launchCount = preferenceHelper.getInt("app_launch_count")
        val skipCount = preferenceHelper.getInt("skip_count")
        // Examples: launchCount 12 with skipCount 0 shows; 15 with skipCount 1 does not; 30 shows
        // whatever skipCount is, because 30 is at least 20 and divisible by 10.
        if ((launchCount >= 10 && skipCount == 0) ||
                (launchCount >= 20 && launchCount % 10 == 0)) {
            // first time after 10 launches, after that every 10th launch
            showFeedbackDialog()
        }
    }

    private var isFeedbackDialogShown = false
    private fun showFeedbackDialog() {
        // The 10-second delay runs the checks at show time. Repeated onStart calls can queue
        // several posts, but isFeedbackDialogShown lets only one dialog appear. If the activity is
        // not started, the post exits with the flag still false, so a later start can schedule it
        // again.
        Handler().postDelayed({
            if (isFeedbackDialogShown) {
                return@postDelayed
            }
            if (!isStarted()) {
                return@postDelayed
            }
            AppFeedbackDialog.newInstance().show(supportFragmentManager)
            isFeedbackDialogShown = true
        }, 10000)
    }

    private fun checkPlayStoreForUpdates() {
        // Only success is observed; a failed update query produces no callback here.
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo: AppUpdateInfo ->
            try {
                // && binds tighter than ||, so an update already in progress resumes regardless of
                // type, while a newly available update starts only when IMMEDIATE is allowed.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS ||
                        appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                        appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    startUpdate(appUpdateInfo)
                }
            } catch (e: IntentSender.SendIntentException) {
                Timber.e(e)
            }
        }
    }

    /**
     * The IMMEDIATE flow is launched from this activity, and its result comes back tagged with
     * REQUEST_CODE_UPDATE_APP; the caller logs a SendIntentException.
     */
    @Throws(IntentSender.SendIntentException::class)
    private fun startUpdate(appUpdateInfo: AppUpdateInfo) {
        appUpdateManager.startUpdateFlowForResult(appUpdateInfo,
                AppUpdateType.IMMEDIATE, this, REQUEST_CODE_UPDATE_APP)
    }
}
