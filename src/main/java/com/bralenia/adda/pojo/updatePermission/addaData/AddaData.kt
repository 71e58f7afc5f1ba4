/*
 * Describes an adda's configuration as Gson reads it from JSON: branding images, feature flags,
 * clubhouse devices, wrong-app redirect details and raw module arrays. Each property is bound to
 * its JSON key through SerializedName, mixing snake_case and camelCase keys. The id field has no
 * SerializedName, so it binds to the key "id". The two module lists stay as JsonArray, so their
 * contents are left for callers to interpret.
 */
package com.bralenia.adda.pojo.updatePermission.addaData

import com.google.gson.JsonArray
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * directoryModules and discoverModules have no defaults, so the class has no no-argument
 * constructor. Gson then allocates instances without running any constructor. Any key missing from
 * the JSON therefore leaves its field at the JVM default rather than the Kotlin default:
 * conversationModeration becomes false, isGatekeeperPremium 0, clubhouseDevices null and the
 * module arrays null.
 */
data class AddaData(
    @field:Expose
    val id:Long=0,
    @field:Expose
    @field:SerializedName("name")
    val name:String?=null,
    @field:Expose
    @field:SerializedName("logo")
    val logo:String?=null,
    @field:Expose
    @field:SerializedName("background_image")
    val backgroundImage:String?=null,
    @field:Expose
    @field:SerializedName("is_gatekeeper_premium")
    val isGatekeeperPremium:Int=-1,
    @field:Expose
    @field:SerializedName("gk_configuration")
    val gkConfiguration:GkConfiguration?=null,
    @field:Expose
    @field:SerializedName("is_builder_adda")
    val isBuilderAdda:Boolean=false,
    @field:Expose
    @field:SerializedName("is_foundation_adda")
    val isFoundationAdda:Boolean=false,
    @field:Expose
    @field:SerializedName("is_clubhouse_adda")
    val isClubhouseAdda:Boolean=false,
    @field:Expose
    @field:SerializedName("addaCity")
    val addaCity:String?=null,
    @field:Expose
    @field:SerializedName("isBuzzarActive")
    val isBuzzarActive:Boolean=false,
    @field:Expose
    @field:SerializedName("should_show_parcel_history")
    val shouldShowParcelHistory:Boolean=false,
    @field:Expose
    @field:SerializedName("clubhouse_devices")
    val clubhouseDevices:List<ClubhouseDevice> = emptyList(),
    @field:Expose
    @field:SerializedName("is_user_on_wrong_app")
    val isUserOnWrongApp:Boolean=false,
    @field:Expose
    @field:SerializedName("correct_app_to_show")
    val correctAppToShow:String?=null,
    @field:Expose
    @field:SerializedName("conversation_moderation")
    val conversationModeration:Boolean=true,
    @field:Expose
    @field:SerializedName("directory_modules")
    val directoryModules:JsonArray,
    @field:Expose
    @field:SerializedName("discover_modules")
    val discoverModules:JsonArray
)
