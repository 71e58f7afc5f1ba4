/*
 * Copies user fields and flat names from UserDataHelper into LiveData. Construction posts a first
 * copy, and each refreshData call posts a new one, so observers see changes in the helper only
 * after a refresh.
 */
package com.bralenia.adda.data.user

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenia.adda.helpers.UserDataHelper

// Repository containing User Data
class UserDataRepository {

    private val userLiveData: MutableLiveData<UserData> = MutableLiveData()

    private val flatInfoLiveData = MutableLiveData<String>()

    fun refreshData() {
        userLiveData.postValue(getUserData())
        flatInfoLiveData.postValue(UserDataHelper.flatNames)
    }

    fun getUser(): LiveData<UserData> = userLiveData

    fun getFlatInfo(): LiveData<String> = flatInfoLiveData

    /* Builds UserData from the values stored in UserDataHelper */
    private fun getUserData() = UserData(
            UserDataHelper.ownerId.toLongOrNull() ?: -1L,
            UserDataHelper.userFirstName,
            UserDataHelper.userLastName,
            UserDataHelper.userEmail,
            UserDataHelper.userMobile,
            UserDataHelper.userImage)

    /**
     * Init runs after the property initializers above, so both LiveData exist before refreshData
     * posts to them.
     */
    init {
        // Refresh Data on creation
        refreshData()
    }

}
