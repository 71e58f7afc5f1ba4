/*
 * Keeps a notification count in LiveData; the setters post from any thread, and observers read it
 * through the read-only accessor.
 */
package com.bralenia.adda.data.notifications

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class NotificationDataRepository {

    val notificationCount = MutableLiveData<Int>()

    fun notificationCount() = notificationCount as LiveData<Int>

    fun setNotificationCount(count: Int) {
        notificationCount.postValue(count)
    }

    fun clearNotificationCount() {
        notificationCount.postValue(0)
    }
}
