/*
 * Exposes one shared instance of each data repository. Each is created on first access and reused
 * afterwards.
 */
package com.bralenia.adda.data

import com.bralenia.adda.data.home.HomeDataRepository
import com.bralenia.adda.data.more.MenuDataRepository
import com.bralenia.adda.data.myUnit.MyUnitDataRepository
import com.bralenia.adda.data.notifications.NotificationDataRepository
import com.bralenia.adda.data.services.ServicesDataRepository
import com.bralenia.adda.data.user.UserDataRepository

object RepositoryFactory {
    @JvmStatic val userDataRepository by lazy { UserDataRepository() }
    @JvmStatic val homeDataRepository by lazy { HomeDataRepository() }
    @JvmStatic val myUnitDataRepository by lazy { MyUnitDataRepository() }
    @JvmStatic val menuDataRepository by lazy { MenuDataRepository() }
    @JvmStatic val notificationDataRepository by lazy { NotificationDataRepository() }
    @JvmStatic val servicesDataRepository by lazy { ServicesDataRepository() }

}
