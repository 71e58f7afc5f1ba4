/*
 * Turns GATT connection-state and status integers into readable names for log output. Both
 * functions fall back to a default name for any value they do not list.
 */
package com.bralenia.adda.facilityBooking.clubhouse

import android.bluetooth.BluetoothGatt

object GattServiceUtils {

    /**
     * The values 1, 2 and 3 match the connecting, connected and disconnecting states of
     * BluetoothProfile. Zero and any unknown value read as STATE_DISCONNECTED.
     */
    fun resolveState(state: Int): String {
        return when (state) {
            1 -> "STATE_CONNECTING"
            2 -> "STATE_CONNECTED"
            3 -> "STATE_DISCONNECTING"
            else -> "STATE_DISCONNECTED"
        }
    }


    /**
     * Any code not listed is shown as GATT_FAILURE, so that name can stand for many different
     * error codes.
     */
    fun resolveStatus(status: Int): String {
        return when (status) {
            BluetoothGatt.GATT_SUCCESS -> "GATT_SUCCESS"
            BluetoothGatt.GATT_READ_NOT_PERMITTED -> "GATT_READ_NOT_PERMITTED"
            BluetoothGatt.GATT_WRITE_NOT_PERMITTED -> "GATT_WRITE_NOT_PERMITTED"
            BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION -> "GATT_INSUFFICIENT_AUTHENTICATION"
            BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED -> "GATT_REQUEST_NOT_SUPPORTED"
            BluetoothGatt.GATT_INSUFFICIENT_ENCRYPTION -> "GATT_INSUFFICIENT_ENCRYPTION"
            BluetoothGatt.GATT_INVALID_OFFSET -> "GATT_INVALID_OFFSET"
            BluetoothGatt.GATT_INVALID_ATTRIBUTE_LENGTH -> "GATT_INVALID_ATTRIBUTE_LENGTH"
            BluetoothGatt.GATT_CONNECTION_CONGESTED -> "GATT_CONNECTION_CONGESTED"
            else -> "GATT_FAILURE"
        }
    }
}
