/*
 * Holds a user's basic profile as Gson parses it from JSON. @SerializedName binds each property to
 * its snake_case key, so the JSON keys stay fixed even if a property is renamed.
 */
package com.bralenia.adda.profile.pojo

import com.google.gson.annotations.SerializedName

/**
 * Names, contact details, yob, gender and image URL are var and can be edited after parsing;
 * full_name, unit_details and the verified and hide flags are val.
 */
data class BasicInfo (
        @SerializedName("first_name") var first_name: String,
        @SerializedName("last_name")  var last_name: String,
        @SerializedName("full_name") val full_name: String,
        @SerializedName("unit_details") val unit_details: String,
        @SerializedName("isd") var isd: String,
        @SerializedName("phone") var phone: String,
        @SerializedName("phone_verified") val phone_verified: Boolean,
        @SerializedName("hide_phone") val hide_phone: Boolean,
        @SerializedName("hide_email") val hide_email: Boolean,
        @SerializedName("hide_name") val hide_name: Boolean,
        @SerializedName("email") var email: String,
        @SerializedName("email_verified") val email_verified: Boolean,
        @SerializedName("yob") var yob: String,
        @SerializedName("gender") var gender: String,
        @SerializedName("profile_image_url") var profile_image_url: String
)
