/*
 * Backs a parcel detail screen with one parcel read from saved state. The parcel is shown at once,
 * then replaced whenever the repository's parcel list holds a collected parcel with the same id.
 * The phone number and checkout always use the parcel first read, not later updates.
 */
package com.bralenia.adda.myUnit.visitor.parcel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

class ParcelDetailViewModel(private val state: SavedStateHandle) : ViewModel() {
    private val _parcelData: MediatorLiveData<Parcel>
    private val mRepository: ParcelRepository
    private val parcel: Parcel


    val parcelData: LiveData<Parcel>
        get() = _parcelData


    init {
        mRepository = ParcelRepository.getInstance()
        // Construction throws IllegalArgumentException when no parcel was put into saved state
        // under this key.
        parcel = state.get<Parcel>("com.bralenia.adda.parcel")
                ?: throw IllegalArgumentException("missing parcel")
        _parcelData = MediatorLiveData()
        _parcelData.postValue(parcel)
        _parcelData.addSource(mRepository.parcels) {
            // Replace the shown parcel with its latest collected state, if present
            val p = it?.collectedParcels?.firstOrNull { p ->
                p.parcelId == parcel.parcelId
            }
            if (p != null) {
                _parcelData.postValue(p)
            }
        }
    }

    fun getParcelDeliveredByPhoneNumber(): String? {
        return parcel.deliveredByPhoneNumber
    }

    fun checkoutParcel() {
        mRepository.checkoutParcel(parcel.parcelId, parcel.otp)
    }
}
