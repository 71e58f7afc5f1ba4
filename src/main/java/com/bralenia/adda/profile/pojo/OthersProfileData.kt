/*
 * Holds another resident's profile as parsed from JSON, with each property bound to its snake_case
 * wire key through @SerializedName.
 */
package com.bralenia.adda.profile.pojo

import com.google.gson.annotations.SerializedName

/**
 * The hide_phone, hide_email and hide_name flags sit beside the raw phone, email and name values,
 * and nothing here masks them, so any hiding has to happen where this data is displayed.
 */
data class OthersProfileData(

        @SerializedName("owner_id")
        val owner_id: Int,


        @SerializedName("full_name")
        val full_name: String,

        @SerializedName("unit_details")
        val unit_details: String,

        @SerializedName("isd")
        val isd: Int,

        @SerializedName("phone")
        val phone: String,

        @SerializedName("hide_phone")
        val hide_phone: Boolean,

        @SerializedName("hide_email")
        val hide_email: Boolean,

        @SerializedName("hide_name")
        val hide_name: Boolean,

        @SerializedName("email")
        val email: String,

        @SerializedName("yob")
        val yob: String,

        @SerializedName("gender")
        val gender: String,

        @SerializedName("profile_image_url")
        val profile_image_url: String,

        @SerializedName("hobbies")
        val hobbies: List<String>,

        @SerializedName("area_of_work")
        val area_of_work: List<String>,

        @SerializedName("language")
        val language: String,

        @SerializedName("job_tittle")
        val job_tittle: String



)
