/*
 * Builds the menu list from a JSON array of dashboard items stored in preferences and exposes it
 * as LiveData. Items in the "more" category are replaced by their sub_modules, and every other
 * object is kept as itself. The list is posted on construction and again on each refreshMenu call.
 */
package com.bralenia.adda.data.more

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.bralenia.adda.dashboard.model.DashboardItemModel
import com.bralenia.adda.helpers.PreferenceHelper
import com.bralenia.adda.utils.JsonUtils
import com.bralenia.adda.utils.optString

class MenuDataRepository {
    /**
     * Filled only through postValue, so each new list reaches observers on the main thread, not at
     * once.
     */
    private val menuListData = MutableLiveData<List<DashboardItemModel>>()

    fun getMenuList(): LiveData<List<DashboardItemModel>> {
        return menuListData
    }

    init {
        menuListData.postValue(getFlattenedDashboardItemList())
    }

    fun refreshMenu() {
        menuListData.postValue(getFlattenedDashboardItemList())
    }

    fun getFlattenedDashboardItemList(): List<DashboardItemModel> {
        val dashboardItemsString =
            PreferenceHelper.getInstance()
                .getString("com.bralenia.adda.dashboard_items")
        val json = JsonUtils.jsonParser
        val parsedJson = json.parse(dashboardItemsString)
        // Anything other than a top-level array, such as an object, gives an empty list.
        if (parsedJson is JsonArray) {
            return parseDashboardItems(parsedJson)
        }
        return listOf()
    }

    private fun parseDashboardItems(dashboardItemsJson: JsonArray): List<DashboardItemModel> {
        val dashboardItems = mutableListOf<DashboardItemModel>()
        val gson = JsonUtils.gsonAdapter
        for (je in dashboardItemsJson) {
            if (je !is JsonObject) {
                continue
            }
            val obj = je
            val dashboardCategory = obj.optString("category")
            // The check ignores case, so "More" or "MORE" is flattened too. Such an item adds only
            // its sub_modules and never itself.
            if ("more".equals(dashboardCategory, ignoreCase = true)) {
                val subModulesJson = obj.getAsJsonArray("sub_modules")
                for (subMenuItem in subModulesJson) {
                    val dashboardItem = gson.fromJson(subMenuItem, DashboardItemModel::class.java)
                    dashboardItems.add(dashboardItem)
                }
            } else {
                val dashboardItem = gson.fromJson(je, DashboardItemModel::class.java)
                dashboardItems.add(dashboardItem)
            }
        }
        return dashboardItems
    }
}
