/*
 * Holds one user record for Gson JSON mapping, pairing snake_case keys such as is_owner and
 * has_tenant with camelCase Kotlin properties.
 */
package com.bralenia.adda.pojo.updatePermission.userdata

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Each property has a default, so a Kotlin call that omits it gets null text or a false flag.
 */
data class AllUserFlat(
    @Expose
    val id: String? = null,

    @Expose
    val name: String? = null,

    @Expose
    @SerializedName("is_owner")
    val isOwner: Boolean = false,

    @Expose
    @SerializedName("athome_number")
    val athomeNumber: String? = null,

    @Expose
    @SerializedName("has_tenant")
    val hasTenant: Boolean = false
)
