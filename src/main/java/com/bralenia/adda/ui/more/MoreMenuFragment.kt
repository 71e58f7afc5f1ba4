/*
 * Builds the "more" screen: a header with the user's name, flat info, profile picture and
 * unread-notification badge, a menu list, and a version label. All displayed data comes from
 * LiveData on a view model shared with the host activity, observed against the view lifecycle.
 * Clicks either start the profile, notification or settings activities, navigate through the nav
 * controller for ordinary menu items, or confirm and run logout behind a blocking progress dialog.
 * Each resume asks the user repository to refresh.
 */
package com.bralenia.adda.ui.more

import android.app.ProgressDialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.Navigation
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bralenia.adda.R
import com.bralenia.adda.UtilityFunctions.dialog.ADDADialog
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper
import com.bralenia.adda.data.RepositoryFactory
import com.bralenia.adda.data.more.dataClasses.MenuItem
import com.bralenia.adda.data.user.UserData
import com.bralenia.adda.helpers.LogoutHelper
import com.bralenia.adda.helpers.NavigationHelper
import com.bralenia.adda.notifications.list.NotificationListActivity
import com.bralenia.adda.profile.MyProfileActivity
import com.bralenia.adda.settings.SettingsActivity
import kotlinx.android.synthetic.main.fragment_more_menu.*

class MoreMenuFragment : Fragment() {
    // Kept in a field so the logout callbacks can dismiss the dialog that logout showed; each
    // logout call replaces it.
    private var progressDialog: ProgressDialog? = null
    // Scoped to the host activity, so the same instance is shared with other fragments of that
    // activity and outlives this fragment's view.
    private val viewModel by activityViewModels<MoreMenuViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_more_menu, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        FirebaseAnalyticsHelper.getInstance().sendAnalytics("more_page_opened")
        val context = view.context
        iv_profile_pic.setOnClickListener { showProfile() }
        tv_name.setOnClickListener { showProfile() }
        tv_info.setOnClickListener { showProfile() }
        iv_edit.setOnClickListener { editProfile() }
        iv_notification_bell.setOnClickListener { NotificationListActivity.start(context) }
        // Ordinary menu items are routed by their action string through the nav controller, while
        // the settings and logout entries appended by the view model get their own callbacks here.
        val menuAdapter = MenuAdapter(this, object : MenuAdapter.ItemListener {
            override fun onMenuItemClick(menuItem: MenuItem) {
                // Looked up at click time from this fragment's root view rather than stored.
                val controller = Navigation.findNavController(view)
                NavigationHelper.goto(controller, menuItem.action)
            }

            override fun onSettingItemClick() {
                openSettings()
            }

            override fun onLogOutClicked() {
                ADDADialog(context)
                    .setHeader("Logout")
                    .setBodyText("Are you sure you want to logout?")
                    .setPositive(R.string.logout)
                    .setNeutral(R.string.cancel)
                    .setListener { _: ADDADialog?, which: Int ->
                        // 0 is the positive (logout) button
                        if (which == 0) logout()
                    }
                    .build()
                    .show()
            }
        })
        rv_menu.adapter = menuAdapter
        //setup views
        val actualPlaceHolderDrawable =
            ContextCompat.getDrawable(context, R.drawable.image_person_default)
        // The placeholder stacks a spinner over the default image, while the error image is the
        // plain default, so a failed load leaves no spinner showing.
        val placeholderDrawable = getPlaceholderDrawable(context, actualPlaceHolderDrawable)

        // Observers are bound to viewLifecycleOwner so they are removed when the view is destroyed
        // and not stacked up when the view is recreated.
        viewModel.user.observe(viewLifecycleOwner, Observer { userData: UserData? ->
            if (userData == null)
                // A null user leaves the header as it was.
                return@Observer

            tv_name.text = userData.fullName
            Glide.with(this)
                .load(userData.profileImage)
                .placeholder(placeholderDrawable)
                .error(actualPlaceHolderDrawable)
                .circleCrop()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(iv_profile_pic)
        })
        viewModel.flatInfo.observe(viewLifecycleOwner, Observer {
            tv_info.text = it
        })
        viewModel.notificationCount.observe(viewLifecycleOwner, Observer {
            // Null and zero both hide the badge; a count of 3 shows "3".
            if (it == null || it == 0)
                tv_unread_notification_count.visibility = View.GONE
            else {
                tv_unread_notification_count.visibility = View.VISIBLE
                tv_unread_notification_count.text = it.toString()
            }
        })
        viewModel.menuItems.observe(viewLifecycleOwner, Observer {
            menuAdapter.submitList(it)
        })
        viewModel.versionText.observe(viewLifecycleOwner, Observer {
            tv_version.text = it
        })
    }

    fun logout() {
        // Not cancelable, so the user cannot dismiss it while logout runs; only the success or
        // error callback dismisses it.
        progressDialog = ProgressDialog(context)
        progressDialog?.setCancelable(false)
        progressDialog?.setMessage("Logging out...")
        progressDialog?.show()
        LogoutHelper.invokeLogout(context,
            object : LogoutHelper.LogoutListener {
                override fun onSuccess() {
                    progressDialog?.dismiss()
                }
                override fun onError() {
                    progressDialog?.dismiss()
                }
            })
    }

    override fun onResume() {
        super.onResume()
        // Runs every time the fragment resumes, including on return from the profile, settings and
        // notification activities started from this screen.
        RepositoryFactory.userDataRepository.refreshData()
    }

    fun openSettings() {
        SettingsActivity.start(context)
    }

    private fun showProfile() {
        // Context is null when the fragment is detached, in which case the click does nothing.
        context?.let {
            MyProfileActivity.start(it)
        }
    }

    // Opens the same profile screen as showProfile.
    private fun editProfile() {
        context?.let {
            MyProfileActivity.start(it)
        }
    }

    private fun getPlaceholderDrawable(context: Context, actualPlaceholderDrawable: Drawable?): LayerDrawable {
        val progressDrawable = CircularProgressDrawable(context)
        with(progressDrawable) {
            setStyle(CircularProgressDrawable.DEFAULT)
            // The progress drawable only animates once started.
            start()
        }
        // Layers are drawn in array order, so the spinner is painted on top of the default image.
        return LayerDrawable(arrayOf(actualPlaceholderDrawable, progressDrawable))
    }
}
