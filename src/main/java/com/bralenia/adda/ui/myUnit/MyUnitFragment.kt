/*
 * Shows the "my unit" screen for the user's flats: a flat picker, a grid of shortcut boxes that
 * open member, visitor, vehicle, staff, parcel and document screens, a dues summary and a tabbed
 * pager of bill pages. Most data arrives through LiveData from a MyUnitViewModel shared with the
 * host activity, and the fragment sends flat selection back to it. onViewReady first checks
 * dashboard access, then wires adapters, listeners and observers, and onResume asks the view model
 * to reload so the observers repaint. When access is missing, nothing beyond the "No Access" state
 * is set up.
 */
package com.bralenia.adda.ui.myUnit

import android.content.res.ColorStateList
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.binaryfork.spanny.Spanny
import com.google.android.material.tabs.TabLayoutMediator
import com.bralenia.adda.R
import com.bralenia.adda.UtilityFunctions.LabelsHelper
import com.bralenia.adda.UtilityFunctions.Utilities
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper
import com.bralenia.adda.data.RepositoryFactory
import com.bralenia.adda.documents.view.FlatSpecificDocumentsActivity
import com.bralenia.adda.helpers.PreferenceHelper
import com.bralenia.adda.mvpBaseElements.BaseFragment
import com.bralenia.adda.myUnit.landing.MyFlatBillListFragment
import com.bralenia.adda.myUnit.landing.MyFlatDataFullFragment
import com.bralenia.adda.myUnit.landing.MyflatBox
import com.bralenia.adda.myUnit.landing.PrepaidMeterReadingFragment
import com.bralenia.adda.myUnit.landing.dues.MyUnitDuesOverviewFragment
import com.bralenia.adda.myUnit.members.MyFlatMembersLandingActivity
import com.bralenia.adda.myUnit.vehicle.landing.VehiclesListFragment
import com.bralenia.adda.myUnit.visitor.landing.GateUpdatesActivity
import com.bralenia.adda.myUnit.visitor.landing.GateUpdatesActivity.VisitorTab
import com.bralenia.adda.pojo.updatePermission.userdata.UserFlat
import com.bralenia.adda.staticmembers.ActionType
import com.bralenia.adda.ui.ShowFragmentActivity
import com.bralenia.adda.ui.myUnit.MyUnitViewModel.ViewType
import com.bralenia.adda.utils.ColorUtils
import com.bralenia.adda.viewHelpers.adapters.Pager2Adapter
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_my_unit.*
import kotlin.math.max
import kotlin.math.min

class MyUnitFragment : BaseFragment() {
    /**
     * Assigned only in onViewReady after the access check. The flatBoxes observer, which is
     * registered after this assignment, reads it to change the column count.
     */
    private lateinit var layoutManager: GridLayoutManager

    /**
     * Scoped to the host activity, so other fragments of that activity share this instance and its
     * state, such as the current flat.
     */
    private val viewModel: MyUnitViewModel by activityViewModels()
    /**
     * The same list object backs the pager adapter and the tab titles. The viewType observer
     * refills it in place, so tab positions always index into its current contents.
     */
    private val fragments = mutableListOf<BaseFragment>()

    /**
     * Each page fragment is created once, on first use, and kept for this fragment's lifetime; the
     * pager shows a new instance made from it (same class, arguments and title) each time it adds
     * the page.
     */
    private val duesFragment: MyUnitDuesOverviewFragment by lazy {
        MyUnitDuesOverviewFragment().apply { pageTitle = "Dues" }
    }
    private val advanceFragment: MyFlatBillListFragment by lazy {
        MyFlatBillListFragment.newInstance(2).apply { pageTitle = "Advance" }
    }
    private val depositsFragment: MyFlatBillListFragment by lazy {
        MyFlatBillListFragment.newInstance(3).apply { pageTitle = "Deposits" }
    }
    private val historyFragment: MyFlatDataFullFragment by lazy {
        MyFlatDataFullFragment().apply { pageTitle = "History" }
    }
    private val prepaidMeterReadingFragment: PrepaidMeterReadingFragment by lazy {
        PrepaidMeterReadingFragment().apply { pageTitle = "Prepaid" }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_my_unit, container, false)
    }


    override fun onViewReady(view: View) {
        FirebaseAnalyticsHelper.getInstance().sendAnalytics("my_unit_page_opened")
        tv_title.text = LabelsHelper.myUnitLabel
        // Without a "my unit" dashboard entry the user has no access to this page
        RepositoryFactory.menuDataRepository.getFlattenedDashboardItemList()
            .firstOrNull { it.action == ActionType.my_unit } ?: run {
            empty_view.hideLoading("No Access")
            flat_spinner.setElevation(0F)
            // Returning here skips every adapter, listener and observer below, so the page stays
            // in this state until it is recreated.
            return
        }

        layoutManager = GridLayoutManager(view.context, 3)
        rv_my_unit_boxes.layoutManager = layoutManager
        val unitBoxAdapter = UnitBoxAdapter(layoutInflater)
        rv_my_unit_boxes.adapter = unitBoxAdapter

        val flatViewPagerAdapter = Pager2Adapter(this, fragments)
        vp_my_unit.adapter = flatViewPagerAdapter
        // Tab titles come from the pageTitle of the fragment at the same position, so each page
        // fragment needs its title set before it is added.
        TabLayoutMediator(tab_layout, vp_my_unit) { tab, position -> tab.text = fragments[position].pageTitle }.attach()


        viewModel.viewType.observe(viewLifecycleOwner) { viewType ->
            fragments.clear()
            // Pages are rebuilt from scratch on every view type. METERED gives one prepaid page,
            // and NORMAL gives four pages in the order Dues, Advance, Deposits, History. Any other
            // value, null included, leaves the pager empty and shows the empty view.
            when (viewType) {
                ViewType.METERED -> {
                    empty_view.visibility = View.GONE
                    fragments.add(prepaidMeterReadingFragment)
                }
                ViewType.NORMAL -> {
                    fragments.apply {
                        empty_view.visibility = View.GONE
                        add(duesFragment)
                        add(advanceFragment)
                        add(depositsFragment)
                        add(historyFragment)
                    }
                }
                else -> empty_view.visibility = View.VISIBLE
            }
            // The list was changed in place, so the adapter must be told before the pager and tabs
            // can show the new page set.
            flatViewPagerAdapter.notifyDataSetChanged()

        }



        // Each flat picked in the spinner goes to the view model, which drives the observers
        // below.
        flat_spinner.flatSelectedListener = Consumer { userFlat ->
            viewModel.selectFlat(userFlat)
        }

        // Boxes act on the spinner's selected flat. With none selected, an error is shown and
        // nothing opens.
        unitBoxAdapter.setOnItemClickListener { myflatBox: MyflatBox ->
            val selectedFlat: UserFlat = flat_spinner.selectedFlat
                ?: return@setOnItemClickListener showErrorMessage("No Flat selected")

            // A missing or non-numeric flat id becomes 0; for example, "12a" opens the target
            // screen with flat id 0.
            val flatId = selectedFlat.id?.toLongOrNull() ?: 0L
            // Box ids not matched below do nothing. The vehicle box opens only when the flat has a
            // non-empty name, and the document screen gets the id back as text.
            when (myflatBox.id) {
                "member" -> MyFlatMembersLandingActivity.start(view.context, flatId)
                "visitor" -> GateUpdatesActivity.start(view.context, flatId, VisitorTab.VISITOR)
                "vehicle" -> if (!TextUtils.isEmpty(selectedFlat.name)) {
                    ShowFragmentActivity.start(
                        view.context,
                        ShowFragmentActivity.FragmentType.VEHICLES,
                        VehiclesListFragment.newBundle(selectedFlat),
                        "Vehicles"
                    )
                }
                "staff" -> GateUpdatesActivity.start(view.context, flatId, VisitorTab.STAFF)
                "parcel" -> GateUpdatesActivity.start(view.context, flatId, VisitorTab.PARCEL)
                "document" -> FlatSpecificDocumentsActivity.start(view.context, flatId.toString())
            }
        }

        // Opens the visitor tab for the selected flat, and does nothing when no flat is selected.
        tv_gk_shortcut.setOnClickListener {
            flat_spinner.selectedFlat?.let {
                GateUpdatesActivity.start(
                    view.context,
                    it.id?.toLongOrNull() ?: 0L,
                    VisitorTab.VISITOR
                )
            }
        }

        viewModel.userFlats.observe(viewLifecycleOwner) {FlatList ->
            if (FlatList != null) {
                flat_spinner.setFlatList(FlatList)
                // With two or more flats, the spinner is moved to the view model's current flat
                // and left usable. With one flat, or an empty list, it is disabled so the choice
                // cannot change.
                if (FlatList.size > 1) {
                    flat_spinner.setSelectedFlat(viewModel.currentFlatId)
                    flat_spinner.isEnabled = true
                } else {
                    flat_spinner.isEnabled = false

                }
            }
        }

        viewModel.flatBoxes.observe(viewLifecycleOwner){boxesLabels ->
            boxesLabels?.let {
                // Columns follow the box count, clamped to 1..3: no boxes gives 1 column, two
                // boxes give 2, and five give 3 columns over two rows.
                layoutManager.spanCount =
                    min(max(1, boxesLabels.size), 3)
                unitBoxAdapter.submitList(boxesLabels)
                tv_gk_shortcut.text = getString(R.string.my_unit_gk_shortcut)

            }
        }

        // Only a true value shows the shortcut; false or null hides it.
        viewModel.shouldShowGkView.observe(viewLifecycleOwner){shouldShow ->
            tv_gk_shortcut.visibility = if (shouldShow == true) View.VISIBLE else View.GONE
        }

        // Null is treated like false and hides the dues row.
        viewModel.canShowDue.observe(viewLifecycleOwner){  canShowDue ->
            if(canShowDue == true){
                dues_ll.visibility = View.VISIBLE
            }else{
                dues_ll.visibility = View.GONE
            }
        }

        viewModel.flatDues.observe(viewLifecycleOwner){totalDue ->
            if(totalDue != null) {
                var dueAmountFormatted: String = String.format("Total Amount Due: %n%s", totalDue);
                var  spannableDuesAmountText: SpannableString  = SpannableString(dueAmountFormatted);
                var  turquoiseBlue = ColorUtils.getColor(R.color.turquoise_blue);
                // Colour only the amount that follows the label line
                spannableDuesAmountText.setSpan(ForegroundColorSpan(turquoiseBlue), 19, spannableDuesAmountText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvTotalDue.text = spannableDuesAmountText

            }

        }

        // A null penalty hides the penalty line; otherwise the penalty is shown in bold red under
        // its label.
        viewModel.lateDues.observe(viewLifecycleOwner){lateDue ->
            if(lateDue != null){
               tvLatePaymentDue.visibility = View.VISIBLE
                tvLatePaymentDue.text = Spanny("Accrued Penalty \n")
                    .append(
                        lateDue,
                        TextAppearanceSpan(null, Typeface.BOLD, -1, ColorStateList.valueOf(ColorUtils.getColor(R.color.red)), null)
                    )
                // Reads the stored "flatDue" preference rather than the flatDues value. When that
                // preference is non-empty, it replaces whatever the flatDues observer wrote to
                // tvTotalDue with a shorter label and a currency-formatted amount.
                var totalDue = PreferenceHelper.getInstance().getString("flatDue")
                if(!TextUtils.isEmpty(totalDue)){
                    tvTotalDue.text = Spanny("Amount Due \n")
                        .append(
                            Utilities.currencyFormat(totalDue),
                            TextAppearanceSpan(null, Typeface.BOLD, -1, ColorStateList.valueOf(ColorUtils.getColor(R.color.blue_adda_color)), null)
                        )
                }
            } else{
                tvLatePaymentDue.visibility = View.GONE

            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including on return from the screens opened above, so the
        // observers receive fresh values.
        viewModel.refreshData()

    }


}
