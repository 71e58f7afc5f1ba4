/*
 * Holds the user's type label and its display colour, both nullable and read from snake_case keys.
 */
package com.bralenia.adda.pojo.updatePermission.userdata

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UserType (

        @Expose
        @SerializedName("user_type") val userType: String? = null,
        @Expose
        @SerializedName("user_type_color") val userTypeColor: String? = null)
