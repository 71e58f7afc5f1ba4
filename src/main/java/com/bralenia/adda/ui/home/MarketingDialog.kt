/*
 * Shows one marketing notification in a transparent dialog. newInstance stores the caller's bundle
 * as arguments, onCreate reads the notification from it, and onViewReady records the
 * notification's id as shown, fills in the image and text, and wires the buttons. The read-more
 * button opens the link in a web view when there is one. Otherwise it passes the action string to
 * processAction, which either switches a bottom-navigation destination or starts an activity. Each
 * button path logs an analytics event and then dismisses the dialog.
 */
package com.bralenia.adda.ui.home

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.bralenia.adda.R
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper
import com.bralenia.adda.apartmentaddaactivity.ClassifiedMyListingActivity
import com.bralenia.adda.apartmentaddaactivity.DirectoryActivity
import com.bralenia.adda.apartmentaddaactivity.NewHelpDeskTicket
import com.bralenia.adda.apartmentaddaactivity.WebViewActivity
import com.bralenia.adda.buzzar.addaservices.CategoryServicesActivity
import com.bralenia.adda.buzzar.addaservices.ServiceDetailsActivity
import com.bralenia.adda.data.home.dataClasses.MarketingNotificationData
import com.bralenia.adda.facilityBooking.FacilitiesActivity
import com.bralenia.adda.helpers.NavigationHelper
import com.bralenia.adda.helpers.PreferenceHelper
import com.bralenia.adda.helpers.UserDataHelper
import com.bralenia.adda.mvpBaseElements.BaseDialogFragment
import com.bralenia.adda.myUnit.staff.landing.StaffCategoryActivity
import com.bralenia.adda.myUnit.visitor.create.landing.CreateExpectedVisitorLandingActivity
import com.bralenia.adda.myUnit.visitor.landing.GateUpdatesActivity
import com.bralenia.adda.profile.MyProfileActivity

import androidx.navigation.Navigation

import kotlinx.android.synthetic.main.dialog_marketing.view.*

class MarketingDialog : BaseDialogFragment() {
    // Stays null when the arguments lack a parcelable under ARG_DATA; then onViewReady sets up
    // nothing, not even the close listener.
    private var marketingNotificationData: MarketingNotificationData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.TransparentDialog_Animation)
        arguments?.let {
            // Callers of newInstance must put the notification under the key "data" (ARG_DATA) for
            // it to be found here.
            marketingNotificationData = it.getParcelable(ARG_DATA)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_marketing, container, false)
    }

    override fun onViewReady(view: View) {
        marketingNotificationData?.let {
            // Remember this notification as already shown
            PreferenceHelper.getInstance().apply {
                // The stored set is copied into a fresh mutable set before the add, and the whole
                // set is then saved back. The id goes in as text, so id 42 becomes "42", and
                // showing the same id again leaves the set unchanged.
                val set = mutableSetOf<String>()
                set.addAll(getStringSet("in_app_notifications_shown"))
                set.add(it.id.toString())
                saveStringSet("in_app_notifications_shown", set)
            }
            Glide.with(this).load(it.image).into(requireView().iv_image)
            requireView().tv_text.text = it.content
            // The button is hidden only when both action and link are empty; any other combination
            // keeps it and attaches a click handler.
            if (it.action.isEmpty() && it.link.isEmpty()) {
                requireView().btn_read_more.visibility = View.GONE
            } else {
                // With no link, an action must exist here, so the label changes to "Check It Out";
                // with a link, the layout's own label is kept.
                if (it.link.isEmpty())
                    requireView().btn_read_more.text = "Check It Out"
                requireView().btn_read_more.setOnClickListener {view1->
                    val bundle = Bundle()
                    // The link is checked first, so when both a link and an action are set, the
                    // action is ignored.
                    if (it.link.isNotEmpty()) {
                        openLink(view, it.link)
                        bundle.putString("url", it.link)
                        FirebaseAnalyticsHelper.getInstance()
                            .sendAnalytics("read_more_clicked", bundle)
                    } else {
                        processAction(it.action, it.param)
                        bundle.putString("action", it.action)
                        FirebaseAnalyticsHelper.getInstance()
                            .sendAnalytics("check_it_out_clicked", bundle)
                    }
                    dismiss()
                }
            }
            // Compared as the string "1"; for any other value the share button keeps the
            // visibility set by the layout.
            if (it.shareable == "1") {
                requireView().btn_share.visibility = View.VISIBLE
                requireView().btn_share.setOnClickListener {view2->
                    val sendIntent: Intent = Intent().apply {
                        action = Intent.ACTION_SEND
                        // The shared text is the content, a newline and the link; with an empty
                        // link it simply ends in a newline.
                        putExtra(Intent.EXTRA_TEXT, it.content + "\n" + it.link)
                        type = "text/plain"
                    }
                    // If the fragment has no context, no chooser opens, but the analytics event is
                    // still sent and the dialog is still dismissed.
                    context?.startActivity(Intent.createChooser(sendIntent, "Share via"))
                    FirebaseAnalyticsHelper.getInstance().sendAnalytics("share_clicked")
                    dismiss()
                }
            }
            requireView().iv_close.setOnClickListener { dismiss() }
        }
    }

    // Starts the web view from the context of the view handed to onViewReady, which is the
    // dialog's root view.
    private fun openLink(view: View, link: String) {
        val intent: Intent = WebViewActivity.startIntent(context, Uri.parse(link), false, true)
        view.context.startActivity(intent)
    }

    // Maps an action string to a destination. It returns early without a context or activity, and
    // an unknown action matches no branch and does nothing, though the caller still dismisses.
    // Only "service_category" and "service" use param.
    private fun processAction(action: String, param: String) {
        val context = context ?: return
        val activity = activity ?: return
        val navController =
            Navigation.findNavController(activity, R.id.nav_host_fragment) ?: return
        when (action) {
            "classifieds" -> {
                // Unlike "discover", "classifieds" goes to the same destination but adds page
                // "buzzar" to the bundle.
                val bundle = Bundle()
                bundle.putString("page", "buzzar")
                NavigationHelper.goto(
                    navController,
                    R.id.navigation_discover,
                    bundle
                )
            }
            "discover" -> NavigationHelper.goto(navController, R.id.navigation_discover)
            "my_listings" -> ClassifiedMyListingActivity.start(context)
            "facilities" -> {
                val bundle = Bundle()
                bundle.putString("selected_tab", "facilities")
                NavigationHelper.goto(
                    navController,
                    R.id.navigation_facilities,
                    bundle
                )
            }
            "helpdesk" -> NavigationHelper.goto(navController, R.id.navigation_helpdesdk)
            "all_helpers" -> StaffCategoryActivity.start(
                context,
                UserDataHelper.currentFlatId.toLong()
            )
            "my_helpers" -> GateUpdatesActivity.start(
                activity,
                UserDataHelper.currentFlatId.toLong(),
                GateUpdatesActivity.VisitorTab.STAFF
            )
            "create_ticket" -> NewHelpDeskTicket.start(context)
            "my_unit" -> NavigationHelper.goto(navController, R.id.navigation_my_unit)
            "my_profile" -> MyProfileActivity.start(context)
            "add_visitor" -> CreateExpectedVisitorLandingActivity.start(
                context,
                UserDataHelper.currentFlatId.toLong()
            )
            "doorbot" -> FacilitiesActivity.start(context, true)
            "emergency_contacts" -> DirectoryActivity.start(
                context,
                DirectoryActivity.DirectoryTab.EMERGENCY_CONTACTS
            )
            "service_category" -> CategoryServicesActivity.start(activity, param)
            "service" -> ServiceDetailsActivity.start(activity, param)
            "activities" -> NavigationHelper.goto(navController, R.id.navigation_activities)
        }
    }

    companion object {
        private const val ARG_DATA: String = "data"

        @JvmStatic
        fun newInstance(args: Bundle): MarketingDialog {
            val marketingDialog = MarketingDialog()
            marketingDialog.arguments = args
            return marketingDialog
        }
    }
}
