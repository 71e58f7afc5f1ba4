/*
 * Runs a Bluetooth Low Energy scan limited by device-name ScanFilters and ends it on a timer.
 * startScan stops any earlier scan, clears the list, starts the LE scanner and posts a stop task
 * on mHandler after SCAN_PERIOD. That task stops the scan and hands the list to the listener.
 * Results from either callback are added to deviceList once and announced. With no LE scanner
 * available, nothing starts and no completion follows.
 */
package com.bralenia.adda.facilityBooking.clubhouse

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.os.Handler
import timber.log.Timber

/**
 * scans for given list of devices over bluetooth low energy
 */
class BTScannerLollipop(
    private val bluetoothAdapter: BluetoothAdapter,
    deviceFilters: List<DeviceFilter>
) : BTScanner {

    override var onScanListener: BTScanner.OnScanListener? = null
    override val deviceList: MutableList<BluetoothDevice> = mutableListOf()

    /**
     * Handler() binds to the creating thread's looper, so this object must be built on a thread
     * that has one, and the timeout runs there.
     */
    private val mHandler = Handler()
    private val scanFilters = getFilters(deviceFilters)
    private val scanSettings = ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_BALANCED).build()

    private val scanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult?) {
            if (result?.device != null) {
                Timber.v("device = %s", result.device!!)
                onDeviceScanned(result.device!!)
            }
        }

        override fun onBatchScanResults(results: MutableList<ScanResult>?) {
            results?.forEach {
                if (it.device != null) onDeviceScanned(it.device!!) else return
            }
        }
    }

    override fun startScan() {
        stopScan()
        deviceList.clear()

        bluetoothAdapter.bluetoothLeScanner?.let {
            it.startScan(scanFilters, scanSettings, scanCallback)
            Timber.d("bluetooth discovery started")
            mHandler.postDelayed({
                // If Bluetooth was turned off by then, the task returns early and
                // onScanningStopped is never called.
                if (!bluetoothAdapter.isEnabled) return@postDelayed
                it.stopScan(scanCallback)
                Timber.d("bluetooth discovery finished")
                onScanListener?.onScanningStopped(deviceList)
            }, SCAN_PERIOD)
        }
    }

    override fun stopScan() {
        // Clearing every pending message cancels an outstanding timeout, so an old run cannot stop
        // a new scan or report its list.
        mHandler.removeCallbacksAndMessages(null)
        bluetoothAdapter.bluetoothLeScanner?.stopScan(scanCallback)
    }

    private fun onDeviceScanned(device: BluetoothDevice) {
        if (!deviceList.contains(device)) {
            deviceList.add(device)
            onScanListener?.onNewDeviceScanned(device)
        }
    }

    private fun getFilters(deviceFilters: List<DeviceFilter>): MutableList<ScanFilter> {
        return mutableListOf<ScanFilter>().apply {
            // Blank names are skipped. If none remain, the list is empty, and Android treats an
            // empty filter list as no filtering.
            deviceFilters.forEach { deviceFilter ->
                if (deviceFilter.name.isNotBlank())
                    add(ScanFilter.Builder().setDeviceName(deviceFilter.name).build())
            }
        }
    }

    companion object {
        private const val SCAN_PERIOD = 7_000L
    }
}
