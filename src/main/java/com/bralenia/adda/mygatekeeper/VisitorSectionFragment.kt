/*
 * Shows a visitor summary card for the current flat: a count of expected visitors, thumbnails of
 * today's visitors, and buttons that open visitor lists or start creating an expected visitor.
 * Content comes from the activity-scoped MyGatekeeperViewModel, whose visitorSectionData is
 * observed once the view is ready. Each non-null emission rewrites visibility, text and click
 * listeners from scratch. The host must implement OnFragmentInteractionListener, which onAttach
 * enforces. newInstance packs optional VisitorSectionData into the arguments, and onCreate reads
 * it back.
 */
package com.bralenia.adda.mygatekeeper

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bralenia.adda.CustomWidgets.TextDrawable
import com.bralenia.adda.R
import com.bralenia.adda.UtilityFunctions.Utilities
import com.bralenia.adda.mvpBaseElements.BaseFragment
import com.bralenia.adda.myUnit.visitor.create.landing.CreateExpectedVisitorLandingActivity
import com.bralenia.adda.myUnit.visitor.landing.VisitorsActivity
import com.bralenia.adda.mygatekeeper.dataModels.Visitor
import com.bralenia.adda.mygatekeeper.dataModels.VisitorSectionData
import kotlinx.android.synthetic.main.fragment_visitor_section.*

/**
 * Activities containing this fragment MUST implement the
 * [VisitorSectionFragment.OnFragmentInteractionListener] interface.
 */
class VisitorSectionFragment : BaseFragment() {

    // Filled in onCreate from the ARG_DATA argument and stays null when newInstance received no
    // data; the rendering below reads the view model instead.
    private var mVisitorSectionData: VisitorSectionData? = null
    // Holds the host activity from onAttach and is cleared in onDetach, so the fragment does not
    // keep a reference to a detached host.
    private var listener: OnFragmentInteractionListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {mVisitorSectionData = it.getParcelable<VisitorSectionData>(ARG_DATA)}
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)= inflater.inflate(R.layout.fragment_visitor_section, container, false)

    // Throws when the fragment has no activity at this point, because the shared view model is
    // scoped to that activity.
    override fun onViewReady(view: View) {
        activity?.let {
            val viewModel = ViewModelProviders.of(it)[MyGatekeeperViewModel::class.java]
            // The view model is scoped to the activity, so sibling fragments share one
            // visitorSectionData; observing with the view as owner stops updates once the view
            // is destroyed. Null emissions leave the views as they were.
            viewModel.visitorSectionData.observe(viewLifecycleOwner, Observer {
                if(it != null) {
                    // Captured per emission, so click listeners set below open screens for the
                    // flat id that was current when this data arrived.
                    val flatID: Long = viewModel.currentFlatId
                    val expectedVisitors = it.expectedVisitorsCount
                    val showDetails = it.showDetailsToUser
                    val showVisitorHistory = it.showVisitorHistory
                    // A count of zero hides the line; for a count of 2, the plural form is chosen
                    // by 2 and formatted with 2.
                    if(expectedVisitors == 0L) {
                        expected_visitors_tv.visibility = View.GONE
                    } else {
                        expected_visitors_tv.visibility = View.VISIBLE
                        // The Long count is narrowed with toInt() only to pick the plural form;
                        // the original Long is passed as the format argument.
                        expected_visitors_tv.text = resources.getQuantityString(R.plurals.visitors_expected_today, expectedVisitors.toInt(), expectedVisitors)
                        // The lambda parameter named context is the clicked View, and its own
                        // context is what starts the activity.
                        expected_visitors_tv.setOnClickListener { context -> VisitorsActivity.start(context.context, flatID, VisitorsActivity.VisitorTab.EXPECTED, showDetails, showVisitorHistory) }
                    }
                    val todayVisitors = it.visitorHistoryForToday
                    // An empty list hides the whole row, so loadVisitorImages is only reached with
                    // at least one visitor.
                    if(todayVisitors.isEmpty()) {
                        today_visitors_ll.visibility = View.GONE
                    } else {
                        today_visitors_ll.visibility = View.VISIBLE
                        today_visitors_tv.text = resources.getQuantityString(R.plurals.visitors_today, todayVisitors.size, todayVisitors.size)
                        loadVisitorImages(todayVisitors)
                        today_visitors_ll.setOnClickListener { context -> VisitorsActivity.start(context.context, flatID, VisitorsActivity.VisitorTab.VISITOR, showDetails, showVisitorHistory) }
                    }
                    // Listeners are reassigned on every emission, replacing earlier ones so that
                    // they carry the latest flat id and flags.
                    add_expected_btn.setOnClickListener { context -> CreateExpectedVisitorLandingActivity.start(context.context, flatID) }
                    view_visitors_btn.setOnClickListener { context -> VisitorsActivity.start(context.context, flatID, VisitorsActivity.VisitorTab.VISITOR, showDetails, showVisitorHistory) }
                }
            })
        } ?: run { throw Exception("Invalid Activity") }

    }

    // Fills three image slots. The first two show visitors 0 and 1. The third shows visitor 2 when
    // there are exactly three, a "+N" badge for larger counts, and is hidden for smaller counts.
    // For example, 5 visitors give two photos and a "+3" badge.
    private fun loadVisitorImages(visitorsToday: List<Visitor>) {
        val numberOfVisitors: Int = visitorsToday.size
        if(numberOfVisitors > 0) {
            Utilities.loadImage(context, visitorsToday[0].image, R.drawable.default_picture_icon, today_visitor_iv1, false)
            today_visitor_iv1.visibility = View.VISIBLE
        } else {
            today_visitor_iv1.visibility = View.GONE
        }

        if(numberOfVisitors > 1) {
            Utilities.loadImage(context, visitorsToday[1].image, R.drawable.default_picture_icon, today_visitor_iv2, false)
            today_visitor_iv2.visibility = View.VISIBLE
        } else {
            today_visitor_iv2.visibility = View.GONE
        }

        // With exactly three visitors the third slot is a real photo; with 4 visitors it becomes
        // "+2", standing for visitors 2 and 3.
        if(numberOfVisitors == 3) {
            Utilities.loadImage(context, visitorsToday[2].image, R.drawable.default_picture_icon, today_visitor_iv3, false)
            today_visitor_iv3.visibility = View.VISIBLE
        } else {
            if(numberOfVisitors > 2) {
                // Third slot shows a "+N" badge for the remaining visitors
                val builderRect: TextDrawable = TextDrawable(context, "+${(numberOfVisitors - 2)}")
                builderRect.setBackgroundColor(Color.LTGRAY)
                builderRect.setTextColor(Color.BLACK)
                builderRect.setTextScale(0.5f)
                today_visitor_iv3.setImageDrawable(builderRect)
                today_visitor_iv3.visibility = View.VISIBLE
            } else {
                today_visitor_iv3.visibility = View.GONE
            }
        }
    }

    // Fails at attach time, rather than on a later use, when the host does not implement the
    // listener interface.
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment.
     */
    interface OnFragmentInteractionListener

    companion object {
        private const val ARG_DATA = "visitor_data"

        @JvmStatic
        fun newInstance(data: VisitorSectionData? = null) : VisitorSectionFragment {
            val fragment = VisitorSectionFragment()
            val args = Bundle()
            args.putParcelable(ARG_DATA, data)
            fragment.arguments = args
            return fragment
        }
    }


}
