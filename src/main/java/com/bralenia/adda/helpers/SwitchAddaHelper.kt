/*
 * Switches the user to another apartment. It calls the switch service and stores the returned
 * login data and registered apartments, then clears the facility table. Next it checks the
 * authentication flag, then refetches permissions with the stored hash cleared. After permissions
 * return, it checks the wrong-app flag, and on success it refreshes the data repositories and
 * notifies the registered listeners. Each failure branch reports through the callback and stops
 * the remaining steps.
 */
package com.bralenia.adda.helpers

import androidx.core.util.Consumer
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.bralenia.adda.ApartmentAddaApp
import com.bralenia.adda.R
import com.bralenia.adda.createJoinAdda.VerificationActivityNew
import com.bralenia.adda.data.ApiResult
import com.bralenia.adda.data.RepositoryFactory
import com.bralenia.adda.login.IncorrectAppActivity
import com.bralenia.adda.utils.AddaUtils
import com.bralenia.adda.utils.AppUtils
import com.bralenia.adda.utils.ResponseParserUtil
import com.bralenia.adda.utils.getMessage
import com.bralenia.adda.utils.isSuccess
import timber.log.Timber

object SwitchAddaHelper {

    @JvmStatic
    fun switchAdda(aptId: Long, consumer: Consumer<ApiResult?>) {
        // Adapts the Kotlin Result for Java callers: ApiResult receives the value on success or
        // the exception on failure, and the other field is null.
        switchAdda(aptId, { consumer.accept(ApiResult(it.getOrNull(), it.exceptionOrNull())) })
    }


    @JvmStatic
    fun switchAdda(aptId: Long, callback: (Result<JsonObject?>) -> Unit) {
        val ownerId = UserDataHelper.ownerId
        val networkComponent = ApartmentAddaApp.getInstance().networkComponent
        networkComponent.userService.switchAdda(aptId, ownerId)
                .subscribe { responseBodyCallable, e ->
                    if (e != null) {
                        Timber.e(e)
                        callback.invoke(Result.failure(e))
                    } else {
                        val responseJson = responseBodyCallable.string()
                        val parser = JsonParser()
                        val element = parser.parse(responseJson)
                        if (element is JsonObject) {
                            if (element.isSuccess) {
                                // Expects the success body to hold data.login. The login object
                                // supplies both the user data and the register_apts array.
                                val `object` = element.getAsJsonObject("data").getAsJsonObject("login")
                                ResponseParserUtil.handleUserdataResponse(`object`)
                                val addaArray = `object`.getAsJsonArray("register_apts")
                                AddaUtils.saveRegisterApts(addaArray)
                                // All facility rows are deleted, so none left over from the
                                // previous apartment remain after the switch.
                                ApartmentAddaApp.getInstance().databaseComponent.facilityDao.deleteAll()
                            } else {
                                val error = Throwable(element.getMessage())
                                callback.invoke(Result.failure(error))
                                return@subscribe
                            }
                        } else {
                            val error = Throwable(AppUtils.getString(R.string.something_went_wrong))
                            callback.invoke(Result.failure(error))
                            return@subscribe
                        }
                        // The flag is read after the login data has been stored. If it is false,
                        // the verification screen opens and the switch fails before any
                        // permissions are requested.
                        if (!PreferenceHelper.getInstance().getBoolean("isAuthentic")) {
                            VerificationActivityNew.start()
                            val error = Throwable("Not Authenticated")
                            callback.invoke(Result.failure(error))
                            return@subscribe
                        }
                        // Runs once the permission fetch finishes. The wrong-app check comes
                        // first, so in that case repositories are not refreshed and listeners are
                        // not called.
                        val disposableCallback: (Result<JsonObject?>) -> Unit = disposableCallback@{
                            if (PreferenceHelper.getInstance().getBoolean("is_user_on_wrong_app")) {
                                IncorrectAppActivity.start()
                                val error = Throwable("User on Wrong App")
                                callback.invoke(Result.failure(error))
                                return@disposableCallback
                            }
                            // A failed permission fetch is passed to the caller unchanged, with no
                            // refresh and no listener calls.
                            if (it.isSuccess) {
                                refreshRepositories()
                                // Listeners are called in the order their tags were first added.
                                for (entry in switchAddaListeners.entries) {
                                    entry.value.onAddaSwitched(aptId)
                                }
                            }
                            callback.invoke(it)
                        }
                        getPermissions(aptId, disposableCallback)
                    }
                }
    }

    private fun refreshRepositories() {
        RepositoryFactory.userDataRepository.refreshData()
        RepositoryFactory.homeDataRepository.reloadData(false)
        RepositoryFactory.myUnitDataRepository.postAddaSwitch()
        RepositoryFactory.menuDataRepository.refreshMenu()
        RepositoryFactory.servicesDataRepository.deleteData()
    }

    /**
     * Keyed by tag. Adding a listener under a tag already in use replaces the earlier one but
     * keeps its original position.
     */
    private val switchAddaListeners: MutableMap<String, SwitchAddaListener> = LinkedHashMap()

    fun addAddaSwitchedListener(tag: String, listener: SwitchAddaListener) {
        switchAddaListeners[tag] = listener
    }

    fun removeAddaSwitchedListener(tag: String) {
        switchAddaListeners.remove(tag)
    }

    interface SwitchAddaListener {
        fun onAddaSwitched(aptId: Long)
    }

    private fun getPermissions(aptId: Long, callback: (Result<JsonObject?>) -> Unit) {
        // Clearing the hash first means the request sends an empty hash rather than the one stored
        // for the previous apartment.
        PermissionsHelper.clearMd5()
        PermissionsHelper.getAllPermissionsOld(aptId, callback)
    }
}
