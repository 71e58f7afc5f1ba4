/*
 * Defines a Bluetooth scanner contract: startScan begins a search, and a listener hears about each
 * new device and gets the collected list when scanning stops.
 */
package com.bralenia.adda.facilityBooking.clubhouse

import android.bluetooth.BluetoothDevice

interface BTScanner {
    var onScanListener: OnScanListener?
    val deviceList: List<BluetoothDevice>

    fun startScan()
    fun stopScan()

    interface OnScanListener {
        fun onNewDeviceScanned(device: BluetoothDevice)
        fun onScanningStopped(deviceList: List<BluetoothDevice>)
    }

    enum class DiscoveryState {
        STARTED,
        STOPPED
    }
}
