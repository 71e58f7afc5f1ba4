/*
 * Passes both LiveData streams straight through from the ParcelRepository instance and forwards
 * load and checkout requests to it; a checkout sends only the parcel's id and OTP.
 */
package com.bralenia.adda.myUnit.visitor.parcel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

public class ParcelsViewModel extends ViewModel {
    private final ParcelRepository mRepository;

    public ParcelsViewModel() {
        mRepository = ParcelRepository.getInstance();
    }

    LiveData<ParcelList> getParcelList() {
        return mRepository.getParcels();
    }

    LiveData<String> getErrorMsg() {
        return mRepository.getErrorMsg();
    }

    public void load(long flatId) {
        mRepository.loadParcels(flatId);
    }

    public void checkoutParcel(Parcel parcel) {
        mRepository.checkoutParcel(parcel.getParcelId(), parcel.getOtp());
    }
}
