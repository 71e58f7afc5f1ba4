/*
 * Drives a clubhouse door-access screen entirely from LiveData exposed by an activity-scoped view
 * model. onViewReady initialises the view model and then observes its init state, which moves
 * through the Bluetooth checks, the location permission and device scanning. Separate streams for
 * the device list, occupancy counts, single-device data, discovery state and connection state each
 * update the cards in clubhouse_cards_ll. Cards are rebuilt from the full device list and later
 * found again by clubhouse id. Permission results go back into the view model, and onDestroyView
 * destroys the view model before clearing both containers.
 */
package com.bralenia.adda.facilityBooking.clubhouse

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.view.children
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer

import com.bralenia.adda.R
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper
import com.bralenia.adda.dialogs.SuccessDialogFragment
import com.bralenia.adda.facilityBooking.clubhouse.ClubhouseAccessViewModel.InitState.*
import com.bralenia.adda.facilityBooking.clubhouse.views.ClubhouseAccessCard
import com.bralenia.adda.facilityBooking.clubhouse.views.ClubhouseActionCard
import com.bralenia.adda.apartmentaddaactivity.NewHelpDeskTicket
import com.bralenia.adda.mvpBaseElements.BaseFragment
import com.bralenia.adda.pojo.updatePermission.addaData.ClubhouseDevice
import com.bralenia.adda.utils.ColorUtils
import com.bralenia.adda.helpers.PreferenceHelper

import kotlinx.android.synthetic.main.clubhouse_access_fragment.*

import kotlin.math.roundToInt

class ClubhouseAccessFragment : BaseFragment() {

    /**
     * Scoped to the host activity, so the view model outlives this fragment's view; onDestroyView
     * calls destroy on it for that reason.
     */
    private val viewModel: ClubhouseAccessViewModel by activityViewModels()
    /**
     * Cached so that repeated BLUETOOTH_OFF states reuse one card; it is detached from
     * message_cards_fl and added again each time.
     */
    private var switchBtCard: ClubhouseActionCard? = null
    /**
     * Shared by every action card placed in message_cards_fl: full width, content height.
     */
    private val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
    /**
     * Fixed when the fragment is created; the rationale check and both permission requests use
     * this same string, so they always agree.
     */
    private val locationPermission: String =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            ACCESS_FINE_LOCATION
        else
            ACCESS_COARSE_LOCATION

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.clubhouse_access_fragment, container, false)
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so the observers go away with the view and
     * are registered again when the view is recreated.
     */
    override fun onViewReady(view: View) {
        empty_view.hideLoading("")
        val context = view.context
        // Called before any observer is attached, so the first state the observers see comes after
        // init.
        viewModel.init(view.context)

        viewModel.initState.observe(viewLifecycleOwner, Observer {
            when (it) {
                NO_CLUBHOUSES -> {
                    showRequestToAdmin(context)
                }
                BLUETOOTH_OFF -> {
                    showSwitchBtCard(context)
                }
                BLUETOOTH_ON -> {
                    showClubhouseCards()
                    // The location check starts only once Bluetooth is on, after the card list has
                    // been made visible.
                    viewModel.checkLocationPermission()
                }
                LOCATION_PERM_REQ -> {
                    // Skipped if the fragment is detached. The rationale dialog appears when the
                    // system reports an earlier denial; otherwise the request goes straight out.
                    activity?.let { activity ->
                        if (ActivityCompat.shouldShowRequestPermissionRationale(
                                activity,
                                locationPermission
                            )
                        ) {
                            showLocationPermissionRationale(activity)
                        } else {
                            // Uses the fragment's own request, so the answer comes back to
                            // onRequestPermissionsResult below with REQ_PERM_LOCATION.
                            requestPermissions(
                                arrayOf(locationPermission),
                                REQ_PERM_LOCATION
                            )
                        }
                    }
                }
                LOCATION_PERM_GRANTED -> {
                    activity?.let { activity ->
                        viewModel.requestLocationActivationIfReq(activity)
                        viewModel.scanDevices()
                    }
                }
                NO_INTERNET -> {
                    empty_ll.visibility = View.VISIBLE
                    empty_view.setMessage("No Internet")
                }
                BLE_MISSING -> {
                    empty_ll.visibility = View.VISIBLE
                    empty_view.setMessage("This feature is not supported on this device")
                }
                else -> {

                }
            }
        })

        // Each emission throws away all existing cards and rebuilds the list, so card state set
        // earlier is reset to INIT.
        viewModel.clubhouseDevicesList.observe(viewLifecycleOwner, Observer {
            it?.let {
                addClubhouseAccessCardsToList(it, context)
            }
        })

        // Counts are matched to cards by clubhouseId. Cards whose device has no access are
        // skipped, and cards with no matching count keep their old display. For example, a count
        // of 3 for id 5 on a card with maxCount 20 gives showOccupancy(20) and then
        // setOccupancy(3, 20).
        viewModel.clubhouseCounts.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                val childCount = clubhouse_cards_ll.childCount
                for (i in 0 until childCount) {
                    val child = clubhouse_cards_ll.getChildAt(i)
                    if (child is ClubhouseAccessCard) {
                        child.clubhouseDevice?.let { data ->
                            if (!data.hasNoAccess()) {
                                val activeClubhouse = it.find {
                                    it.clubhouseId == data.clubhouseId
                                }
                                activeClubhouse?.let {
                                    val count = activeClubhouse.count
                                    child.showOccupancy(data.maxCount)
                                    child.setOccupancy(count, data.maxCount)

                                    // The admin flag is read again on every emission; only the
                                    // value 1 lets the count be edited, and the dialog gets that
                                    // card's device.
                                    if (PreferenceHelper.getInstance().getInt("is_admin") == 1){
                                        child.setEditCountListener {
                                            ClubhouseSetOccupancyDialogFragment.newInstance(data).show(childFragmentManager)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        })

        viewModel.clubhouseDeviceData.observe(viewLifecycleOwner, Observer {
            it?.let {

                // Data for a clubhouse that has no card is dropped.
                val clubhouseCard = getClubhouseCardById(it.clubhouseId)
                if (clubhouseCard != null) {
                    updateDeviceForCard(clubhouseCard, it)
                }
            }
        })

        viewModel.bluetoothDiscoveryState.observe(viewLifecycleOwner, Observer {
            it?.let {
                when (it) {
                    // STARTED refreshes every card through its own post-init update.
                    BTScanner.DiscoveryState.STARTED -> {
                        val childCount = clubhouse_cards_ll.childCount
                        for (i in 0 until childCount) {
                            val child = clubhouse_cards_ll.getChildAt(i)
                            if (child is ClubhouseAccessCard) {
                                child.updateStatusPostInit()
                            }
                        }
                    }
                    // STOPPED recomputes each card's status from its device and then schedules
                    // another scan, so discovery keeps cycling while the view is observed.
                    BTScanner.DiscoveryState.STOPPED -> {
                        val childCount = clubhouse_cards_ll.childCount
                        for (i in 0 until childCount) {
                            val child = clubhouse_cards_ll.getChildAt(i)
                            if (child is ClubhouseAccessCard) {
                                child.clubhouseDevice?.let {
                                    updateDeviceForCard(child, it)
                                }
                            }
                        }
                        viewModel.scheduleDelayedScan()
                    }
                }
            }
        })

        viewModel.bluetoothConnectionState.observe(viewLifecycleOwner, Observer {
            it?.let {
                // Only a false flag resets the matching card's slider so the user can slide again;
                // other values leave the slider alone.
                if (it.second == false) {
                    val clubhouseCard = getClubhouseCardById(it.first.clubhouseId)
                    clubhouseCard?.resetSlider()
                }
            }
        })

        // Nothing is shown when getContent yields null; isError selects the error style over the
        // normal one.
        viewModel.message.observe(viewLifecycleOwner, androidx.lifecycle.Observer { messageEvent ->
            messageEvent?.getContent()?.let { message ->
                if (messageEvent.isError) {
                    showErrorMessage(message)
                } else {
                    showMessage(message)
                }
            }
        })

        viewModel.occupancyResetResult.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            // The success dialog opens only when the content is exactly true.
            if (it.getContent() == true){
                SuccessDialogFragment.newInstance(
                    "Occupancy Count has been Reset Successfully!", actionText = "Back"
                ).show(childFragmentManager)
            }
        })
    }

    override fun onDestroyView() {
        // The view model outlives the view, so it is destroyed here first; the containers are then
        // emptied before the superclass tears the view down.
        viewModel.destroy()
        clubhouse_cards_ll.removeAllViews()
        message_cards_fl.removeAllViews()
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        when(requestCode) {
            REQ_PERM_LOCATION -> {
                // A denial or an empty result, which happens when the request is cancelled, leaves
                // the view model untouched.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    viewModel.setLocationPermissionGranted()
                }
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    private fun addClubhouseAccessCardsToList(clubhouseDevices: List<ClubhouseDevice>, context: Context) {
        // The logo is always added as the first child, so code that walks clubhouse_cards_ll
        // checks each child's type before using it as a card.
        clubhouse_cards_ll.removeAllViews()
        addOpenDoorLogo(context)
        clubhouseDevices.forEach {
            val clubhouseAccessCard = ClubhouseAccessCard(context)
            // Each card starts in INIT with its device attached; later status changes come from
            // the discovery and device-data observers.
            clubhouseAccessCard.clubhouseDevice = it
            clubhouseAccessCard.status = ClubhouseAccessCard.Status.INIT
            clubhouseAccessCard.setCardBackgroundColor(ColorUtils.getColor(R.color.east_bay))
            clubhouseAccessCard.setCheckedChangeListener(object:
                ClubhouseAccessCard.AccessCardInteraction {
                override fun onSlideCompleteAnimationStarted() {
                    // The lambda captures this card's own device from forEach, so each card opens
                    // only its own door.
                    viewModel.openDoor(it)
                    FirebaseAnalyticsHelper.getInstance().sendAnalytics("doorbot_slide")
                }
            })

            clubhouse_cards_ll.addView(clubhouseAccessCard)
        }
    }

    private fun addOpenDoorLogo(context: Context) {
        val openDoorImage = ImageView(context)
        openDoorImage.setImageResource(R.drawable.image_open_door)
        // The padding is 20% of the screen width on each side; on a 1080 px wide screen that is
        // 216 px, leaving 648 px for the image.
        val padding = (context.resources.displayMetrics.widthPixels * 0.2).roundToInt()
        openDoorImage.setPadding(padding, 0, padding, 0)
        clubhouse_cards_ll.addView(openDoorImage)
    }

    private fun showClubhouseCards() {
        empty_ll.visibility = View.GONE
        clubhouse_cards_ll.visibility = View.VISIBLE
    }

    private fun showSwitchBtCard(context: Context) {
        empty_ll.visibility = View.VISIBLE
        clubhouse_cards_ll.visibility = View.GONE

        // The property is copied to a local so Kotlin can smart-cast it to non-null after the null
        // check.
        var switchBtCard = switchBtCard
        if (switchBtCard == null) {
            switchBtCard = ClubhouseActionCard(context)
            this.switchBtCard = switchBtCard
        }

        switchBtCard.setMessage("It seems the Bluetooth for your device is turned off")
        switchBtCard.setActionText("Turn On")
        switchBtCard.setActionListener {
            val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            // Opens the system prompt that asks the user to turn Bluetooth on.
            startActivityForResult(intent, REQUEST_ENABLE_BT)
        }

        message_cards_fl.removeAllViews()
        message_cards_fl.addView(switchBtCard, params)
    }

    /**
     * Matches each card's cid against the given id; the first match wins, and null comes back when
     * there is none.
     */
    private fun getClubhouseCardById(clubhouseId: Long): ClubhouseAccessCard? {
        return clubhouse_cards_ll.children.filter {
            it is ClubhouseAccessCard
        }.find {
            val clubhouseCard = it as ClubhouseAccessCard
            clubhouseCard.cid == clubhouseId
        } as? ClubhouseAccessCard
    }

    private fun showRequestToAdmin(context: Context) {
        empty_ll.visibility = View.VISIBLE
        clubhouse_cards_ll.visibility = View.GONE
        // Unlike the Bluetooth card, a new action card is built each time this runs.
        val actionCard = ClubhouseActionCard(context)
        val message = getString(R.string.subscribe_open_door)
        actionCard.setMessage(message)
        actionCard.setActionText("Request to Admin")
        actionCard.setActionListener {
            NewHelpDeskTicket.start(context)
        }
        message_cards_fl.removeAllViews()
        message_cards_fl.addView(actionCard, params)
    }

    private fun updateDeviceForCard(
        card: ClubhouseAccessCard,
        clubhouseDevice: ClubhouseDevice
    ) {
        // NO_ACCESS is never overwritten here; for other cards, a null device means NOT_IN_RANGE
        // and a present device means READY.
        if (card.status != ClubhouseAccessCard.Status.NO_ACCESS) {
            if (clubhouseDevice.device == null) {
                card.status = ClubhouseAccessCard.Status.NOT_IN_RANGE
            } else {
                card.status = ClubhouseAccessCard.Status.READY
            }
        }
    }
    
    private fun showLocationPermissionRationale(context: Context) {
        AlertDialog.Builder(context)
            .setMessage("Location access is required to scan for the nearby doors")
            .setPositiveButton("OK") { _, _ ->
                requestPermissions(
                    arrayOf(locationPermission),
                    REQ_PERM_LOCATION
                )
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    companion object {
        /**
         * These request codes tell the results of the Bluetooth enable prompt and the location
         * permission request apart.
         */
        private const val REQUEST_ENABLE_BT = 131
        private const val REQ_PERM_LOCATION = 11

        @JvmStatic
        fun newInstance() = ClubhouseAccessFragment()
    }
}
