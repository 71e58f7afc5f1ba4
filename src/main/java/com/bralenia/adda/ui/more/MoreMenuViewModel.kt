/*
 * Exposes repository LiveData for the more screen and builds the version label once when the view
 * model is created. The menu list is derived from the repository's dashboard items: only actions
 * NavigationHelper accepts are kept, each becomes a MenuItem, and fixed settings and logout
 * entries are appended. The fragment observes these properties and never writes them.
 */
package com.bralenia.adda.ui.more

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.bralenia.adda.dashboard.model.DashboardItemModel
import com.bralenia.adda.data.RepositoryFactory
import com.bralenia.adda.data.more.dataClasses.MenuItem
import com.bralenia.adda.data.user.UserData
import com.bralenia.adda.helpers.NavigationHelper
import com.bralenia.adda.helpers.PreferenceHelper

class MoreMenuViewModel: ViewModel() {
    private val menuDataRepository = RepositoryFactory.menuDataRepository
    private val _versionText = MutableLiveData<String>()

    val user: LiveData<UserData> =
        RepositoryFactory.userDataRepository.getUser()
    val flatInfo: LiveData<String> =
        RepositoryFactory.userDataRepository.getFlatInfo()
    val notificationCount: LiveData<Int> =
        RepositoryFactory.notificationDataRepository.notificationCount()
    /**
     * Recomputed on each emission of the source list; e.g. three items with one invalid action
     * yield two items followed by Settings and Logout, four in total.
     */
    val menuItems: LiveData<List<MenuItem>> =
        Transformations.map(menuDataRepository.getMenuList()) { list: List<DashboardItemModel> ->
            return@map list
                .filter { NavigationHelper.isValidMenu(it.action) }
                .map { MenuItem(it.action.toString(), it.category) }
                .plus(MenuItem("settings", "Settings"))
                .plus(MenuItem("logout", "Logout"))
        }
    val versionText: LiveData<String>
        get() = _versionText

    init {
        // Set only here, so a later change to the sub-domain preference is not reflected by this
        // instance.
        _versionText.value = buildVersionText()
    }

    private fun buildVersionText(): String {
        val subDomain: String = PreferenceHelper.getInstance()
            .getString("base_url_sub_domain")
        var versionString = "" +
                "8.2.19" +
                (if (subDomain.isNotEmpty()) String.format("(Build: %s)", subDomain) else "")
        return "App Version : $versionString"
    }
}
