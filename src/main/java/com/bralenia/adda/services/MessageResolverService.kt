/*
 * Looks up a notification by its id on IntentService's worker thread and hands the resulting
 * message to the app's push message handler. Callers use startResolver, which puts the id in an
 * Intent extra.
 */
package com.bralenia.adda.services

import android.app.IntentService
import android.content.Context
import android.content.Intent

import com.bralenia.adda.ApartmentAddaApp
import com.bralenia.adda.notifications.framework.presenter.PushMessageHandler
import com.bralenia.adda.notifications.resolver.NotificationItemResolver

import timber.log.Timber

class MessageResolverService : IntentService("MessageResolverService") {

    /**
     * Assigned in onCreate, which runs before onHandleIntent, so it is set whenever an intent is
     * handled.
     */
    private lateinit var pushMessageHandler: PushMessageHandler

    companion object {
        private const val EXTRA_NOTIFICATION_ID = "com.bralenia.adda.services.extra.NOTIFICATION_ID"

        @JvmStatic
        fun startResolver(context: Context, notificationId: String) {
            val intent = Intent(context, MessageResolverService::class.java)
            intent.putExtra(EXTRA_NOTIFICATION_ID, notificationId)
            context.startService(intent)
        }
    }

    override fun onCreate() {
        super.onCreate()
        pushMessageHandler = ApartmentAddaApp.getInstance().notificationsComponent.pushMessageHandler
    }

    override fun onHandleIntent(intent: Intent?) {
        if (intent != null) {
            val notificationId = intent.getStringExtra(EXTRA_NOTIFICATION_ID)
            // An intent without the id extra is skipped.
            if (notificationId != null) {
                try {
                    // Blocking is acceptable because onHandleIntent runs off the main thread.
                    val message = NotificationItemResolver.resolveNotificationData(notificationId).blockingGet()
                    pushMessageHandler.handle(this, message)
                } catch (exc: RuntimeException) {
                    Timber.e(exc)
                }
            }
        }
    }

}
