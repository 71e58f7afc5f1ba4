/*
 * Holds extra profile fields parsed by Gson. Each editable chosen list, hobbies and area_of_work,
 * sits beside a read-only all_ list of the options.
 */
package com.bralenia.adda.profile.pojo

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class ExtraInfo(
        @SerializedName("hobbies") var hobbies: ArrayList<String>,
        @SerializedName("all_hobbies") val all_hobbies: List<String>,
        @SerializedName("area_of_work") var area_of_work: ArrayList<String>,
        @SerializedName("all_area_of_work") val all_area_of_work: List<String>,
        @SerializedName("job_tittle") var job_tittle: String,
        @SerializedName("language") var language: String
)
