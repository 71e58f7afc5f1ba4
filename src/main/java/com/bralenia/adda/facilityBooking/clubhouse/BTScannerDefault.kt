/*
 * Runs classic Bluetooth discovery and keeps only devices whose name equals a filter's name.
 * startScan cancels any earlier run, clears the list, subscribes to adapter broadcasts through
 * RxReceiver, and then starts discovery. Each broadcast goes to processBroadcastReceived. A found
 * device is added and announced once, and the discovery-finished broadcast hands the whole list to
 * the listener.
 */
package com.bralenia.adda.facilityBooking.clubhouse

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.bralenia.adda.tasks.RxReceiver
import io.reactivex.disposables.Disposable
import timber.log.Timber

/**
 * scans for given list of devices in given context
 */
class BTScannerDefault(
    private val context: Context,
    private val bluetoothAdapter: BluetoothAdapter,
    private val deviceFilters: List<DeviceFilter>
) : BTScanner {

    override var onScanListener: BTScanner.OnScanListener? = null
    override val deviceList: MutableList<BluetoothDevice> = mutableListOf()

    private var bluetoothDiscoveryActionsReceiver: Disposable? = null

    override fun startScan() {
        // Cancelling first means a repeated call drops the previous subscription instead of
        // leaving two receivers feeding the same list.
        stopScan()
        deviceList.clear()

        val filter = IntentFilter().apply {
            addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED)
            addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
            addAction(BluetoothDevice.ACTION_FOUND)
        }
        bluetoothDiscoveryActionsReceiver = RxReceiver.receives(context, filter).subscribe {
            processBroadcastReceived(it)
        }

        Timber.d("bluetooth discovery started = ${bluetoothAdapter.startDiscovery()}")
    }

    override fun stopScan() {
        bluetoothAdapter.cancelDiscovery()
        bluetoothDiscoveryActionsReceiver?.dispose()
    }

    private fun deviceMatchesAnyFilter(device: BluetoothDevice): Boolean {
        for (filter in deviceFilters) {
            // Only the name is compared; mac and serviceUuid in DeviceFilter are ignored here. An
            // empty filter list matches nothing.
            if (filter.name == device.name) return true
        }
        return false
    }

    private fun processBroadcastReceived(intent: Intent?) {
        when (intent?.action) {
            BluetoothAdapter.ACTION_DISCOVERY_STARTED -> {
            }
            BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> {
                Timber.d("bluetooth discovery finished")
                onScanListener?.onScanningStopped(deviceList)
            }
            BluetoothDevice.ACTION_FOUND -> {
                val device: BluetoothDevice? = intent.getParcelableExtra((BluetoothDevice.EXTRA_DEVICE))

                if (device != null) {
                    Timber.d("device = %s", device)
                    // contains relies on BluetoothDevice equality, so a device reported several
                    // times during one discovery is added and announced only once.
                    if (!deviceList.contains(device) && deviceMatchesAnyFilter(device)) {
                        deviceList.add(device)
                        onScanListener?.onNewDeviceScanned(device)
                    }
                }
            }
        }
    }
}
