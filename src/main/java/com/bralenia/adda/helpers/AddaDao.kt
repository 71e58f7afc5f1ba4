/*
 * Declares storage operations for AddaData records: insert, list, lookup by name or ids, and
 * delete.
 */
package com.bralenia.adda.helpers

import com.bralenia.adda.pojo.AddaData

interface AddaDao {
    fun insert(vararg users: AddaData)

    fun getAll(): List<AddaData>

     fun deleteAll()

    fun findByName(name: String): List<AddaData>

    fun loadAllByIds(userIds: IntArray): AddaData

    fun delete(user: AddaData)
}
