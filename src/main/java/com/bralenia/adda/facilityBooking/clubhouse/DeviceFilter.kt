/*
 * Holds a device's name, MAC address and service UUID, copied from a ClubhouseDevice by the
 * secondary constructor.
 */
package com.bralenia.adda.facilityBooking.clubhouse

import com.bralenia.adda.pojo.updatePermission.addaData.ClubhouseDevice

data class DeviceFilter(
    var name: String = "",
    val mac: String? = null,
    val serviceUuid: String? = null
) {
    constructor(device:ClubhouseDevice):this(device.deviceName, device.macAddress, device.serviceUuid )
}
