/*
 * Keeps the user's profile in LiveData and sends profile edits, name changes and phone or email
 * OTP steps to the app's user service. Each public method builds a JSON request body, subscribes
 * to the service call and, on success, edits the cached BasicInfo or ExtraInfo object in place and
 * posts it again. The cache is filled only by fetchMyProfileInformation, so local edits made
 * before it has posted a value are dropped even when the server call succeeds. Failures mostly go
 * to errorLiveData, and the OTP methods instead report through their own Boolean flags.
 */
package com.bralenia.adda.profile

import android.text.TextUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.gson.JsonObject
import com.bralenia.adda.ApartmentAddaApp
import com.bralenia.adda.helpers.UserDataHelper
import com.bralenia.adda.profile.pojo.BasicInfo
import com.bralenia.adda.profile.pojo.ExtraInfo
import com.bralenia.adda.utils.JsonUtils

import io.michaelrocks.libphonenumber.android.NumberParseException
import io.michaelrocks.libphonenumber.android.Phonenumber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import org.json.JSONException
import org.json.JSONObject

class MyProfileRepository {
    /**
     * Private and mutable so that only this class posts profile objects; observers read them
     * through basicData and extraData.
     */
    private val basicInfoData = MutableLiveData<BasicInfo>()
    private val extraInfoData = MutableLiveData<ExtraInfo>()
    val errorLiveData = MutableLiveData<Throwable>()
    /**
     * Set to true before a request and back to false in both callbacks, but only by the fetch and
     * the basic-info, extra-info and name updates; the OTP and email methods leave it unchanged.
     */
    val startLoadingData = MutableLiveData<Boolean>()
    val showSuccessDialogData = MutableLiveData<Boolean>()
    val showEmailSuccessDialogData = MutableLiveData<Boolean>()
    /**
     * Shared by the first OTP request and the resend, so one observer handles both.
     */
    val otpSentSuccessData = MutableLiveData<Boolean>()
    val emailSentSuccessData =MutableLiveData<Boolean>()

    val basicData: LiveData<BasicInfo>
        get() = basicInfoData


    val extraData: LiveData<ExtraInfo>
        get() = extraInfoData

    /**
     * The request carries the "case" value "basic_info", which routes it within the same
     * updateMyProfile call that updateExtraInfo and updateName use with their own case values.
     */
    fun updateBasicInfo(yob: String, gender: String) {
        startLoadingData.postValue(true)
        val postData = JsonObject()
        postData.addProperty("case", "basic_info")
        postData.addProperty("yob", yob)
        postData.addProperty("gender", gender)

        ApartmentAddaApp.getInstance().networkComponent.userService
            .updateMyProfile(postData.toString())
            .subscribe(Consumer {
                startLoadingData.postValue(false)
                // The cached object is changed in place and posted again, so observers get the
                // same instance with new fields; a null cache skips this step.
                val info = basicInfoData.value
                info?.let {
                    it.yob = yob
                    it.gender = gender
                    basicInfoData.postValue(it)
                }
            }, Consumer<Throwable> {
                errorLiveData.postValue(it)
                startLoadingData.postValue(false)
            })
    }

    fun fetchMyProfileInformation() {
        startLoadingData.postValue(true)
        // Reads the "basic_info" and "extra_info" members of the response and maps each with Gson
        // onto its POJO, posting both before loading is cleared.
        ApartmentAddaApp.getInstance().networkComponent.userService.myProfileDetails("")
            .subscribe(Consumer {
                val basicInfo =
                    JsonUtils.gsonAdapter.fromJson(it.get("basic_info"), BasicInfo::class.java)
                val extraInfo =
                    JsonUtils.gsonAdapter.fromJson(it.get("extra_info"), ExtraInfo::class.java)
                basicInfoData.postValue(basicInfo)
                extraInfoData.postValue(extraInfo)
                startLoadingData.postValue(false)
            }, Consumer<Throwable> {
                errorLiveData.postValue(it)
                startLoadingData.postValue(false)
            })
    }

    fun verifyPhoneOtp(otp: String, newNumber: String?, isd: String?) {
        ApartmentAddaApp.getInstance().networkComponent.userService
            .verifyOtp(otp)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(io.reactivex.functions.Consumer {
                // The new number is saved on the server only after the OTP check succeeds, while
                // the cached phone and isd are updated at once without waiting for saveNumber;
                // toString() stores a null argument as the text "null".
                updateNumber(newNumber, isd)
                val info = basicInfoData.value
                info?.let {
                    it.phone = newNumber.toString()
                    it.isd = isd.toString()
                    basicInfoData.postValue(it)
                }
            }, io.reactivex.functions.Consumer {
                // An OTP failure is reported as a false success-dialog flag rather than through
                // errorLiveData.
                showSuccessDialogData.postValue(false)
            })
    }

    private fun updateNumber(newNumber: String?, isd: String?) {
        val postDataStr = buildUpdateNumberData(newNumber, isd)
        // The request is skipped when buildUpdateNumberData wrote no key at all.
        if (TextUtils.isEmpty(postDataStr)) {
            return
        }

        ApartmentAddaApp.getInstance().networkComponent.userService.saveNumber(postDataStr)
            .subscribe(Consumer {
                // The values are read back from the request string, not from the response, so
                // UserDataHelper keeps exactly what was sent; optString also turns the JSON
                // numbers from a parsed number into text, so a numeric isd_code 91 is stored as
                // "91".
                val responseData = JSONObject(postDataStr)
                val newNumberReq = responseData.optString("new_phone", "")
                val isdCode = responseData.optString("isd_code", "")
                if (!TextUtils.isEmpty(newNumberReq) && !TextUtils.isEmpty(isdCode)) {
                    UserDataHelper.userMobile = newNumberReq
                    UserDataHelper.countryCode = isdCode
                    showSuccessDialogData.postValue(true)
                }
            }, Consumer<Throwable> { throwable ->
                errorLiveData.postValue(throwable)
            })
    }

    /**
     * Builds the saveNumber body from the stored old number and the new one, normalising the new
     * number with libphonenumber where it can.
     */
    private fun buildUpdateNumberData(newNumber: String?, isd: String?): String {
        val oldMobileNumber = UserDataHelper.userMobile
        var numberProto: Phonenumber.PhoneNumber? = null
        try {
            val phoneUtil = ApartmentAddaApp.getInstance().getPhoneNumberUtil()
            // A numeric isd such as "91" is turned into its region code ("IN"); a non-numeric isd
            // is used as the region as it stands, and a null isd leaves the region null.
            val region = isd?.toIntOrNull()?.let { phoneUtil.getRegionCodeForCountryCode(it) } ?: isd
            // For example, newNumber "9876543210" with isd "91" parses to national number
            // 9876543210 and country code 91; a number that cannot be parsed throws and leaves
            // numberProto null.
            numberProto = phoneUtil.parse(newNumber, region)
        } catch (e: NumberParseException) {
            // do nothing
        }

        val postData = JSONObject()
        try {
            postData.put("old_phone", oldMobileNumber)
            // When parsing fails the raw input is sent with the isd argument, or "91" if it is
            // null; when it succeeds the parsed national number and country code replace
            // both inputs.
            if (numberProto == null) {
                postData.put("new_phone", newNumber)
                postData.put("isd_code", isd ?: "91")
            } else {
                postData.put("new_phone", numberProto.nationalNumber)
                postData.put("isd_code", numberProto.countryCode)
            }
        } catch (e: JSONException) {
        }

        // JSONException is swallowed above, so a failure before any put gives an empty string,
        // which updateNumber takes as "do not send".
        return if (postData.keys().hasNext()) postData.toString() else ""
    }

    fun triggerPhoneVerifyOtp(isd: String?, phone: String?) {
        val postData = JsonObject()
        postData.addProperty("phone_number", phone)
        postData.addProperty("isd_code", isd)

        ApartmentAddaApp.getInstance().networkComponent.userService
            .triggerPhoneVerifyOtp(postData.toString())
            .subscribe(io.reactivex.functions.Consumer {
                // The OTP-sent flag is posted on any successful response, while the stored mobile
                // and country code change only when OTP_VERIFIED is 1, meaning the number counts
                // as verified without a separate verifyPhoneOtp step.
                val otpVerified = it.get("OTP_VERIFIED")
                otpSentSuccessData.postValue(true)
                if(otpVerified.asInt == 1){
                    UserDataHelper.userMobile = phone.toString()
                    UserDataHelper.countryCode = isd.toString()
                }
            }, io.reactivex.functions.Consumer {
                errorLiveData.postValue(it)
            })
    }

    fun triggerEmailVerifyOtp(email: String) {
        val postData = JsonObject()
        postData.addProperty("new_email", email)

        ApartmentAddaApp.getInstance().networkComponent.userService
            .SendEmalVerificationOTPEmail(postData.toString())
            .subscribe(io.reactivex.functions.Consumer {
                // Only the flag is posted here; the cached email changes later, in verifyEmailOtp.
                emailSentSuccessData.postValue(true)
            }, io.reactivex.functions.Consumer {
                errorLiveData.postValue(it)
            })
    }

    fun updateExtraInfo(
        myHobbies: List<String>,
        myWork: List<String>,
        job: String,
        language: String
    ) {
        startLoadingData.postValue(true)
        val data = JsonObject()
        // Gson turns each string list into a JSON array, so an empty list is sent as [] rather
        // than left out.
        val areaOfWork = JsonUtils.gsonAdapter.toJsonTree(myWork).asJsonArray
        val hobbies = JsonUtils.gsonAdapter.toJsonTree(myHobbies).asJsonArray
        data.addProperty("case", "extra_info")
        data.add("hobbies", hobbies)
        data.add("area_of_work", areaOfWork)
        data.addProperty("job_tittle", job)
        data.addProperty("language", language)

        ApartmentAddaApp.getInstance().networkComponent.userService
            .updateMyProfile(data.toString())
            .subscribe(Consumer {
                startLoadingData.postValue(false)
                val info = extraInfoData.value
                info?.let {
                    // Clearing and refilling keeps the same list instances that observers may
                    // already hold, while their contents become the lists just sent.
                    it.hobbies.clear()
                    it.area_of_work.clear()
                    it.hobbies.addAll(myHobbies)
                    it.area_of_work.addAll(myWork)
                    it.language=language
                    it.job_tittle=job
                    extraInfoData.postValue(it)
                }
            }, Consumer<Throwable> {
                errorLiveData.postValue(it)
                startLoadingData.postValue(false)
            })
    }

    fun verifyEmailOtp(otp: String, email: String) {
        val postData = JsonObject()
        postData.addProperty("new_email", email)
        postData.addProperty("otp", otp)

        ApartmentAddaApp.getInstance().networkComponent.userService
            .VerifyUserEmailFromOTP(postData.toString())
            .subscribe(io.reactivex.functions.Consumer {
                // As with the phone OTP, a failure only posts false to the dialog flag, and the
                // cached email is updated only when a BasicInfo is already cached.
                showEmailSuccessDialogData.postValue(true)
                val info = basicInfoData.value
                info?.let {
                    it.email = email
                    basicInfoData.postValue(it)
                }
            }, io.reactivex.functions.Consumer {
                showEmailSuccessDialogData.postValue(false)
            })
    }

    fun triggerPhoneResendOtp(mobile: String?, isdCode: String?) {
        val postData = JsonObject()
        postData.addProperty("phone_number", mobile)
        postData.addProperty("isd_code", isdCode)

        // Unlike triggerPhoneVerifyOtp, this call moves its callbacks to the main thread, but
        // postValue is used on both paths anyway.
        ApartmentAddaApp.getInstance().networkComponent.userService.triggerResendOtp(postData.toString())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(io.reactivex.functions.Consumer {
                otpSentSuccessData.postValue(true)
            }, io.reactivex.functions.Consumer {
                errorLiveData.postValue(it)
            })
    }

    /**
     * Sent under the "change_name" case; on success both name fields of the cached BasicInfo are
     * replaced together.
     */
    fun updateName(firstName: String, lastName: String) {
        startLoadingData.postValue(true)
        val data = JsonObject()
        data.addProperty("case", "change_name")
        data.addProperty("first_name", firstName)
        data.addProperty("last_name", lastName)
        ApartmentAddaApp.getInstance().networkComponent.userService
            .updateMyProfile(data.toString())
            .subscribe(Consumer {
                startLoadingData.postValue(false)
                val info = basicInfoData.value
                info?.let {
                    it.first_name = firstName
                    it.last_name = lastName
                    basicInfoData.postValue(it)
                }
            }, Consumer<Throwable> {
                errorLiveData.postValue(it)
                startLoadingData.postValue(false)
            })
    }
}
