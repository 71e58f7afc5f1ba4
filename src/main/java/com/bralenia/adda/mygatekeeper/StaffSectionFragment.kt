/*
 * Renders the staff card of the gatekeeper screen from the activity's shared
 * MyGatekeeperViewModel. Once the view is ready, each non-null staff emission picks one of three
 * states: no staff assigned, staff assigned but none checked in, or a list of checked-in staff
 * rows. The visible button opens StaffListActivity for the current flat in the matching mode. The
 * host must implement OnFragmentInteractionListener or attaching fails.
 */
package com.bralenia.adda.mygatekeeper

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.bralenia.adda.R
import com.bralenia.adda.UtilityFunctions.Utilities
import com.bralenia.adda.mvpBaseElements.BaseFragment
import com.bralenia.adda.myUnit.staff.landing.StaffListActivity
import com.bralenia.adda.mygatekeeper.dataModels.Staff
import com.bralenia.adda.mygatekeeper.dataModels.StaffSectionData

/**
 * [Fragment] subclass.
 * Use the [StaffSectionFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class StaffSectionFragment : BaseFragment() {
    /**
     * Set only while attached, from the host context, and cleared in onDetach.
     */
    private var listener: OnFragmentInteractionListener? = null
    /**
     * Filled from the arguments in onCreate; the card itself is drawn from the ViewModel's
     * LiveData, not from this field.
     */
    private var mStaffSectionData: StaffSectionData? = null

    /**
     * Declares no methods; it only marks hosts allowed to attach this fragment.
     */
    interface OnFragmentInteractionListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Reads the parcelable stored by newInstance; it stays null when newInstance was given
            // null.
            mStaffSectionData = it.getParcelable(ARG_DATA)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_staff_section, container, false)
    }

    override fun onViewReady(view: View) {
        // Uses the activity as ViewModel owner so this fragment shares the instance that loadData
        // fills; with no activity the method throws instead of observing.
        activity?.let { activity ->
            val mViewModel = ViewModelProviders.of(activity).get(MyGatekeeperViewModel::class.java)
            // The observer is tied to the view's lifecycle, so a recreated view replaces it.
            mViewModel.staffSectionData.observe(viewLifecycleOwner, Observer { staffSectionData ->
                staffSectionData?.run {
                    // Read when the data arrives and captured by the click listeners, so a click
                    // uses the flat id that was current at that emission even if the ViewModel
                    // later moves to another flat.
                    val currentFlatId = mViewModel.currentFlatId
                    val assignedStaffCount = noOfStaffAssignedToFlat
                    val staffCheckedIn = staffsCheckedInToday

                    // Zero assigned staff takes priority over the check-in list: the search button
                    // is shown and the row container is hidden whatever the list holds.
                    if (assignedStaffCount == 0L) {
                        // No Staff Assigned
                        (requireView().findViewById(R.id.title_tv) as TextView)
                            .text = getString(R.string.no_staff_assigned)
                        (requireView().findViewById(R.id.staff_ll) as LinearLayout)
                            .visibility = View.GONE
                        (requireView().findViewById(R.id.search_staff_btn) as Button)
                            .visibility = View.VISIBLE
                        (requireView().findViewById(R.id.view_staff_btn) as Button)
                            .visibility = View.GONE
                        (requireView().findViewById(R.id.search_staff_btn) as Button).setOnClickListener {
                            // Mode 1 opens the list for a flat with no assigned staff; the
                            // assigned branch passes 0.
                            StaffListActivity.start(it.context, currentFlatId, NO_STAFF_ASSIGNED)
                        }

                    } else {
                        //Staff Assigned
                        (requireView().findViewById(R.id.search_staff_btn) as Button)
                            .visibility = View.GONE
                        (requireView().findViewById(R.id.view_staff_btn) as Button)
                            .visibility = View.VISIBLE
                        (requireView().findViewById(R.id.view_staff_btn) as Button).setOnClickListener {
                            StaffListActivity.start(it.context, currentFlatId, ASSIGNED_STAFF)
                        }
                        // The list's size drives the plural title, so 3 staff render the
                        // "3 checked in" form.
                        if (staffCheckedIn.isEmpty()) {
                            // No Staff In
                            (requireView().findViewById(R.id.title_tv) as TextView)
                                .text = getString(R.string.no_staff_in)
                            (requireView().findViewById(R.id.staff_ll) as LinearLayout)
                                .visibility = View.GONE
                        } else {
                            // Staff In
                            (requireView().findViewById(R.id.title_tv) as TextView)
                                .text = resources.getQuantityString(
                                R.plurals.helpers_checked_in,
                                staffCheckedIn.size, staffCheckedIn.size
                            )
                            (requireView().findViewById(R.id.staff_ll) as LinearLayout)
                                .visibility = View.VISIBLE
                            // Passes the same container that was just made visible.
                            addStaffItems(staffCheckedIn, requireView().findViewById(R.id.staff_ll))
                        }
                    }
                }

            })
        } ?: throw Exception("Invalid Activity")
    }

    private fun addStaffItems(staffCheckedIn: List<Staff>, linearLayout: LinearLayout) {
        // Clearing first makes each emission replace the rows, so a refresh with 2 staff after one
        // with 3 leaves exactly 2 rows.
        linearLayout.removeAllViews()
        val context = linearLayout.context
        for (staff in staffCheckedIn) {
            // Inflated with the container as parent for layout params but not attached; addView
            // attaches it at the end of the loop body.
            val view = LayoutInflater.from(context)
                .inflate(R.layout.item_staff_checked_in, linearLayout, false)

            (view.findViewById(R.id.name_tv) as TextView)
                .text = staff.name
            (view.findViewById(R.id.timing_tv) as TextView)
                .text = context.getString(R.string.staff_in_out_time, staff.staffCheckInTime)
            // Loads the staff photo from its URL into the row's image view, passing the default
            // picture drawable along with it.
            Utilities.loadImage(
                context, staff.staffImageUrl,  R.drawable.default_picture_icon,
                view.findViewById<ImageView>(R.id.photo_iv), false
            )
            linearLayout.addView(view)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails fast with a RuntimeException naming the context when the host does not implement
        // the listener.
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(
                "$context must implement OnFragmentInteractionListener"
            )
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    companion object {
        private const val ARG_DATA = "staff_data"

        // Modes passed to StaffListActivity
        private const val NO_STAFF_ASSIGNED = 1
        private const val ASSIGNED_STAFF = 0

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param staffSectionData Parameter 1.
         * @return A new instance of fragment StaffSectionFragment.
         */
        @JvmStatic
        fun newInstance(staffSectionData: StaffSectionData? = null): StaffSectionFragment {
            val fragment = StaffSectionFragment()
            val args = Bundle()
            // A null staffSectionData is still stored under ARG_DATA, so arguments is always set
            // and onCreate reads back null.
            args.putParcelable(ARG_DATA, staffSectionData)
            fragment.arguments = args
            return fragment
        }
    }
}
