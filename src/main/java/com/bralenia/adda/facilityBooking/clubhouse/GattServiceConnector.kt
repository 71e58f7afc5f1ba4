/*
 * Runs single Bluetooth LE GATT exchanges with a clubhouse device: opening the door (first
 * checking a usage count when the device supports one), reading that count, or writing a new
 * count. Each public operation parses the UUIDs it needs and builds its own LoggingGattCallback
 * that captures the device, those UUIDs and the listener. It then calls connectGatt, and the
 * callbacks carry the flow in order: connect, discover services when the cached list lacks the
 * service, read the characteristic, then write. Outcomes reach the caller only through Listener
 * methods. The latest connection is kept so that disconnect() and close() act on it.
 */
package com.bralenia.adda.facilityBooking.clubhouse

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothProfile
import com.bralenia.adda.ApartmentAddaApp
import com.bralenia.adda.pojo.updatePermission.addaData.ClubhouseDevice
import java.util.UUID
import timber.log.Timber

class GattServiceConnector {

    /**
     * Holds the connection from the most recent connectGatt call. Each operation replaces it, and
     * close() releases it and sets it back to null.
     */
    private var bluetoothGatt: BluetoothGatt? = null

    /**
     * With count support, the flow is: connect, read a UINT16 count, refuse when the count is at
     * or above maxCount, store the count, then write openMessage. Without count support,
     * openMessage is written as soon as the service is found.
     */
    fun openDoor(clubhouseDevice: ClubhouseDevice, listener: Listener) {

        // A device with no Bluetooth device object returns here without calling any listener
        // method.
        val device = clubhouseDevice.device ?: return

        val serviceUuid = getUuidFromString(clubhouseDevice.serviceUuid)
        val readCharacteristicUuid = getUuidFromString(clubhouseDevice.readCharactUuid)
        val writeCharacteristicUuid = getUuidFromString(clubhouseDevice.writeCharactUuid)

        // Reports failure before connecting when a UUID is missing or fails to parse. The read
        // UUID counts only when the device has count support.
        if (serviceUuid == null || writeCharacteristicUuid == null ||
            (clubhouseDevice.hasCountSupport() && readCharacteristicUuid == null)) {
            listener.onDoorOpenFailure(clubhouseDevice)
            return
        }

        val gattCallback = object : LoggingGattCallback() {

            override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
                super.onConnectionStateChange(gatt, status, newState)

                // Callbacks for any device other than the one captured above are ignored.
                if (gatt.device != device) return

                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    // An already cached service list is used directly. If the wanted service is
                    // absent from a non-empty list, discovery is started and onServicesDiscovered
                    // continues the flow.
                    if (gatt.services.isNotEmpty()) {
                        val service = gatt.getService(serviceUuid)
                        if (service == null) {
                            Timber.d("onConnectionStateChange() service not found %s", serviceUuid)
                            gatt.discoverServices()
                        } else {
                            Timber.d("onConnectionStateChange() service found [${service.uuid}]")
                            if (clubhouseDevice.hasCountSupport()) {
                                val characteristic = service.getCharacteristic(readCharacteristicUuid)
                                if (characteristic == null) {
                                    listener.onCharacteristicNotFound(clubhouseDevice)
                                } else {
                                    gatt.readCharacteristic(characteristic)
                                }
                            } else {
                                writeCharacteristic(gatt, serviceUuid, writeCharacteristicUuid, clubhouseDevice.openMessage)
                            }
                        }
                    } else {
                        Timber.d("onConnectionStateChange() discovering services")
                        gatt.discoverServices()
                    }
                } else {
                    // Every state other than connected lands here. This includes a disconnect
                    // requested later in the flow, such as the one after a missing service.
                    listener.onDeviceNotConnected(clubhouseDevice)
                }
            }

            // The discovery status is not checked. The service lookup alone decides the outcome,
            // and a missing service ends the session with a disconnect.
            override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
                super.onServicesDiscovered(gatt, status)
                val service = gatt.getService(serviceUuid)
                if (service == null) {
                    Timber.d("onServicesDiscovered() service not found %s", serviceUuid)
                    listener.onServiceNotFound(clubhouseDevice)
                    gatt.disconnect()
                } else {
                    Timber.d("onServicesDiscovered() service found [${service.uuid}]")
                    if (clubhouseDevice.hasCountSupport()) {
                        val characteristic = service.getCharacteristic(readCharacteristicUuid)
                        if (characteristic == null) {
                            Timber.d("onServicesDiscovered() characteristic not found %s", readCharacteristicUuid)
                            listener.onCharacteristicNotFound(clubhouseDevice)
                        } else {
                            gatt.readCharacteristic(characteristic)
                        }
                    } else {
                        writeCharacteristic(gatt, serviceUuid, writeCharacteristicUuid, clubhouseDevice.openMessage)
                    }
                }
            }

            override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
                super.onCharacteristicRead(gatt, characteristic, status)
                // FORMAT_UINT16 reads two bytes little-endian from offset 0, so bytes 0x05 0x00
                // give 5. The result is null when the value holds fewer than two bytes.
                val count = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 0)
                Timber.d("count = $count")

                if (count == null) {
                    Timber.d("count value is null")
                    listener.onReadCountFailure(clubhouseDevice)
                } else if (count >= clubhouseDevice.maxCount) {
                    Timber.d("count exceeds max value. count=%d, max=%d", count, clubhouseDevice.maxCount)
                    listener.onReadExceedingCount(clubhouseDevice, count)
                } else {
                    // The count read from the device is stored on the model before the open
                    // command is sent, so listeners can see it once the write reports back.
                    clubhouseDevice.count = count
                    writeCharacteristic(gatt, serviceUuid, writeCharacteristicUuid, clubhouseDevice.openMessage)
                }
            }

            // In this flow the only write is openMessage, so the write status alone picks success
            // or failure.
            override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
                super.onCharacteristicWrite(gatt, characteristic, status)
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    listener.onDoorOpenSuccess(clubhouseDevice)
                } else {
                    listener.onDoorOpenFailure(clubhouseDevice)
                }
            }
        }

        bluetoothGatt = device.connectGatt(ApartmentAddaApp.getInstance(), false, gattCallback)
    }

    /**
     * Uses the same connect and discovery steps as openDoor, but stops after reading the count and
     * reports it without writing anything.
     */
    fun readCount(clubhouseDevice: ClubhouseDevice, listener: Listener) {

        val device = clubhouseDevice.device ?: return

        val serviceUuid = getUuidFromString(clubhouseDevice.serviceUuid)
        val readCharacteristicUuid = getUuidFromString(clubhouseDevice.readCharactUuid)

        val gattCallback = object : LoggingGattCallback() {

            override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
                super.onConnectionStateChange(gatt, status, newState)

                if (gatt.device != device) return

                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    if (gatt.services.isNotEmpty()) {
                        val service = gatt.getService(serviceUuid)
                        if (service == null) {
                            Timber.d("onConnectionStateChange() service not found %s", serviceUuid)
                            gatt.discoverServices()
                        } else {
                            Timber.d("onConnectionStateChange() service found [${service.uuid}]")
                            val characteristic = service.getCharacteristic(readCharacteristicUuid)
                            if (characteristic == null) {
                                listener.onCharacteristicNotFound(clubhouseDevice)
                            } else {
                                gatt.readCharacteristic(characteristic)
                            }
                        }
                    } else {
                        Timber.d("onConnectionStateChange() discovering services")
                        gatt.discoverServices()
                    }
                } else {
                    listener.onDeviceNotConnected(clubhouseDevice)
                }
            }

            override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
                super.onServicesDiscovered(gatt, status)
                val service = gatt.getService(serviceUuid)
                if (service == null) {
                    Timber.d("onServicesDiscovered() service not found %s", serviceUuid)
                    listener.onServiceNotFound(clubhouseDevice)
                    gatt.disconnect()
                } else {
                    Timber.d("onServicesDiscovered() service found [${service.uuid}]")
                    val characteristic = service.getCharacteristic(readCharacteristicUuid)
                    if (characteristic == null) {
                        Timber.d("onServicesDiscovered() characteristic not found %s", readCharacteristicUuid)
                        listener.onCharacteristicNotFound(clubhouseDevice)
                    } else {
                        gatt.readCharacteristic(characteristic)
                    }
                }
            }

            override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
                super.onCharacteristicRead(gatt, characteristic, status)
                // Decodes the value the same way as in openDoor. There is no maxCount check here;
                // the raw count goes to the listener.
                val count = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 0)
                Timber.d("count = $count")

                if (count == null) {
                    Timber.d("count value is null")
                    listener.onReadCountFailure(clubhouseDevice)
                } else {
                    listener.onReadCountSuccess(clubhouseDevice, count)
                }
            }
        }

        bluetoothGatt = device.connectGatt(ApartmentAddaApp.getInstance(), false, gattCallback)
    }

    /**
     * Writes the given count into the characteristic found under readCharactUuid, the same one
     * that readCount reads.
     */
    fun updateCount(clubhouseDevice: ClubhouseDevice, count: Int, listener: Listener) {

        val device = clubhouseDevice.device ?: return

        val serviceUuid = getUuidFromString(clubhouseDevice.serviceUuid)
        val readCharacteristicUuid = getUuidFromString(clubhouseDevice.readCharactUuid)

        val gattCallback = object : LoggingGattCallback() {

            override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
                super.onConnectionStateChange(gatt, status, newState)

                if (gatt.device != device) return

                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    if (gatt.services.isNotEmpty()) {
                        val service = gatt.getService(serviceUuid)
                        if (service == null) {
                            Timber.d("onConnectionStateChange() service not found %s", serviceUuid)
                            gatt.discoverServices()
                        } else {
                            Timber.d("onConnectionStateChange() service found [${service.uuid}]")
                            val characteristic = service.getCharacteristic(readCharacteristicUuid)
                            if (characteristic == null) {
                                listener.onCharacteristicNotFound(clubhouseDevice)
                            } else {
                                // Encodes the count as two little-endian bytes at offset 0, so 300
                                // (0x012C) becomes 0x2C 0x01.
                                characteristic.setValue(count, BluetoothGattCharacteristic.FORMAT_UINT16, 0)
                                gatt.writeCharacteristic(characteristic)
                            }
                        }
                    } else {
                        Timber.d("onConnectionStateChange() discovering services")
                        gatt.discoverServices()
                    }
                } else {
                    listener.onDeviceNotConnected(clubhouseDevice)
                }
            }

            override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
                super.onServicesDiscovered(gatt, status)
                val service = gatt.getService(serviceUuid)
                if (service == null) {
                    Timber.d("onServicesDiscovered() service not found %s", serviceUuid)
                    listener.onServiceNotFound(clubhouseDevice)
                    gatt.disconnect()
                } else {
                    Timber.d("onServicesDiscovered() service found [${service.uuid}]")
                    val characteristic = service.getCharacteristic(readCharacteristicUuid)
                    if (characteristic == null) {
                        Timber.d("onServicesDiscovered() characteristic not found %s", readCharacteristicUuid)
                        listener.onCharacteristicNotFound(clubhouseDevice)
                    } else {
                        characteristic.setValue(count, BluetoothGattCharacteristic.FORMAT_UINT16, 0)
                        gatt.writeCharacteristic(characteristic)
                    }
                }
            }

            override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
                super.onCharacteristicWrite(gatt, characteristic, status)

                // The count passed to onUpdateCountSuccess is the argument captured from
                // updateCount, not a value read back from the device.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    listener.onUpdateCountSuccess(clubhouseDevice, count)
                } else {
                    listener.onUpdateCountFailure(clubhouseDevice)
                }
            }
        }
        bluetoothGatt = device.connectGatt(ApartmentAddaApp.getInstance(), false, gattCallback)
    }

    /**
     * Looks the service up again on the live connection. If the write characteristic is missing,
     * it only logs, and no listener method is called.
     */
    private fun writeCharacteristic(gatt: BluetoothGatt, serviceUuid: UUID, writeCharacteristicUuid: UUID, writeValue: String) {
        val writeCharacteristic = gatt.getService(serviceUuid)?.getCharacteristic(writeCharacteristicUuid)
        if (writeCharacteristic == null) {
            Timber.d("write characteristic not found %s", writeCharacteristicUuid)
        } else {
            gatt.writeCharacteristicValue(writeCharacteristic, writeValue)
        }
    }

    /**
     * Disconnecting keeps the GATT object, so close() is still needed to release it.
     */
    fun disconnect() {
        bluetoothGatt?.disconnect()
    }

    fun close() {
        bluetoothGatt?.close()
        bluetoothGatt = null
    }

    /**
     * Returns null for a null or malformed string. UUID.fromString throws in both cases, and the
     * exception is logged instead of being passed on.
     */
    private fun getUuidFromString(uuidString: String?): UUID? {
        return try {
            UUID.fromString(uuidString)
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    /**
     * Each callback carries the device it concerns. openDoor uses the door, read-count-failure and
     * exceeding-count methods. readCount uses onReadCountSuccess, and updateCount uses the two
     * update methods. All three flows share the connection and lookup failures.
     */
    interface Listener {

        fun onDoorOpenSuccess(clubhouseDevice: ClubhouseDevice)

        fun onDoorOpenFailure(clubhouseDevice: ClubhouseDevice)

        fun onDeviceNotConnected(clubhouseDevice: ClubhouseDevice)

        fun onServiceNotFound(clubhouseDevice: ClubhouseDevice)

        fun onCharacteristicNotFound(clubhouseDevice: ClubhouseDevice)

        fun onReadCountFailure(clubhouseDevice: ClubhouseDevice)

        fun onReadCountSuccess(clubhouseDevice: ClubhouseDevice, count: Int)

        fun onReadExceedingCount(clubhouseDevice: ClubhouseDevice, count: Int)

        fun onUpdateCountSuccess(clubhouseDevice: ClubhouseDevice, count: Int)

        fun onUpdateCountFailure(clubhouseDevice: ClubhouseDevice)

    }
}
