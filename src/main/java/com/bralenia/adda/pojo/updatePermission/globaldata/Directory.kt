/*
 * Gson model grouping three Perm entries (vendor_create, list_members and emergency_contacts),
 * each declared non-null with no default.
 */
package com.bralenia.adda.pojo.updatePermission.globaldata

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Directory(
        @SerializedName("vendor_create")
        @Expose
        val vendorCreate: Perm,
        @SerializedName("list_members")
        @Expose
        val listMembers: Perm,
        @SerializedName("emergency_contacts")
        @Expose
        val emergencyContacts: Perm
)
