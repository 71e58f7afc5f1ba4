/*
 * Checks the signed-in user's profile edits and passes valid ones to MyProfileRepository, and
 * re-exposes the repository's LiveData so the screen observes the repository's results directly.
 * Each trigger or update method checks its input first. When a check fails, it posts a message to
 * validationField and makes no repository call. Hobby and work choices are gathered in two lists
 * owned here and are sent with updateExtraInfo.
 */
package com.bralenia.adda.profile

import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bralenia.adda.UtilityFunctions.PhoneUtils
import com.bralenia.adda.profile.pojo.BasicInfo
import com.bralenia.adda.profile.pojo.ExtraInfo
import com.bralenia.adda.utils.toIntOrZero
import java.util.Calendar

class MyProfileViewModel :ViewModel(){

    private val myProfileRepository = MyProfileRepository()

    /**
     * Receives only user-facing error text from failed checks, posted with postValue so it may be
     * called off the main thread.
     */
    var validationField=MutableLiveData<String>()
    /**
     * Callers fill these lists before updateExtraInfo, which hands these same list instances to
     * the repository.
     */
    val selectedHobbies = ArrayList<String>()
    val selectedWorks = ArrayList<String>()

    /**
     * These are the repository's own LiveData objects, not copies, so anything the repository
     * posts reaches observers of this ViewModel.
     */
    val errorLiveData = myProfileRepository.errorLiveData
    val basicInfoData: LiveData<BasicInfo> = myProfileRepository.basicData
    val extraInfoData: LiveData<ExtraInfo> = myProfileRepository.extraData
    val startLoadingData: MutableLiveData<Boolean> = myProfileRepository.startLoadingData
    val showSuccessDialogData = myProfileRepository.showSuccessDialogData
    val otpSentSuccessData = myProfileRepository.otpSentSuccessData
    val emailSentSuccessData = myProfileRepository.emailSentSuccessData
    val showEmailSuccessDialogData = myProfileRepository.showEmailSuccessDialogData

    fun fetchMyProfileInformation(){
        myProfileRepository.fetchMyProfileInformation()
    }

    fun verifyPhoneOtp(otp: String, phone: String?, isd: String?) {
        myProfileRepository.verifyPhoneOtp(otp, phone, isd)
    }

    fun triggerPhoneVerifyOtp(isd: String?, phone: String?) {
      if(PhoneUtils.isMobileValid(phone))
          myProfileRepository.triggerPhoneVerifyOtp(isd, phone)
        else
            validationField.postValue("Please enter a valid number")
    }

    fun triggerEmailVerifyOtp(email: String?) {
      // A null or empty email fails before the matcher runs, and a malformed one gets the same
      // message.
      if (!email.isNullOrEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches())
          myProfileRepository.triggerEmailVerifyOtp(email)
        else
            validationField.postValue("Please enter your Email-ID")
    }

    fun updateExtraInfo(job: String, language: String) {
      myProfileRepository.updateExtraInfo(selectedHobbies, selectedWorks, job, language)
    }

    fun updateBasicInfo(yob: String, gender: String) {
        val calendar = Calendar.getInstance()
        val presentYear = calendar.get(Calendar.YEAR)
        // A year equal to the current calendar year passes, and only later years are rejected.
        if (yob.toIntOrZero() > presentYear)
          validationField.postValue("Please enter year which is less than present year")
        else
            myProfileRepository.updateBasicInfo(yob, gender)
    }

    fun verifyEmailOtp(otp: String, email: String) {
      myProfileRepository.verifyEmailOtp(otp, email)
    }

    fun triggerPhoneResendOtp(mobile: String?, isdCode: String?) {
      myProfileRepository.triggerPhoneResendOtp(mobile, isdCode)
    }

    fun updateName(firstName: String, lastName: String) {
      // Only the first name is required, so an empty last name still goes to the repository.
      if (firstName.isEmpty())
          validationField.postValue("Please enter your First Name")
      else
          myProfileRepository.updateName(firstName, lastName)
    }

}
