/*
 * Holds the selected facility detail as observable state, so observers of getFacilityDetail
 * receive each value passed to setFacilityDetail.
 */
package com.bralenia.adda.facilityBooking.bookFacility;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.bralenia.adda.facilityBooking.pojo.FacilityDetail;

public class FacilityViewModel extends ViewModel {

    private MutableLiveData<FacilityDetail> mFacilityDetail;

    public FacilityViewModel() {
        mFacilityDetail = new MutableLiveData<>();
    }

    public LiveData<FacilityDetail> getFacilityDetail() {
        return mFacilityDetail;
    }

    public void setFacilityDetail(FacilityDetail facilityDetail) {
        // LiveData.setValue must be called on the main thread and notifies active observers at
        // once.
        mFacilityDetail.setValue(facilityDetail);
    }
}
