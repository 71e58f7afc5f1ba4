/*
 * Keeps the locally stored list of registered apartments in step with server data and looks up
 * entries in it and in the user's flats. Both save paths turn their input into AddaData and hand
 * it to one private writer that clears the table before inserting, so each save replaces the whole
 * stored set. Reads go to the same dao: the full list comes back sorted by name, while a single
 * lookup scans every row for a matching id.
 */
package com.bralenia.adda.utils

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.bralenia.adda.ApartmentAddaApp
import com.bralenia.adda.UtilityFunctions.Utilities
import com.bralenia.adda.pojo.AddaData
import com.bralenia.adda.pojo.updatePermission.globaldata.RegisterApt
import com.bralenia.adda.pojo.updatePermission.userdata.UserFlat
import com.bralenia.adda.helpers.PreferenceHelper

object AddaUtils {

    fun saveRegisterApts(registerApts: JsonArray) {
        val myAddas = ArrayList<AddaData>()
        // Each element must be a JSON object, because getAddaFromRegisterApt reads five named
        // fields from it.
        for (regApt in registerApts) {
            myAddas.add(getAddaFromRegisterApt(regApt.asJsonObject))
        }
        saveRegisteredAddas(myAddas)
    }

    fun saveRegisteredApts(registerApts: List<RegisterApt>?) {
        // A null list becomes an empty one, so the stored addas are still cleared.
        val myAddas = registerApts?.map { AddaData(it) } ?: listOf()
        saveRegisteredAddas(myAddas)
    }

    private fun saveRegisteredAddas(myAddas: List<AddaData>) {
        ApartmentAddaApp.getInstance().databaseComponent.addaDao.apply {
            // Deleting first means addas that are absent from the new data do not remain.
            deleteAll()
            insert(*myAddas.toTypedArray())
        }
    }

    fun getRegisteredAddas(): List<AddaData> {
        return ApartmentAddaApp.getInstance().databaseComponent.addaDao.getAll().sortedBy { it.name }
    }

    @JvmStatic
    fun getRegisteredAdda(aptId: Long): AddaData? {
        // Loads every row and searches in memory, and returns null when no id matches.
        return ApartmentAddaApp.getInstance().databaseComponent.addaDao.getAll().firstOrNull {
            it.id == aptId
        }
    }

    private fun getAddaFromRegisterApt(regApt: JsonObject): AddaData {
        // A missing key makes the lookup return null, so the following access throws.
        val id = regApt["reg_apt_id"].asLong
        val name = regApt["reg_apt_name"].asString
        val block = regApt["reg_block"].asString
        val neighbours = regApt["reg_neighbours"].asLong
        val orderStatus = regApt["reg_apt_or_status"].asInt
        return AddaData(id, name, block, neighbours, orderStatus)
    }
    @JvmStatic
    fun getFlatName(flatId:String): String {
        val flats: ArrayList<UserFlat> = Utilities.fetchUserFlats()
        val flatData = flats.firstOrNull {
            it.id == flatId
        }
        // Returns an empty string when no flat has this id or when the matching flat has no name.
        return if (flatData?.name != null)
            flatData.name!!
        else ""
    }
    
    fun isUserPendingApproval(): Boolean {
        return !PreferenceHelper.getInstance().getBoolean("isAuthentic")
    }
}
