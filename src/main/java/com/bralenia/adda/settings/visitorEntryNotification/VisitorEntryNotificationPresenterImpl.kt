/*
 * Reads and writes one flat's app-to-app visitor notification flag through userService and drives
 * a loading indicator and messages on the attached view. Both methods do nothing when no view is
 * attached or the flat id is 0. Each sends its parameters as a JSON string and observes the reply
 * on the main thread. Both callbacks check attachment again, because the view can detach while the
 * request is still in flight.
 */
package com.bralenia.adda.settings.visitorEntryNotification

import com.bralenia.adda.ApartmentAddaApp
import com.bralenia.adda.R
import com.bralenia.adda.mvpBaseElements.BasePresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.IOException
import org.json.JSONObject
import retrofit2.HttpException

class VisitorEntryNotificationPresenterImpl<V : VisitorEntryNotificationView> : BasePresenter<V>(), VisitorEntryNotificationPresenter<V> {
    override fun updateSettings(flatId: Long, isEnable: Boolean) {
        if (!isViewAttached) return

        // A flat id of 0 means no flat is chosen, so no request goes out and no loading is shown.
        if (flatId == 0L) return

        val params = JSONObject()
        params.put("action", "update_app_to_app_settings")
        params.put("flat_id", flatId.toString())
        // The flag goes out as 1 or 0 rather than a boolean, and the flat id goes out as a string.
        params.put("status", if (isEnable) 1 else 0)

        mvpView.showLoading(R.string.loading)
        with(ApartmentAddaApp.getInstance().networkComponent.userService) {
            saveVisitorEntryNotificationSettings(params.toString())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // A successful save only hides the loading; the switch keeps the state the
                        // user gave it, and no message is shown.
                        if (isViewAttached) {
                            mvpView.hideLoading()
                        }
                    }, { throwable: Throwable? ->
                        if (isViewAttached) {
                            mvpView.hideLoading()
                            // An HttpException shows its HTTP status message; an IOException, such
                            // as no network, gets a fixed connection text; any other error gets a
                            // generic text.
                            val message = when (throwable) {
                                is HttpException -> throwable.message()
                                is IOException -> "There is problem with Internet Connection. Please try again."
                                else -> "Something went wrong"
                            }
                            mvpView.showMessage(message)
                        }
                    })
        }
    }

    override fun loadFlatSettings(flatId: Long) {
        if (!isViewAttached) return

        if (flatId == 0L) return

        val params = JSONObject()
        // This read request is selected with a "case" key, where the write request uses an
        // "action" key.
        params.put("case", "myflat.settings")
        params.put("flat_id", flatId.toString())

        mvpView.showLoading(R.string.loading)
        with(ApartmentAddaApp.getInstance().networkComponent.userService) {
            getVisitorEntryNotificationSettingsData(params.toString())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        if (isViewAttached) {
                            mvpView.hideLoading()
                            // A reply without "flat_id" only hides the loading; a reply with it is
                            // expected to also carry the flag and the note.
                            if (it.has("flat_id")) {
                                mvpView.updateSettings(
                                        it.get("flat_id").asLong,
                                        it.get("is_flat_app_to_app_notification_enabled").asBoolean,
                                        it.get("note").asString)
                            }
                        }
                    }, { throwable: Throwable? ->
                        if (isViewAttached) {
                            mvpView.hideLoading()
                            val message = when (throwable) {
                                is HttpException -> throwable.message()
                                is IOException -> "There is problem with Internet Connection. Please try again."
                                else -> "Something went wrong"
                            }
                            mvpView.showMessage(message)
                        }
                    })
        }
    }
}
