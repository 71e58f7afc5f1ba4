/*
 * Logs each GATT event that the overrides below receive as one Timber debug line per callback, and
 * does nothing else with the data. Status codes pass through resolveStatus and connection states
 * through resolveState from GattServiceUtils before being written. Other numbers such as RSSI, PHY
 * and MTU are logged raw. The class holds no state, so callbacks can arrive in any order without
 * affecting one another.
 */
package com.bralenia.adda.facilityBooking.clubhouse

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor

import com.bralenia.adda.facilityBooking.clubhouse.GattServiceUtils.resolveState
import com.bralenia.adda.facilityBooking.clubhouse.GattServiceUtils.resolveStatus

import kotlin.text.Charsets

import timber.log.Timber

/**
 * Being open, a subclass can override single callbacks and call the super method to keep the log
 * line alongside its own handling.
 */
open class LoggingGattCallback : BluetoothGattCallback() {

    override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
        // Both codes become readable text, status through resolveStatus and newState through
        // resolveState, since the platform uses separate constant sets for them.
        Timber.d("onConnectionStateChange() status = [${resolveStatus(status)}], newState = [${resolveState(newState)}]")
    }

    override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
        Timber.d("onServicesDiscovered() status = [${resolveStatus(status)}]")
    }

    override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
        // The value is decoded as UTF-8 text only for the log; binary payloads can show as
        // replacement characters, and a null value is logged as null.
        Timber.d("onCharacteristicRead() characteristic = [${characteristic.uuid}], value = [${characteristic.value?.toString(Charsets.UTF_8)}], status = [${resolveStatus(
            status
        )}]")
    }

    override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
        Timber.d("onCharacteristicWrite() characteristic = [${characteristic.uuid}], value = [${characteristic.value.toString(Charsets.UTF_8)}], status = [${resolveStatus(
            status
        )}]")
    }

    /**
     * This callback carries no status, so only the UUID and the current value are written.
     */
    override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
        Timber.d("onCharacteristicChanged() characteristic = [${characteristic.uuid}], value = [${characteristic.value.toString(Charsets.UTF_8)}]")
    }

    /**
     * Only the descriptor UUID is logged, and its value is not shown.
     */
    override fun onDescriptorRead(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
        Timber.d("onDescriptorRead() descriptor = [${descriptor.uuid}], status = [${resolveStatus(
            status
        )}]")
    }

    override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
        Timber.d("onDescriptorWrite() descriptor = [${descriptor.uuid}], status = [${resolveStatus(
            status
        )}]")
    }

    override fun onReadRemoteRssi(gatt: BluetoothGatt, rssi: Int, status: Int) {
        Timber.d("onReadRemoteRssi() rssi = [$rssi], status = [${resolveStatus(
            status
        )}]")
    }

    /**
     * The PHY values are printed as raw integers, and only status is resolved.
     */
    override fun onPhyRead(gatt: BluetoothGatt, txPhy: Int, rxPhy: Int, status: Int) {
        Timber.d("onPhyRead() txPhy = [$txPhy], rxPhy = [$rxPhy], status = [${resolveStatus(
            status
        )}]")
    }

    override fun onPhyUpdate(gatt: BluetoothGatt, txPhy: Int, rxPhy: Int, status: Int) {
        Timber.d("onPhyUpdate() txPhy = [$txPhy], rxPhy = [$rxPhy], status = [${resolveStatus(
            status
        )}]")
    }

    /**
     * The negotiated MTU is logged as a raw byte count.
     */
    override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) {
        Timber.d("onMtuChanged() mtu = [$mtu], status = [${resolveStatus(
            status
        )}]")
    }

    override fun onReliableWriteCompleted(gatt: BluetoothGatt, status: Int) {
        Timber.d("onReliableWriteCompleted() status = [${resolveStatus(
            status
        )}]")
    }

}
