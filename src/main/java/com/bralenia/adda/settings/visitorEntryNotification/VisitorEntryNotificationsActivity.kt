/*
 * Screen with a flat spinner and an app-to-app notification switch. setUp creates and attaches the
 * presenter, loads the user's flats, restores the switch from a preference and fills the spinner.
 * onFlatSelected records the chosen flat, enables the switch according to canShowMyFlatData and
 * asks the presenter for that flat's settings, which come back through updateSettings. Each switch
 * change is saved locally and sent for the current flat. The presenter is detached in onDestroy.
 */
package com.bralenia.adda.settings.visitorEntryNotification

import android.os.Bundle
import android.text.Html
import android.widget.ArrayAdapter
import butterknife.OnCheckedChanged
import butterknife.OnClick
import com.bralenia.adda.ApartmentAddaApp
import com.bralenia.adda.R
import com.bralenia.adda.atHome.AtHomeFlatDetails
import com.bralenia.adda.helpers.PreferenceHelper
import com.bralenia.adda.mvpBaseElements.BaseActivity
import kotlinx.android.synthetic.main.activity_visitor_entry_notifications.*
import java.util.ArrayList

class VisitorEntryNotificationsActivity : BaseActivity(), VisitorEntryNotificationView {

    override fun getLayoutRes(): Int = R.layout.activity_visitor_entry_notifications

    private var switchFlatAdapter: ArrayAdapter<String>? = null
    private var allFlatDetails: List<AtHomeFlatDetails>? = null
    private var mPresenter: VisitorEntryNotificationPresenter<VisitorEntryNotificationView>? = null

    private var currentFlatDetails: AtHomeFlatDetails? = null

    override fun setUp(savedInstanceState: Bundle?) {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        mPresenter = VisitorEntryNotificationPresenterImpl()
        mPresenter?.onAttach(this)

        allFlatDetails = getAllFlats()
        switchAppToApp.isChecked = PreferenceHelper.getInstance().getBoolean("is_app_to_app_enable", false)

        // The overrides read directly from allFlatDetails, so the adapter's own backing list stays
        // empty and the rows always match the loaded flats.
        switchFlatAdapter = object : ArrayAdapter<String>(this, R.layout.crow_switch_flat_list, android.R.id.text1) {
            override fun getItem(position: Int): String? {
                return allFlatDetails?.get(position)?.name ?: ""
            }

            override fun getCount(): Int {
                return if (allFlatDetails != null) allFlatDetails?.size ?: 0 else 0
            }

            // The item id is the flat id, or 0 when the flat list is null.
            override fun getItemId(position: Int): Long {
                return allFlatDetails?.get(position)?.id ?: 0L
            }
        }

        sp_flat_options.adapter = switchFlatAdapter
    }

    override fun onDestroy() {
        mPresenter?.onDetach()
        super.onDestroy()
    }

    fun onFlatSelected(flatId: Long) {
        // This is a linear search by id; when no flat matches, currentFlatDetails keeps whatever
        // value it held before.
        for (details in allFlatDetails.orEmpty()) {
            if (flatId == details.id) {
                currentFlatDetails = details
                break
            }
        }

        // Whether the switch is enabled depends on the flat; onOptionSelected respects this when
        // the labels are tapped.
        switchAppToApp.isEnabled = ApartmentAddaApp.getInstance().userDetails.canShowMyFlatData(flatId)
        currentFlatDetails?.let { mPresenter?.loadFlatSettings(it.id) }
    }

    @OnCheckedChanged(R.id.switchAppToApp)
    fun didTapOnAppToAppSwitch(isChecked: Boolean) {
        // The preference is one key shared by all flats, so it holds the last value set on any
        // flat.
        PreferenceHelper.getInstance().saveBoolean("is_app_to_app_enable", isChecked)
        currentFlatDetails?.let { mPresenter?.updateSettings(it.id, isChecked) }
    }

    @OnClick(R.id.tv_setting_switch_app_to_app_label, R.id.tv_setting_switch_app_to_app_desc)
    fun onOptionSelected() {
        // Tapping the label or the description flips the switch, which in turn runs
        // didTapOnAppToAppSwitch through the checked-change binding.
        if (switchAppToApp.isEnabled) {
            switchAppToApp.isChecked = !switchAppToApp.isChecked
        }
    }

    override fun getAllFlats(): MutableList<AtHomeFlatDetails> {
        if (allFlatDetails == null) {
            // The flats are loaded once; when the user has none, an empty ArrayList is used
            // instead of null.
            allFlatDetails = ApartmentAddaApp.getInstance().userDetails.atHomeFlatDetails ?: ArrayList()
        }
        return allFlatDetails as MutableList<AtHomeFlatDetails>
    }

    override fun updateSettings(flatId: Long, isNotificatioEnabled: Boolean, notes: String) {
        // Setting the switch here fires didTapOnAppToAppSwitch when the value changes, so the
        // loaded value is also stored in the preference and sent back for the current flat.
        switchAppToApp.isChecked = isNotificatioEnabled
        // The note is rendered as HTML, not as plain text.
        tv_notes.text = Html.fromHtml(notes)
    }
}
