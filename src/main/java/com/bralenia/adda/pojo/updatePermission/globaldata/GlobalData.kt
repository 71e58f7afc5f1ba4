/*
 * Gson target for one global-data response, with nested objects, lists, plain strings and numeric
 * or boolean flags. Each JSON key, named by its @SerializedName, fills one typed property. Every
 * property has a default value. Kotlin therefore gives the class a no-argument constructor, so a
 * key absent from the payload leaves the property at null, 0 or false.
 */
package com.bralenia.adda.pojo.updatePermission.globaldata

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.bralenia.adda.UtilityFunctions.LabelsHelper

data class GlobalData (
    @SerializedName("service")
    @Expose
    val service: Service? = null,

    @SerializedName("helpdesk_closed_ticket")
    @Expose
    val helpdeskClosedTicket: HelpdeskClosedTicket? = null,

    @SerializedName("dashboard_ticker")
    @Expose
    val dashboardTicker: DashboardTicker? = null,

    @SerializedName("module_captions")
    @Expose
    val moduleItems: List<ModuleItem>? = null,

    @SerializedName("currency")
    @Expose
    val currency: Currency? = null,

    @SerializedName("first_flat_name")
    @Expose
    val firstFlatName: String? = null,

    @SerializedName("customization_pacific")
    @Expose
    val customizationPacific: Int = 0,

    @SerializedName("is_india")
    @Expose
    val isIndia: Int = 0,

    @SerializedName("exotel")
    @Expose
    val exotel: Exotel? = null,

    @SerializedName("declaration")
    @Expose
    val declaration: Declaration? = null,

    @SerializedName("isd_code")
    @Expose
    val isdCode: String? = null,

    @SerializedName("rental_info_details")
    @Expose
    val rentalInfoDetails: RentalInfoDetails? = null,

    @SerializedName("register_apts")
    @Expose
    val registerApts: List<RegisterApt>? = null,

    @SerializedName("perms")
    @Expose
    val perms: Perms? = null,

    @SerializedName("user_perms")
    @Expose
    val userPerms: List<UserPerm>? = null,

    @SerializedName("force_change_password")
    @Expose
    val forceChangePassword: Boolean = false,

    @SerializedName("versionDtl")
    @Expose
    val versionDtl: VersionDtl? = null,

    @SerializedName("labels")
    @Expose
    val labels: LabelsHelper.Labels? = null,

    @SerializedName("setting_options")
    @Expose
    val settingOptions: List<SettingOption>? = null,

    @SerializedName("menu_icon")
    @Expose
    val menuIcon: String? = null,

    @SerializedName("android_device_token")
    @Expose
    val androidDeviceToken: String? = null,

    @SerializedName("deep_links")
    @Expose
    val deepLinks: DeepLinks? = null
)
