/*
 * Drives Bluetooth LE access to clubhouse doors and keeps their occupancy counts in sync with the
 * server. init reads the configured clubhouse devices from preferences, checks BLE support and
 * network, loads in-counts, publishes the Bluetooth state and creates the scanner and GATT
 * connector. Scan callbacks attach found BluetoothDevices to matching clubhouses; openDoor and
 * updateCount then go through the connector, whose listener callbacks return here to report
 * results, adjust counts and drop the connection. init must have fully succeeded before scanning
 * or connecting, and destroy cancels pending handler work, the scan, the connection and the
 * broadcast subscription.
 */
package com.bralenia.adda.facilityBooking.clubhouse

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.IntentSender
import android.os.Build
import android.os.Handler
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.bralenia.adda.ApartmentAddaApp
import com.bralenia.adda.UtilityFunctions.DateTimeUtil
import com.bralenia.adda.UtilityFunctions.StringUtils
import com.bralenia.adda.UtilityFunctions.Utilities
import com.bralenia.adda.data.Event
import com.bralenia.adda.data.MessageEvent
import com.bralenia.adda.helpers.PreferenceHelper
import com.bralenia.adda.pojo.updatePermission.addaData.ClubhouseDevice
import com.bralenia.adda.tasks.RxReceiver
import com.bralenia.adda.utils.AppUtils
import com.bralenia.adda.utils.JsonUtils
import com.bralenia.adda.utils.toIntOrZero
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiConsumer
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import timber.log.Timber

class ClubhouseAccessViewModel: ViewModel(), BTScanner.OnScanListener, GattServiceConnector.Listener {

    companion object {
        private const val SCAN_DELAY = 3000L    //3 seconds
        private const val CONN_TIMEOUT = 10000L //10 seconds
        private const val REQUEST_CHECK_SETTINGS = 11
    }

    /**
     * Published through initState; init stops at the first failing check (BLE, then network, then
     * configured clubhouses), so only one of the first three is ever set per call.
     */
    enum class InitState {
        BLE_MISSING,
        NO_INTERNET,
        NO_CLUBHOUSES,
        BLUETOOTH_OFF,
        BLUETOOTH_ON,
        LOCATION_PERM_REQ,
        LOCATION_PERM_GRANTED
    }

    /**
     * Delayed scans, connection timeouts and count reads are all posted here, which lets destroy
     * cancel every one of them with a single removeCallbacksAndMessages(null).
     */
    private val mHandler = Handler()
    private lateinit var btScanner: BTScanner
    private lateinit var mGattServiceConnector: GattServiceConnector

    private var bluetoothActionsReceiver: Disposable?= null
    /**
     * Set only when init gets past every check; btScanner and mGattServiceConnector are assigned
     * just before it, so destroy uses this flag to avoid touching them when init returned early.
     */
    private var isInitialized = false

    private val messageEvent = MutableLiveData<MessageEvent>()
    private val _initState = MutableLiveData<InitState>()
    /**
     * Holds only the clubhouses with count support, and they are the same instances as in
     * clubhouseDeviceList, so count changes made through either list show up in both.
     */
    private val _clubhouseCounts = MutableLiveData<List<ClubhouseDevice>>()
    private val _bluetoothDiscoveryState = MutableLiveData<BTScanner.DiscoveryState>()
    /**
     * Pairs a clubhouse with a connected flag; the code in this class only ever posts false here,
     * after a disconnect or a failed connection.
     */
    private val _bluetoothConnectionState = MutableLiveData<Pair<ClubhouseDevice, Boolean>>()
    private val clubhouseDeviceList = MutableLiveData<List<ClubhouseDevice>>()
    private val clubhouseDevice = MutableLiveData<ClubhouseDevice>()
    private val occupancyResetEvent = MutableLiveData<Event<Boolean>>()
    val initState: LiveData<InitState> = _initState
    val message: LiveData<MessageEvent> = messageEvent
    val clubhouseCounts: LiveData<List<ClubhouseDevice>> = _clubhouseCounts
    val bluetoothDiscoveryState: LiveData<BTScanner.DiscoveryState> = _bluetoothDiscoveryState
    val bluetoothConnectionState: LiveData<Pair<ClubhouseDevice, Boolean>> = _bluetoothConnectionState
    val clubhouseDevicesList: LiveData<List<ClubhouseDevice>> = clubhouseDeviceList
    val clubhouseDeviceData: LiveData<ClubhouseDevice> = clubhouseDevice
    val occupancyResetResult: LiveData<Event<Boolean>> = occupancyResetEvent

    fun init(context: Context) {
        if (!AppUtils.isBleFeatureSupported()) {
            _initState.value = InitState.BLE_MISSING
            return
        }

        if (!Utilities.isNetworkAvailable(context)) {
            _initState.value = InitState.NO_INTERNET
            return
        }

        val clubhouseList = getClubhouseDevices()
        if (clubhouseList.isEmpty()) {
            _initState.value = InitState.NO_CLUBHOUSES
            return
        }
        Timber.d("Clubhouse devices %s", clubhouseList)
        clubhouseDeviceList.value = clubhouseList

        // filter keeps the original objects, so counts written by fetchInCount also change the
        // entries already posted in clubhouseDeviceList.
        val fetchCountClubhouses = clubhouseList.filter { it.hasCountSupport() }
        if (fetchCountClubhouses.isNotEmpty()) {
            fetchInCount(fetchCountClubhouses)
        }

        val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val adapter = bluetoothManager.adapter
        // The current adapter state is published once here; later on/off changes arrive through
        // the receiver registered on the next line.
        _initState.value = if (adapter.isEnabled) InitState.BLUETOOTH_ON else InitState.BLUETOOTH_OFF
        registerForBluetoothEvents(context)

        // Every configured clubhouse becomes a scan filter, so the scanner reports only devices
        // matching one of them.
        val tempList = clubhouseList.map { DeviceFilter(it) }
        btScanner = BTScannerLollipop(adapter, tempList)

        mGattServiceConnector = GattServiceConnector()

        isInitialized = true
    }

    fun checkLocationPermission() {
        // On Q and above fine location is checked, on older versions coarse location; either way a
        // granted permission goes straight to LOCATION_PERM_GRANTED.
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            "android.permission.ACCESS_FINE_LOCATION"
        } else {
            "android.permission.ACCESS_COARSE_LOCATION"
        }
        if (AppUtils.hasPermission(permission)) {
            setLocationPermissionGranted()
        } else {
            _initState.value = InitState.LOCATION_PERM_REQ
        }
    }

    fun setLocationPermissionGranted() {
        _initState.value = InitState.LOCATION_PERM_GRANTED
    }

    /**
     * Needs a completed init, since btScanner is lateinit; the listener is set on each call so
     * found devices and scan end come back to this class.
     */
    fun scanDevices() {
        btScanner.onScanListener = this
        btScanner.startScan()
        _bluetoothDiscoveryState.value = BTScanner.DiscoveryState.STARTED
    }

    fun scheduleDelayedScan() {
        mHandler.postDelayed({ scanDevices() }, SCAN_DELAY)
    }

    /**
     * A clubhouse only has a device after the latest scan found it, because onScanningStopped
     * clears it otherwise. The delayed stopConnection runs after 10 seconds whatever the outcome,
     * while the connector callbacks may disconnect earlier.
     */
    fun openDoor(clubhouseDevice: ClubhouseDevice) {
        if (clubhouseDevice.device == null) {
            Timber.w("Device not found")
            return
        }

        mGattServiceConnector.openDoor(clubhouseDevice, this)
        mHandler.postDelayed({ stopConnection(clubhouseDevice) }, CONN_TIMEOUT)
    }

    fun updateCount(clubhouseDevice: ClubhouseDevice, count: Int) {
        if (clubhouseDevice.device == null) {
            Timber.w("Device not found")
            return
        }

        // The connection is not closed on success; onUpdateCountSuccess leaves it to the 10-second
        // timeout scheduled below.
        mGattServiceConnector.updateCount(clubhouseDevice, count, this)
        messageEvent.postValue(MessageEvent("Setting count. Please wait..."))
        mHandler.postDelayed({ stopConnection(clubhouseDevice) }, CONN_TIMEOUT)
    }

    fun stopConnection(clubhouseDevice: ClubhouseDevice) {
        mGattServiceConnector.disconnect()
        _bluetoothConnectionState.postValue(Pair(clubhouseDevice, false))
    }

    fun destroy() {
        if (!isInitialized) {
            return
        }
        mHandler.removeCallbacksAndMessages(null)
        btScanner.stopScan()
        mGattServiceConnector.close()
        unregisterFromBluetoothEvents()
    }

    /**
     * Matches by MAC address first and falls back to the advertised name; a device matching no
     * clubhouse is ignored, and a match stores the BluetoothDevice on the clubhouse and posts it.
     */
    override fun onNewDeviceScanned(device: BluetoothDevice) {
        Timber.d("New Device found %s", device)
        var clubhouseDevice: ClubhouseDevice? = null
        clubhouseDeviceList.value?.let { deviceList ->
            clubhouseDevice = deviceList.firstOrNull { it.macAddress == device.address } ?:
                    deviceList.firstOrNull { it.deviceName == device.name }
            clubhouseDevice?.let {
                it.device = device
                this@ClubhouseAccessViewModel.clubhouseDevice.postValue(it)
            }
        }
    }

    override fun onScanningStopped(deviceList: List<BluetoothDevice>) {
        // Clear the device of clubhouses whose device was not found in the scanned list.
        clubhouseDeviceList.value?.let { list ->
            for (device in list) {
                // Clearing the device here makes openDoor and updateCount refuse a clubhouse that
                // dropped out of range since the previous scan.
                if (!deviceList.contains(device.device)) {
                    device.device = null
                }
            }
        }
        _bluetoothDiscoveryState.postValue(BTScanner.DiscoveryState.STOPPED)
    }

    override fun onServiceNotFound(clubhouseDevice: ClubhouseDevice) {
        stopConnection(clubhouseDevice)
        messageEvent.postValue(MessageEvent("Error communicating with the device (E010)", true))
    }

    override fun onCharacteristicNotFound(clubhouseDevice: ClubhouseDevice) {
        stopConnection(clubhouseDevice)
        messageEvent.postValue(MessageEvent("Error communicating with the device (E011)", true))
    }

    /**
     * The open event is recorded and the link dropped first. For counted clubhouses the local
     * count goes up by one right away, then the device count is read again after repeatGetCountIn
     * seconds, e.g. a value of 5 gives a 5000 ms delay. Nothing is counted if counts have not
     * loaded yet or the clubhouse is not among them.
     */
    override fun onDoorOpenSuccess(clubhouseDevice: ClubhouseDevice) {
        sendClubhouseOpenEventToServer(clubhouseDevice)
        stopConnection(clubhouseDevice)
        if (clubhouseDevice.hasCountSupport()) {
            val clubhouseCountList = _clubhouseCounts.value ?: return
            val clubhouse = clubhouseCountList.firstOrNull { it.clubhouseId == clubhouseDevice.clubhouseId } ?: return
            clubhouse.count += 1
            _clubhouseCounts.postValue(clubhouseCountList)
            setClubhouseInCount(clubhouseDevice.clubhouseId, clubhouseDevice.count)
            mHandler.postDelayed({ mGattServiceConnector.readCount(clubhouseDevice, this@ClubhouseAccessViewModel) },
                TimeUnit.SECONDS.toMillis(clubhouseDevice.repeatGetCountIn))
        }
    }

    override fun onDoorOpenFailure(clubhouseDevice: ClubhouseDevice) {
        stopConnection(clubhouseDevice)
    }

    override fun onReadCountSuccess(clubhouseDevice: ClubhouseDevice, count: Int) {
        setClubhouseInCount(clubhouseDevice.clubhouseId, count)
    }

    override fun onReadCountFailure(clubhouseDevice: ClubhouseDevice) {
        messageEvent.postValue(MessageEvent("Error communicating with the device (E020)", true))
        stopConnection(clubhouseDevice)
    }

    /**
     * The count value is not used; the user gets the capacity message and the link is dropped.
     */
    override fun onReadExceedingCount(clubhouseDevice: ClubhouseDevice, count: Int) {
        messageEvent.postValue(MessageEvent("No Access. Capacity Exceeded", true))
        stopConnection(clubhouseDevice)
    }

    /**
     * Event wraps the result so the reset is delivered as a one-off result rather than a lasting
     * state.
     */
    override fun onUpdateCountSuccess(clubhouseDevice: ClubhouseDevice, count: Int) {
        setClubhouseInCount(clubhouseDevice.clubhouseId, count)
        occupancyResetEvent.postValue(Event(true))
    }

    override fun onUpdateCountFailure(clubhouseDevice: ClubhouseDevice) {
        stopConnection(clubhouseDevice)
    }

    /**
     * Only the connection state is posted here; no disconnect is called.
     */
    override fun onDeviceNotConnected(clubhouseDevice: ClubhouseDevice) {
        _bluetoothConnectionState.postValue(Pair(clubhouseDevice, false))
    }

    private fun getClubhouseDevices(): MutableList<ClubhouseDevice> {
        // The device list is read from stored JSON; a missing value gives an empty list and a
        // malformed value fails inside fromJson.
        val clubhouseString = PreferenceHelper.getInstance().getString("clubhouse_devices")
        val listType = object : TypeToken<List<ClubhouseDevice>>() {
        }.type
        val list: List<ClubhouseDevice>? = JsonUtils.gsonAdapter.fromJson(clubhouseString, listType)
        // A null result from fromJson also falls back to an empty list, so callers always get a
        // mutable list.
        return list?.toMutableList() ?: mutableListOf()
    }

    private fun getTestClubhouseDevice(): ClubhouseDevice {
        return ClubhouseDevice(99, "Redmi","Redmi Test Service", "Open", null, "0000FFF0-0000-1000-8000-00805F9B34FB","0000FFF1-0000-1000-8000-00805F9B34FB",
            "0000FFF4-0000-1000-8000-00805F9B34FB","",185840,"true")
    }

    private fun registerForBluetoothEvents(context: Context) {
        val intentFilter = IntentFilter()
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        intentFilter.addAction(BluetoothDevice.ACTION_UUID)
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
        // The Disposable is kept so unregisterFromBluetoothEvents can end the subscription from
        // destroy.
        bluetoothActionsReceiver = RxReceiver.receives(context, intentFilter)
            .subscribe(Consumer { processOnBroadcastReceived(it) })
    }

    private fun processOnBroadcastReceived(intent: Intent?) {
        when (intent?.action) {
            BluetoothAdapter.ACTION_STATE_CHANGED -> {
                // A missing extra gives -1, and intermediate states such as turning on or off
                // match neither branch, so initState changes only on the final on or off state.
                val s = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1)
                if (s == BluetoothAdapter.STATE_ON) {
                    _initState.value = InitState.BLUETOOTH_ON
                } else if (s == BluetoothAdapter.STATE_OFF) {
                    _initState.value = InitState.BLUETOOTH_OFF
                }
            }
            // UUID and ACL broadcasts are only logged; they change no state.
            BluetoothDevice.ACTION_UUID -> {
                val device: BluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE) ?: return
                val uuidExtra = intent.getParcelableArrayExtra(BluetoothDevice.EXTRA_UUID) ?: return
                Timber.d("device = $device")
                Timber.d("uuidExtra = $uuidExtra")
            }
            BluetoothDevice.ACTION_ACL_CONNECTED -> Timber.d("%s", BluetoothDevice.ACTION_ACL_CONNECTED)
            BluetoothDevice.ACTION_ACL_DISCONNECTED -> Timber.d("%s", BluetoothDevice.ACTION_ACL_DISCONNECTED)
        }
    }

    private fun unregisterFromBluetoothEvents() {
        bluetoothActionsReceiver?.dispose()
    }

    fun requestLocationActivationIfReq(activity: Activity) {
        // Below Q nothing is checked, matching checkLocationPermission, which asks only for coarse
        // location there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return
        val locationRequest = LocationRequest.create()
        val builder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)
        // When settings are not met but resolvable, the system dialog is started with request code
        // 11, and its result is delivered to the activity's onActivityResult rather than to this
        // class; other failures are dropped.
        LocationServices.getSettingsClient(activity)
            .checkLocationSettings(builder.build())
            .addOnFailureListener { exception ->
                if (exception is ResolvableApiException){
                    // Location settings are not satisfied, but this can be fixed
                    // by showing the user a dialog.
                    try {
                        // Show the dialog by calling startResolutionForResult().
                        exception.startResolutionForResult(activity, REQUEST_CHECK_SETTINGS)
                    } catch (sendEx: IntentSender.SendIntentException) {
                        // Ignore the error.
                    }
                }
            }
    }

    /**
     * Sends all requested ids in one call as a JSON array string, for example ids 12 and 15 become
     * [12,15].
     */
    private fun fetchInCount(clubhouses: List<ClubhouseDevice>) {
        val array = JsonArray()
        clubhouses.forEach {
            array.add(it.clubhouseId)
        }
        val networkComponent = ApartmentAddaApp.getInstance().getNetworkComponent()
        networkComponent.getFacilitiesService()
            .getClubhouseInCount(array.toString())
            .subscribe(BiConsumer { jsonObject, throwable ->
                if (throwable != null) {
                    Timber.e(throwable)
                } else {
                    // in_count maps clubhouse ids, as string keys, to counts; e.g. {"12":"4"} sets
                    // clubhouse 12 to 4 via toIntOrZero. Non-numeric keys are skipped and
                    // clubhouses missing from the response keep their previous count.
                    val countJson = jsonObject["in_count"]
                    countJson.asJsonObject.entrySet().forEach {
                        val id = it.key.toLongOrNull()
                        if (id != null) {
                            val count = it.value.asString.toIntOrZero()
                            val clubhouse = clubhouses.firstOrNull { it.clubhouseId == id }
                            clubhouse?.let {
                                it.count = count
                            }
                        }
                    }
                    // The same list objects are posted, now carrying the counts updated in place
                    // above.
                    _clubhouseCounts.postValue(clubhouses)
                }
            })
    }

    /**
     * The server call and the local update are independent: the local count and LiveData change at
     * once, whatever the server later answers, and a server error is only shown as a message.
     */
    private fun setClubhouseInCount(doorbotId: Long, count: Int) {
        ApartmentAddaApp.getInstance().getNetworkComponent()
            .getFacilitiesService()
            .setClubhouseInCount(doorbotId, count)
            .subscribe(BiConsumer{ response, throwable ->
                if (throwable != null) {
                    messageEvent.postValue(MessageEvent(StringUtils.getErrorString(throwable), true))
                }
            })
        val clubhouseCountList = _clubhouseCounts.value
        clubhouseCountList?.firstOrNull { it.clubhouseId == doorbotId }?.let {
            it.count = count
        }
        _clubhouseCounts.postValue(clubhouseCountList)
    }

    /**
     * Open events are queued in preferences under clubhouse_opened_times. The new event is
     * appended and the whole queue is sent; success empties the stored queue, while failure stores
     * it with the new event, so the next open resends them all. For example, one unsent event plus
     * this one sends two entries.
     */
    private fun sendClubhouseOpenEventToServer(clubhouseDevice: ClubhouseDevice) {
        val formattedTimeAtUtc = DateTimeUtil.formatTimeAtUtc(AppUtils.getServerTimeMillis())
        val object1 = JsonObject().apply {
            addProperty("id", clubhouseDevice.clubhouseId)
            addProperty("time", formattedTimeAtUtc)
        }
        val clubhouseOpenedString = PreferenceHelper.getInstance().getString("clubhouse_opened_times", "[]")
        val jsonArray = JsonUtils.jsonParser.parse(clubhouseOpenedString).asJsonArray
        jsonArray.add(object1)
        ApartmentAddaApp.getInstance().getNetworkComponent()
            .getFacilitiesService()
            .clubhouseOpen(jsonArray.toString())
            .subscribe( Consumer<JsonElement> {
                PreferenceHelper.getInstance()
                    .saveString("clubhouse_opened_times", "[]")
            }, Consumer<Throwable> {
                PreferenceHelper.getInstance()
                    .saveString("clubhouse_opened_times", jsonArray.toString())
            })

    }

}
