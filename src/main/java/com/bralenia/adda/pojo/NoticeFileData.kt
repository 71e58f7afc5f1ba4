/*
 * Describes a notice attachment for Gson; every field carries Expose, and file_id binds to the
 * JSON key "file_id" since it has no SerializedName.
 */
package com.bralenia.adda.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class NoticeFileData(
    @field:Expose
    val file_id: Long=0,
    @field:Expose
    @field:SerializedName("url")
    val url:String?=null,
    @field:Expose
    @field:SerializedName("type")
    val type:String?=null,
    @field:Expose
    @field:SerializedName("name")
    val name:String?=null
)
