/*
 * A single shared instance asks the notification service for the owner's unread notifications on
 * an IO thread and, back on the main thread, passes their number to the notification data
 * repository; a failed request is only logged as a warning.
 */
package com.bralenia.adda.ui.home

import android.content.Context
import com.bralenia.adda.ApartmentAddaApp
import com.bralenia.adda.data.RepositoryFactory
import com.bralenia.adda.helpers.UserDataHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * Fetches the current community's unread notifications and keeps their count for the home bell.
 */
class NotificationsHelper private constructor() {

    companion object {
        private val instance = NotificationsHelper()

        @JvmStatic
        fun getInstance(context: Context): NotificationsHelper = instance
    }

    fun fetchNotifications() {
        ApartmentAddaApp.getInstance().networkComponent.notificationService
            .getUnreadNotifications(UserDataHelper.ownerId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ RepositoryFactory.notificationDataRepository.setNotificationCount(it.size) },
                { Timber.w(it, "unread notifications") })
    }
}
