/*
 * Builds a gatekeeper dashboard out of cards that are stacked into a vertical container in the
 * order the view model publishes. The visitor and staff cards each host a fragment, while the
 * parcel and notification cards inflate layouts directly. setUp gates everything on the premium
 * flag, then registers LiveData observers that rebuild the card list, fill in the parcel card and
 * show messages or errors. Data loads come from the flat spinner or a single direct call, and
 * onResume reloads each time the screen returns to the foreground.
 */
package com.bralenia.adda.mygatekeeper

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.Button
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.bralenia.adda.R
import com.bralenia.adda.CustomWidgets.FlatSpinnerView
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper
import com.bralenia.adda.helpers.UserDataHelper
import com.bralenia.adda.mvpBaseElements.BaseActivity
import com.bralenia.adda.settings.notification.testing.NotificationTestActivity
import com.bralenia.adda.myUnit.visitor.landing.VisitorsActivity
import com.bralenia.adda.pojo.updatePermission.userdata.UserFlat
import com.bralenia.adda.utils.NumberUtils

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_my_gatekeeper.*

class MyGatekeeperActivity : BaseActivity(), StaffSectionFragment.OnFragmentInteractionListener, VisitorSectionFragment.OnFragmentInteractionListener {

    // Set in setUp through ViewModelProviders, so it is scoped to this activity; every observer
    // and every loadData call goes through it.
    internal lateinit var gatekeeperViewModel: MyGatekeeperViewModel

    // Built on first access only, so its fragment transaction runs once and the same card instance
    // is reused whenever the section order is applied again.
    private val visitorSectionCard by lazy {
        getFragmentCard(VISITOR_SECTION, VisitorSectionFragment.newInstance())
    }

    private val staffSectionCard by lazy {
        getFragmentCard(STAFF_SECTION, StaffSectionFragment.newInstance())
    }

    // The parcel layout is inflated into this card the first time it is read, either by the
    // section-order observer or by the parcel observer that looks up its title and button.
    internal val parcelSectionCard by lazy {
        getParcelsCard(PARCEL_SECTION)
    }

    private val notificationSectionCard: View by lazy {
        getNotificationsCard(NOTIFICATION_SECTION)
    }

    override fun setUp(savedInstanceState: Bundle?) {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        FirebaseAnalyticsHelper.getInstance().sendAnalytics("mygatekeeper_pageload")

        gatekeeperViewModel = ViewModelProviders.of(this).get(MyGatekeeperViewModel::class.java)

        // Non-premium users see only the hint, with the spinner hidden; the early return means no
        // observers are registered and setUp starts no load.
        if (!gatekeeperViewModel.isGateKeeperPremium) {
            val message = getString(R.string.feature_not_available_hint)
            showTextMessage(message)
            flat_spinner.visibility = GONE
            return
        }
        gatekeeperViewModel.isOwnerWithTenantsInFlat.observe(this, Observer {
            // Comparing with true treats a null value as false.
            if (it == true) {
                val message = getString(R.string.mygk_private_data_message)
                showTextMessage(message)
            }
        })

        gatekeeperViewModel.sectionOrderList.observe(this, Observer {
            it ?: return@Observer
            // A view can have only one parent, so the cached cards must be detached before they
            // are added again, or addView throws; section numbers other than the three handled are
            // skipped.
            container_ll.removeAllViews()
            for (section in it) {
                when (section) {
                    VISITOR_SECTION -> container_ll.addView(visitorSectionCard)
                    STAFF_SECTION -> container_ll.addView(staffSectionCard)
                    PARCEL_SECTION -> container_ll.addView(parcelSectionCard)
                }
            }
            empty_view.visibility = GONE
        })

        gatekeeperViewModel.parcelSectionData.observe(this, Observer { data ->
            data ?: return@Observer

            val parcelCount = data.parcelCount

            val titleTv = parcelSectionCard.findViewById<TextView>(R.id.title_tv)
            val secondaryButton = parcelSectionCard.findViewById<Button>(R.id.show_button)

            // Example: with a count of 3 the span runs from index 0 to 9 (1 digit + 8); with a
            // count of 12 it runs to index 10.
            if (parcelCount > 0) {
                val text = resources.getQuantityString(R.plurals.parcel_to_be_collected, parcelCount.toInt(), parcelCount)

                val spannableString = SpannableString(text)
                spannableString.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(this, R.color.yellow)),
                        0,
                        parcelCount.toString().length + 8,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                titleTv.text = spannableString

                secondaryButton.text = getString(R.string.show_parcel)
                secondaryButton.setTextColor(ContextCompat.getColor(this, R.color.purple_heart))
            } else {
                titleTv.text = getString(R.string.no_parcel_to_be_collected)
                secondaryButton.text = getString(R.string.parcel_history)
                secondaryButton.setTextColor(Color.BLACK)
            }

            // Read when the data arrives, so the button opens the parcel tab for the flat that was
            // current at that emission.
            val currentFlatId = gatekeeperViewModel.currentFlatId
            secondaryButton.setOnClickListener {
                VisitorsActivity.start(this, currentFlatId, VisitorsActivity.VisitorTab.PARCEL, data.showDetailsToUser, data.showVisitorHistory)
            }
        })

        // After the error is shown, showTextMessage makes the empty view visible again.
        gatekeeperViewModel.exception.observe(this, Observer {
            it ?: return@Observer
            showErrorMessage(it)
            showTextMessage("")
        })

        val flatList = gatekeeperViewModel.flatList
        val currentFlatId = gatekeeperViewModel.currentFlatId
        // With more than one flat, null entries are dropped and the spinner drives loading:
        // picking a flat with a non-null id stores it in UserDataHelper and reloads for it. This
        // branch starts no load itself.
        if (flatList.size > 1) {
            flat_spinner.setFlatList(flatList.filterNotNull())
            flat_spinner.setSelectedFlat(currentFlatId.toString())
            flat_spinner.flatSelectedListener = Consumer { flat: UserFlat ->
                    flat.id?.let {
                        UserDataHelper.currentFlatId = it
                        gatekeeperViewModel.loadData(this@MyGatekeeperActivity, it.toLong())
                    }
            }
        } else {
            // With one flat or none, the spinner is hidden and data is loaded once for the current
            // flat.
            flat_spinner.visibility = GONE
            gatekeeperViewModel.loadData(this, currentFlatId)
        }
    }

    // Reloads on every resume using the view model's own flat choice, including after the premium
    // check has returned early in setUp.
    override fun onResume() {
        super.onResume()
        gatekeeperViewModel.loadData(this)
    }

    private fun showTextMessage(message: String) {
        empty_view.visibility = VISIBLE
        empty_view.hideLoading(message)
    }

    // The card's generated id serves as the fragment container; commit runs asynchronously, so the
    // fragment's views appear only once the transaction executes.
    private fun getFragmentCard(tag: Int, fragment: Fragment): CardView {
        val cardView = getNewCardView(tag)
        supportFragmentManager.beginTransaction()
                .replace(cardView.id, fragment)
                .commit()
        return cardView
    }

    // Unlike the fragment cards, this one gets a purple background and holds plain inflated views,
    // which the parcel observer fills in later.
    private fun getParcelsCard(tag: Int): CardView {
        val color = ContextCompat.getColor(this, R.color.purple_heart)
        val cardView = getNewCardView(tag, color)
        val layoutInflater = LayoutInflater.from(this)
        layoutInflater.inflate(R.layout.fragment_parcel_section, cardView)
        return cardView
    }

    // Uses a bordered drawable instead of a card colour, with zero elevation, and otherwise
    // repeats the id, radius and tag setup of getNewCardView.
    private fun getNotificationsCard(tag: Int): CardView {
        val cardView = CardView(this)
        cardView.id = View.generateViewId()
        cardView.radius = NumberUtils.dpToPx(4.toFloat(), this)
        cardView.tag = tag
        cardView.cardElevation = 0f
        cardView.background = ContextCompat.getDrawable(this, R.drawable.round_corner_orange_bordered)
        val layoutInflater = LayoutInflater.from(this)
        layoutInflater.inflate(R.layout.item_gk_notification_section, cardView)

        val notificationsTextView = cardView.findViewById<TextView>(R.id.notifications_message)

        val spannableString = SpannableString(NOTIFICATION_MESSAGE)
        // Only the text from "Check Now" to the end is clickable, and the underline is removed;
        // the LinkMovementMethod set below is what delivers taps to the span.
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                NotificationTestActivity.start(this@MyGatekeeperActivity)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }, spannableString.indexOf("Check Now"), spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        notificationsTextView.text = spannableString
        notificationsTextView.movementMethod = LinkMovementMethod.getInstance()

        return cardView
    }

    // The section number is stored as the tag, and a fresh id is generated so that fragment
    // transactions can target this card.
    private fun getNewCardView(viewTag: Any?, backgroundColor: Int = Color.WHITE): CardView {
        val cardView = CardView(this)
        cardView.id = View.generateViewId()
        cardView.tag = viewTag
        cardView.radius = NumberUtils.dpToPx(4.toFloat(), this)
        cardView.setCardBackgroundColor(backgroundColor)
        return cardView
    }

    override fun getLayoutRes() = R.layout.activity_my_gatekeeper

    companion object {
        /**
         * Matches the values emitted by sectionOrderList; NOTIFICATION_SECTION is only ever used
         * as a card tag.
         */
        const val VISITOR_SECTION = 1
        const val STAFF_SECTION = 2
        const val PARCEL_SECTION = 3
        const val NOTIFICATION_SECTION = 4

        private const val NOTIFICATION_MESSAGE = "You might not receive visitor notifications due to few phone setting. Check Now"

        /**
         * JvmStatic exposes start as a static method, so Java callers can use it without going
         * through Companion.
         */
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, MyGatekeeperActivity::class.java)
            context.startActivity(intent)
        }
    }
}
