/*
 * Holds one user record parsed from JSON by Gson, covering profile, contact, privacy,
 * notification, IVR and flat membership data. Each field carries @Expose, so it is still read when
 * Gson excludes fields without that annotation, and @SerializedName maps snake_case keys to
 * camelCase properties. The nested types UserType, UserFlat and others are filled from their own
 * JSON objects.
 */
package com.bralenia.adda.pojo.updatePermission.userdata

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UserData (

        @Expose
        val id: String,

        @Expose
        @SerializedName("firstname")
        val firstName: String,

        @Expose
        @SerializedName("lastname")
        val lastName: String,

        @Expose
        @SerializedName("user_type")
        val userType: UserType? = null,

        @Expose
        val email: String,

        @Expose
        val phone: Phone? = null,

        @Expose
        @SerializedName("privacy_settings")
        val privacySettings: PrivacySettings? = null,

        @Expose val occupation: String? = null,
        @Expose val hobbies: String? = null,
        @Expose val languages: String? = null,
        @Expose val url: String? = null,

        @Expose
        @SerializedName("social_network")
        val socialNetwork: String? = null,

        @Expose
        @SerializedName("profile_photo")
        val profilePhoto: String,

        @Expose
        @SerializedName("is_owner")
        val isOwner: Int = 0,

        @Expose
        @SerializedName("is_association")
        val isAssociation: String? = null,

        @Expose
        @SerializedName("is_user_deactivated")
        val isUserDeactivated: Boolean = false,

        @Expose
        val notifications: Notifications? = null,

        @Expose
        @SerializedName("all_user_flats")
        val userFlats: List<UserFlat>? = null,

        @Expose
        val isAuthentic: Boolean = false,

        @Expose
        @SerializedName("is_admin")
        val isAdmin: Int = 0,

        @Expose
        @SerializedName("is_manager")
        val isManager: Int = 0,
        @Expose
        @SerializedName("ivr_details")
        val ivrDetails: IvrDetails? = null
)
