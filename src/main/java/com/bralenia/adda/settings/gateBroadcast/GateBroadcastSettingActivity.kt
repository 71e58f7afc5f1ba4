/*
 * Screen that loads the broadcast settings through the view model, lists them with one switch per
 * entry, and saves the edited list from a toolbar menu item. Loaded data flows from the view
 * model's list observer into handleData, which fills the adapter and refreshes the menu. Save
 * sends the adapter's list back through the view model, and the error and success observers close
 * the loading indicator that Save opened. The Save item is shown only while the last loaded list
 * is non-empty.
 */
package com.bralenia.adda.settings.gateBroadcast

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.bralenia.adda.R
import com.bralenia.adda.mvpBaseElements.BaseActivity
import java.util.ArrayList

class GateBroadcastSettingActivity : BaseActivity() {

    private val gateBroadcastSettingViewModel: GateBroadcastSettingViewModel by viewModels()
    private lateinit var gateBroadcastAdapter: GateBroadcastAdapter
    private var gateBroadcastSettingDataList = ArrayList<GateBroadcastSettingData>()

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity( Intent(context, GateBroadcastSettingActivity::class.java))
        }
    }

    override fun setUp(savedInstanceState: Bundle?) {

        setSupportActionBar(findViewById<Toolbar>(R.id.gate_broadcast_toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        gateBroadcastAdapter = GateBroadcastAdapter()
        findViewById<RecyclerView>(R.id.rv_list).adapter = gateBroadcastAdapter

        gateBroadcastSettingViewModel.getBroadCastStatus()

        gateBroadcastSettingViewModel.gateBroadcastSettingListData.observe(this) {
            handleData(it)
        }

        gateBroadcastSettingViewModel.throwableData.observe(this) {
            hideLoading()
            showErrorMessage(it)
        }

        gateBroadcastSettingViewModel.isSuccess.observe(this) {
            hideLoading()
            showMessage("Saved Successfully")
        }

        // The info icon opens a dialog whose transparent window background lets the dialog
        // layout's own shape show; the got-it text dismisses it.
        findViewById<ImageView>(R.id.iv_info).setOnClickListener {

            val dialog = Dialog(this)
            dialog.setContentView(R.layout.dialog_gate_broadcast_info) //layout for dialog
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.findViewById<TextView>(R.id.tv_got_it)
                .setOnClickListener { dialog.dismiss() }
            dialog.show()
        }
    }

    /**
     * An empty result shows the empty view, hides the list and leaves the adapter's earlier rows
     * in place. Otherwise the same list object goes to the adapter, so switch edits made there
     * also change the list held here. The stored list decides whether Save is visible, and
     * invalidateOptionsMenu makes onPrepareOptionsMenu run again to apply that.
     */
    private fun handleData(it: ArrayList<GateBroadcastSettingData>) {
        gateBroadcastSettingDataList = it
        if (it.isEmpty()) {
            findViewById<LinearLayout>(R.id.empty_view).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rv_list).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.empty_view).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rv_list).visibility = View.VISIBLE
            gateBroadcastAdapter.setData(it)
        }
        invalidateOptionsMenu()
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_gate_broadcast_setting
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater: MenuInflater = menuInflater
        inflater.inflate(R.menu.save, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        val item = menu?.findItem(R.id.menuSave)
        // For example, loading zero entries hides Save, while loading one or more shows it.
        item?.isVisible = gateBroadcastSettingDataList.isNotEmpty()
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        return if (item.itemId == R.id.menuSave) {
            // The adapter's list already holds the switch changes made in place. The loading
            // indicator stays until the error or success observer hides it.
            val arrayList = gateBroadcastAdapter.getData()
            showLoading(R.string.saving)
            gateBroadcastSettingViewModel.setBroadcastNotificationData(arrayList)
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }
}
