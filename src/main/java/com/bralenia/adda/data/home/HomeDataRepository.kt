/*
 * Loads the home screen updates from the landing endpoint and exposes them, plus a loading flag,
 * as LiveData that starts from a copy cached in a Paper book. reloadData sends the stored md5, or
 * an empty one when forced, and treats a non-success response as an error. Only when the server
 * reports a change does it parse and publish the data, then store the new md5 and raw JSON for the
 * next load. Errors are logged and end loading while the current updates stay as they are.
 */
package com.bralenia.adda.data.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.gson.JsonObject
import com.bralenia.adda.ApartmentAddaApp
import com.bralenia.adda.data.common.Optional
import com.bralenia.adda.data.home.dataClasses.HomeUpdates
import com.bralenia.adda.helpers.PreferenceHelper
import com.bralenia.adda.helpers.UserDataHelper
import com.bralenia.adda.utils.optInt
import com.bralenia.adda.utils.optString

import io.paperdb.Paper
import io.reactivex.disposables.Disposable

import timber.log.Timber

class HomeDataRepository {

  /**
   * Starts from the JSON that saveDataJson writes under the same book and key, so observers see
   * the last known updates before any network call; it is null when nothing has been stored.
   */
  private val mutableHomeUpdates = MutableLiveData(Paper.book("adda").read<JsonObject>("com.bralenia.adda.home_data")?.let { HomeDataParser.parseUpdates(it) })
  private val isLoadingData = MutableLiveData<Boolean>()
  private var landingApiDisposable: Disposable? = null

  val homeUpdates: LiveData<HomeUpdates?>
    get() = mutableHomeUpdates

  val isLoading: LiveData<Boolean>
    get() = isLoadingData

  fun reloadData(forceRefresh: Boolean = false) {
    isLoadingData.postValue(true)
    // An empty md5 requests the data regardless of the cached version
    val md5 = if (forceRefresh) {
      ""
    } else {
      getMd5()
     }
    val aptId = UserDataHelper.currentAptId
    // Cancels any request still in flight, so an older response cannot overwrite newer data or
    // loading state.
    landingApiDisposable?.dispose()
    landingApiDisposable = ApartmentAddaApp.getInstance().networkComponent.userService
            .landing(aptId, md5)
            .doOnSuccess {
              if (!it.isSuccess()) {
                //Trigger error
                throw Throwable(it.message)
              }
            }
            //Filter data by presence of updates
            .map {
              // Only a value of 1 counts as changed; 0 or a missing field gives an empty Optional,
              // which keeps the current updates.
              val dataChanged = it.data.optInt("change_in_server") == 1
              when {
                dataChanged -> Optional.of(it.data)
                else -> Optional.empty<JsonObject>()
              }
            }
            .doOnError(::handleError)//Handle errors before values. Position is significant.
            .onErrorReturn { Optional.empty() }
            .subscribe { it ->
              when {
                /** We got a response and it has updates */
                it.isPresent -> {
                  val dataJson = it.get()
                  //First parse values then save them
                  mutableHomeUpdates.postValue(HomeDataParser.parseUpdates(dataJson))
                  //Save the md5
                  saveMd5(dataJson.optString("server_md5_of_data"))
                  saveDataJson(dataJson)
                }
              }
              // Runs for both present and empty results, including the empty value substituted
              // after an error.
              isLoadingData.postValue(false)
            }
  }

  private fun getMd5() = PreferenceHelper.getInstance().getString("landing_api_md5")

  private fun saveMd5(md5: String?) {
    PreferenceHelper.getInstance().saveString("landing_api_md5", md5)
  }

  private fun saveDataJson(dataJson: JsonObject) {
    Paper.book("adda").write("com.bralenia.adda.home_data", dataJson)
  }

  private fun handleError(throwable: Throwable) {
    isLoadingData.postValue(false)
    Timber.e(throwable)
  }

  companion object {
    const val LANDING_API_PATH = "adda2/landing2021_ver1"
  }

}
