/*
 * Adds a BluetoothGatt helper that logs a string and writes it to a characteristic. JvmName fixes
 * the Java class name for these top-level functions.
 */
@file:JvmName("GattServiceUtilsKt")

package com.bralenia.adda.facilityBooking.clubhouse

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import timber.log.Timber

/**
 * Stores the string as the characteristic's value and starts the write. The result arrives later
 * through the connection's onCharacteristicWrite callback.
 */
fun BluetoothGatt.writeCharacteristicValue(characteristic: BluetoothGattCharacteristic, value: String) {
    Timber.d("write characteristic [" + characteristic.uuid + "], value = [" + value + "]")
    characteristic.setValue(value)
    writeCharacteristic(characteristic)
}
