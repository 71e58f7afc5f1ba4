/*
 * Thin ViewModel over its own GateBroadcastSettingRepository: it exposes the repository's LiveData
 * objects themselves, so posts from the repository reach observers directly, and it forwards the
 * load and save calls unchanged.
 */
package com.bralenia.adda.settings.gateBroadcast

import androidx.lifecycle.ViewModel

class GateBroadcastSettingViewModel : ViewModel()
{
    private val gateBroadcastSettingRepository = GateBroadcastSettingRepository()
    val gateBroadcastSettingListData = gateBroadcastSettingRepository.gateBroadcastSettingListData
    val throwableData = gateBroadcastSettingRepository.throwableData
    val isSuccess = gateBroadcastSettingRepository.successStatus

    fun getBroadCastStatus()
    {
        gateBroadcastSettingRepository.getBroadCastStatus()
    }

    fun setBroadcastNotificationData(gateBroadcastData: ArrayList<GateBroadcastSettingData>)
    {
        gateBroadcastSettingRepository.setBroadcastNotificationData(gateBroadcastData)
    }
}
