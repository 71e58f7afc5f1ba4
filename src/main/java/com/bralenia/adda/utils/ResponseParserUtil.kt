/*
 * Parses server responses about the signed-in user, the adda and its permissions, and spreads
 * their values over PreferenceHelper keys, UserDataHelper fields and a few other helpers. There
 * are two entry points, and they write largely the same keys. savePermissions decodes each section
 * of a permissions response into a Gson object. handleUserdataResponse reads a flat login response
 * key by key and, when it carries a "pg" object, hands that object to handlePayUdataResponse.
 * Because the stores are shared, whichever path runs last decides the stored value. Many keys are
 * written only when their section is present, so an absent section leaves the earlier value in
 * place.
 */
package com.bralenia.adda.utils

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.JsonObject
import com.bralenia.adda.ApartmentAddaApp
import com.bralenia.adda.UtilityFunctions.LabelsHelper
import com.bralenia.adda.addaFcmManager.FCMRegistrationHelper
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper
import com.bralenia.adda.helpers.PreferenceHelper
import com.bralenia.adda.helpers.UpdateHelper
import com.bralenia.adda.helpers.UrlHelper
import com.bralenia.adda.helpers.UserDataHelper
import com.bralenia.adda.pojo.updatePermission.addaData.AddaData
import com.bralenia.adda.pojo.updatePermission.globaldata.GlobalData
import com.bralenia.adda.pojo.updatePermission.moduleData.Modules
import com.bralenia.adda.pojo.updatePermission.userdata.UserData

import io.paperdb.Paper

import org.json.JSONException

import timber.log.Timber

/**
 * Holds no state of its own. Everything it produces lives in PreferenceHelper, UserDataHelper, the
 * Paper "adda" book and the other helpers it calls.
 */
object ResponseParserUtil {

    /**
     * Saves the user, global, adda, modules and misc sections of a permissions response
     * and resets the cached user data.
     *
     * @param permissionsObject JSON object
     */
    fun savePermissions(permissionsObject: JsonObject) {
        // Each of the five sections must be a JSON object. getAsJsonObject gives null for a
        // missing key, and passing null to a handler's non-null parameter throws. Nothing here
        // catches that, so the later sections and the reset below would not run.
        handleUserJson(permissionsObject.getAsJsonObject("user"))
        handleGlobalData(permissionsObject.getAsJsonObject("global"))
        handleAddaData(permissionsObject.getAsJsonObject("adda"))
        handleModulesData(permissionsObject.getAsJsonObject("modules"))

        handleMiscData(permissionsObject.getAsJsonObject("misc"))

        // Runs only after all five handlers return. A failure in any of them therefore also leaves
        // the notification count and the cached user data as they were.
        PreferenceHelper.getInstance().saveInt("notification_count", 0)
        ApartmentAddaApp.getInstance().resetUserData()
        ApartmentAddaApp.getInstance().userDetails
    }

    /**
     * Decodes the user section into UserData. Identity fields go to UserDataHelper and profile
     * settings go to preferences. Scalar fields are overwritten on every call. The privacy,
     * notification, flat and IVR blocks are written only when present, so a response without one
     * keeps the previously saved values for it.
     */
    private fun handleUserJson(userJson: JsonObject) {
        val userData = JsonUtils.gsonAdapter.fromJson(userJson, UserData::class.java)
        Timber.d("%s", userData)
        UserDataHelper.ownerId = userData.id
        UserDataHelper.userFirstName = userData.firstName
        UserDataHelper.userLastName = userData.lastName
        UserDataHelper.userEmail = userData.email
        // With no phone object the mobile becomes an empty string rather than null.
        UserDataHelper.userMobile = userData.phone?.number ?: ""
        UserDataHelper.userImage = userData.profilePhoto

        val preferenceHelper = PreferenceHelper.getInstance()
        if (userData.privacySettings != null) {
            preferenceHelper.saveBoolean("should_hide_phone", userData.privacySettings.shouldHidePhone)
            preferenceHelper.saveBoolean("should_hide_email", userData.privacySettings.shouldHideEmail)
        }

        // Compares the raw int with 1. A value of 1 saves true. A value of 0, a value of 2, or a
        // missing phone (null == 1) all save false.
        preferenceHelper.saveBoolean("isphone_verified", userData.phone?.isPhoneVerified == 1)
        preferenceHelper.saveString("user_type", userData.userType?.userType)
        preferenceHelper.saveString("user_type_color", userData.userType?.userTypeColor)
        preferenceHelper.saveString("occupation", userData.occupation)
        preferenceHelper.saveString("hobbies", userData.hobbies)
        preferenceHelper.saveString("languages", userData.languages)
        preferenceHelper.saveString("url", userData.url)
        preferenceHelper.saveString("social_network", userData.socialNetwork)
        // is_owner and is_admin are saved as ints and is_association as a string. These are the
        // same types handleUserdataResponse uses for those keys.
        preferenceHelper.saveInt("is_owner", userData.isOwner)
        preferenceHelper.saveString("is_association", userData.isAssociation)
        preferenceHelper.saveInt("is_admin", userData.isAdmin)

        preferenceHelper.saveInt("is_manager", userData.isManager)
        preferenceHelper.saveBoolean("isAuthentic", userData.isAuthentic)

        if (userData.notifications != null) {
            preferenceHelper.saveInt("admin_notification", userData.notifications.adminNotification)
            preferenceHelper.saveInt("group_notification", userData.notifications.groupNotification)
            preferenceHelper.saveInt("resident_notification", userData.notifications.residentNotification)
            preferenceHelper.saveInt("response_notification", userData.notifications.responseNotification)
        }

        // The decoded userFlats list only decides whether to write. The value actually saved is
        // the raw all_user_flats member, read from userJson with optString.
        if (userData.userFlats != null && !userData.userFlats.isEmpty()) {
            val userFlats = userJson.optString("all_user_flats")
            preferenceHelper.saveString("com.bralenia.adda.at_home_flat_details", userFlats)
        }

        if (userData.ivrDetails != null) {
            preferenceHelper.saveBoolean("show_ivr_pop_up", userData.ivrDetails.showIvrPopUp)
            preferenceHelper.saveBoolean("has_opted_for_dnd", userData.ivrDetails.hasOptedForDnd)
            preferenceHelper.saveString("ivr_whitelist_number", userData.ivrDetails.ivrWhitelistNumber)
        }
        Timber.d("User data saved")
    }

    /**
     * Decodes the global section and saves currency, declaration, service, permission, label,
     * version and telephony settings. Permission groups are batched in one preferences editor.
     * Everything else is written through PreferenceHelper one call at a time.
     */
    private fun handleGlobalData(globalJson: JsonObject) {
        val globalData = JsonUtils.gsonAdapter.fromJson(globalJson, GlobalData::class.java)
        Timber.d("%s", globalJson.toString())
        val preferenceHelper = PreferenceHelper.getInstance()
        preferenceHelper.saveString("menu_icon", globalData.menuIcon)
        UserDataHelper.countryCode = globalData.isdCode
        preferenceHelper.saveString("currency_symbol", globalData.currency?.currencySymbol)
        // The !! here makes currency and its isCurrencyPosRight flag required, and the next line
        // does the same for declaration and shouldShow. If either is null, a NullPointerException
        // ends this method, and through savePermissions the rest of the save.
        preferenceHelper.saveBoolean("isCurrencyPosRight", globalData.currency?.isCurrencyPosRight!!)
        preferenceHelper.saveBoolean("com.bralenia.adda.show_declaration", globalData.declaration?.shouldShow!!)
        preferenceHelper.saveString("com.bralenia.adda.declaration_message", globalData.declaration.message)
        // A missing service block falls back to false for both service flags.
        preferenceHelper.saveBoolean("should_show_service_rating", globalData.service?.shouldShowServiceRatingPopup
                ?: false)
        preferenceHelper.saveBoolean("should_show_date_time", globalData.service?.shouldShowDateTime ?: false)

        // The service request details go to the Paper "adda" book, not to preferences. Paper
        // cannot store null, so missing details leave the book as it was.
        val addaBook = Paper.book("adda")
        globalData.service?.serviceReqDetails?.let { addaBook.write("service_req_details", it) }

        val perms = globalData.perms

        // When perms is absent, no permission key is touched at all and earlier values stay.
        perms?.let {
            // All group writes are queued on one editor and land together at apply(). If a nested
            // action object in any let block is null, the exception skips apply() and none of the
            // queued group values are stored.
            val editor = preferenceHelper.getPreferences().edit()

            perms.myadda?.let {
                // Each allow_* boolean receives the server's hide value unchanged, without
                // inversion. Each is paired with that action's msg string.
                editor.putBoolean("allow_photo_upload", perms.myadda.photosUpload.hide)
                editor.putString("allow_photo_upload_message", perms.myadda.photosUpload.msg)
                editor.putBoolean("allow_poll", perms.myadda.pollCreate.hide)
                editor.putString("allow_poll_message", perms.myadda.pollCreate.msg)
                editor.putBoolean("allow_forum_post", perms.myadda.postsCreate.hide)
                editor.putString("allow_forum_post_message", perms.myadda.postsCreate.msg)
            }

            perms.documents?.let {
                editor.putBoolean("allow_doc_upload", perms.documents.upload.hide)
                editor.putString("allow_doc_upload_message", perms.documents.upload.msg)
            }

            perms.directory?.let {
                editor.putBoolean("allow_vendor_create", perms.directory.vendorCreate.hide)
                // The key spelling, including the capital V, matches the one
                // handleUserdataResponse writes. Both paths must keep it identical for the value
                // to be shared.
                editor.putString("allow_Vendor_create_message", perms.directory.vendorCreate.msg)
                editor.putBoolean("allow_directory_list_members", perms.directory.listMembers.hide)
                editor.putString("allow_directory_list_members_message", perms.directory.listMembers.msg)
                editor.putBoolean("allow_emergency_contacts", perms.directory.emergencyContacts.hide)
                editor.putString("allow_emergency_contacts_message", perms.directory.emergencyContacts.msg)
            }

            perms.helpdesk?.let {
                editor.putBoolean("allow_helpdesk_create_ticket", perms.helpdesk.ticketCreate.hide)
                editor.putString("allow_helpdesk_create_ticket_message", perms.helpdesk.ticketCreate.msg)
                // The community-ticket, emergency-contact and facility keys are written only by
                // this path. handleUserdataResponse never sets them.
                editor.putBoolean("hide_community_tickets", perms.helpdesk.community.hide)
                editor.putString("hide_community_tickets_message", perms.helpdesk.community.msg)
            }

            perms.noticeboard?.let {
                editor.putBoolean("allow_notice_create", perms.noticeboard.noticeCreate.hide)
                editor.putString("allow_notice_create_message", perms.noticeboard.noticeCreate.msg)
            }
            perms.facility?.let {
                editor.putBoolean("allow_book_facility", perms.facility.bookFacility.hide)
                editor.putString("allow_book_facility_message", perms.facility.bookFacility.msg)
            }

            editor.apply()

            // my_unit is written after apply() through PreferenceHelper, outside the batch. payNow
            // and its hide flag must be non-null or the !! throws.
            if (perms.my_unit!=null){
                preferenceHelper.saveBoolean("my_unit_paynow", perms.my_unit.payNow?.hide!!)
                preferenceHelper.saveString("my_unit_paynow_message", perms.my_unit.payNow.msg)
            }
        }



        // Only the first entry of userPerms is read, and its forumReadOnly must be non-null. When
        // userPerms is absent or empty, the forum defaults to read-only (true).
        if (!globalData.userPerms.isNullOrEmpty()) {
            preferenceHelper.saveBoolean("Forum_read_only", globalData.userPerms!![0].forumReadOnly!!)
        } else {
            preferenceHelper.saveBoolean("Forum_read_only", true)
        }

        AddaUtils.saveRegisteredApts(globalData.registerApts)
        // Integer flags become booleans by comparison with 1. For example, 1 saves true, while 0,
        // 2 or null all save false.
        preferenceHelper.saveBoolean("customization_pacific", globalData.customizationPacific == 1)
        preferenceHelper.saveBoolean("is_india", globalData.isIndia == 1)

        LabelsHelper.saveDisplayLabels(globalData.labels)
        UpdateHelper.getInstance().setVersionDetails(globalData.versionDtl)

        // The exotel values come from the decoded object and may be null. The next four values are
        // read straight from globalJson with optString rather than from GlobalData fields.
        preferenceHelper.saveString("exotel_number", globalData.exotel?.number)
        preferenceHelper.saveString("exotel_misscall_number", globalData.exotel?.misscallNumber)
        preferenceHelper.saveString("helpdesk_closed_ticket", globalJson.optString("helpdesk_closed_ticket"))
        preferenceHelper.saveString("com.bralenia.adda.dashboard_items", globalJson.optString("module_captions"))
        preferenceHelper.saveString("setting_options", globalJson.optString("setting_options"))
        preferenceHelper.saveString("com.bralenia.addarental_info_dialog_data", globalJson.optString("rental_info_details"))
        // Falls back to the literal "Search" when service or its placeholder is absent.
        preferenceHelper.saveString("services_search_placeholder", globalData.service?.servicesSearchPlaceholder ?: "Search")

        // With no deep links, null is passed to saveString.
        preferenceHelper.saveString("deep_links", globalData.deepLinks?.toJsonString())

        // Only logs the device token next to the server's token. No registration or comparison
        // happens here.
        if (globalData.androidDeviceToken != null) {
            Timber.d("Token on device: %s,  Token on server : %s",
                    FCMRegistrationHelper.getToken(), globalData.androidDeviceToken)
        }
        Timber.d("Global data saved")
    }

    /**
     * Decodes the adda section. It sets the adda name, id and city on UserDataHelper and saves the
     * gatekeeper configuration, feature flags and module lists to preferences.
     */
    private fun handleAddaData(addaJson: JsonObject) {
        val addaData = JsonUtils.gsonAdapter.fromJson(addaJson, AddaData::class.java)
        Timber.d("%s", addaData)
        UserDataHelper.addaName = addaData.name
        UserDataHelper.currentAptId = addaData.id

        val preferenceHelper = PreferenceHelper.getInstance()
        if (addaData.gkConfiguration != null) {
            // String templates turn a null encoder value into the text "null", so that text is
            // saved instead of a missing value.
            preferenceHelper.saveString("qr_encoders", "${addaData.gkConfiguration.qrEncoders}")
            preferenceHelper.saveString("panic_encoders", "${addaData.gkConfiguration.panicEncoders}")
            preferenceHelper.saveInt("show_resident_id_card", addaData.gkConfiguration.showResidentIdCard)
            preferenceHelper.saveInt("show_panic_alert", addaData.gkConfiguration.showPanicAlert)
            // Only the value 1 enables app-to-app notifications. Any other value, including null,
            // saves false.
            preferenceHelper.saveBoolean("is_app_to_app_notification_enabled",
                    addaData.gkConfiguration.isAppToAppNotificationEnabled == 1)
        }

        // Saves the member's JSON text via toString(), or null when the key is absent. This value
        // is read from addaJson directly, not from AddaData.
        preferenceHelper.saveString("clubhouse_devices", addaJson.get("clubhouse_devices")?.toString())
        try {
            UserDataHelper.currentAptId = addaData.id
        } catch (nfe: NumberFormatException) {
            nfe.printStackTrace()
        }

        UserDataHelper.addaCity = addaData.addaCity
        preferenceHelper.saveString("apt_background_image", addaData.backgroundImage)
        preferenceHelper.saveInt("is_gatekeeper_premium", addaData.isGatekeeperPremium)
        preferenceHelper.saveBoolean("isBuzzarActive", addaData.isBuzzarActive)
        preferenceHelper.saveBoolean("is_builder_adda", addaData.isBuilderAdda)
        preferenceHelper.saveBoolean("is_foundation_adda", addaData.isFoundationAdda)
        preferenceHelper.saveBoolean("is_clubhouse_adda", addaData.isClubhouseAdda)
        preferenceHelper.saveBoolean("should_show_parcel_history", addaData.shouldShowParcelHistory)
        preferenceHelper.saveBoolean("is_user_on_wrong_app", addaData.isUserOnWrongApp)
        preferenceHelper.saveString("correct_app_to_show", addaData.correctAppToShow)
        preferenceHelper.saveBoolean("pref_conversation_moderation", addaData.conversationModeration)
        preferenceHelper.saveString("directory_modules", addaData.directoryModules.toString())
        preferenceHelper.saveString("discover_modules", addaData.discoverModules.toString())
        Timber.d("Adda data saved")
    }

    /**
     * Saves the my_flat settings from the modules section. When myFlat is absent, nothing is
     * written and earlier values remain.
     */
    private fun handleModulesData(modulesJson: JsonObject) {
        val modules = JsonUtils.gsonAdapter.fromJson(modulesJson, Modules::class.java)
        Timber.d("%s", modules)

        modules.myFlat?.let {
            val preferenceHelper = PreferenceHelper.getInstance()
            preferenceHelper.saveInt("pg_enabled", it.pgEnabled)
            // flatDue goes through a string template, so a null due is saved as "null".
            preferenceHelper.saveString("flat_due", "${it.flatDue}")
            preferenceHelper.saveInt("canShowDue", it.canShowDue)

            // Check-in reasons are written only when the decoded list has entries. The saved value
            // is the raw checkin_reasons member of my_flat, so an empty or missing list keeps the
            // previously saved string.
            if (modules.myFlat.checkinReasons != null && !modules.myFlat.checkinReasons.isEmpty()) {
                val myFlatJson: JsonObject
                try {
                    myFlatJson = modulesJson.getAsJsonObject("my_flat")
                    preferenceHelper.saveString("com.bralenia.adda.checkin_reasons",
                            myFlatJson.optString("checkin_reasons"))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                // This log sits inside the check-in branch, so it appears only when reasons were
                // saved.
                Timber.d("Modules data saved")
            }
        }
    }


    /**
     * Copies the current flat id and the user's flat names from the misc section onto
     * UserDataHelper. It runs last in savePermissions, after the adda section has set
     * currentAptId.
     */
    private fun handleMiscData(jsonObject: JsonObject) {
        UserDataHelper.currentFlatId = jsonObject.optString("flat_id")
        UserDataHelper.flatNames = jsonObject.optString("user_flats")
    }

    /**
     * Reads a flat login response key by key and writes UserDataHelper fields plus the preference
     * keys the savePermissions path also uses. It also writes login-only keys such as package,
     * is_forum, is_caretaker and the chat and document flags. The whole body is one catch-all try,
     * so a failure stops the remaining writes but keeps those already made.
     */
    fun handleUserdataResponse(loginDetails: JsonObject) {
        val preferenceHelper = PreferenceHelper.getInstance()

        try {
            // authKey is set only on this path; savePermissions never assigns it.
            UserDataHelper.authKey = loginDetails.optString("auth_cookie")
            UserDataHelper.ownerId = loginDetails.optString("owner_id")
            UserDataHelper.userFirstName = loginDetails.optString("ownername")
            UserDataHelper.userLastName = loginDetails.optString("ownerlastname")
            UserDataHelper.addaName = loginDetails.optString("addaname")
            UserDataHelper.currentAptId = loginDetails.optLong("apt_id")
            UserDataHelper.addaCity = loginDetails.optString("addaCity")

            UserDataHelper.currentFlatId = loginDetails.optString("flat_id")
            UserDataHelper.currentFlatName = loginDetails.optString("first_flat_name")
            UserDataHelper.flatNames = loginDetails.optString("user_flats")

            UserDataHelper.userEmail = loginDetails.optString("email")
            UserDataHelper.userMobile = loginDetails.optString("phone")
            // Passes "91" as the fallback country code. handleGlobalData instead takes isdCode
            // from the decoded global section with no fallback.
            UserDataHelper.countryCode = loginDetails.optString("isd_code", "91")
            UserDataHelper.userImage = loginDetails.optString("profile_photo")

            // Crashlytics receives the owner id and email assigned just above. The two analytics
            // registrations follow the same assignments.
            FirebaseCrashlytics.getInstance().setUserId(UserDataHelper.ownerId)
            FirebaseCrashlytics.getInstance().setCustomKey("email", UserDataHelper.userEmail)
            FirebaseAnalyticsHelper.getInstance().registerUserProperties()
            FirebaseAnalyticsHelper.getInstance().registerAptProperties()

            // The gatekeeper block is written only when present. Unlike handleAddaData, its
            // encoders are read here with optString instead of a string template.
            if (loginDetails.has("gk_configuration")) {
                val gkConfigration = loginDetails.getAsJsonObject("gk_configuration")
                preferenceHelper.saveString("qr_encoders", gkConfigration.optString("qr_encoders"))
                preferenceHelper.saveString("panic_encoders", gkConfigration.optString("panic_encoders"))
                preferenceHelper.saveInt("show_resident_id_card",
                        gkConfigration.optInt("show_resident_id_card"))
                preferenceHelper.saveInt("show_panic_alert",
                        gkConfigration.optInt("show_panic_alert"))
                preferenceHelper.saveBoolean("is_app_to_app_notification_enabled",
                        gkConfigration.optInt("is_app_to_app_notification_enabled") == 1)

            }

            if (loginDetails.has("privacy_settings")) {
                val privacySettingObject = loginDetails.getAsJsonObject("privacy_settings")
                preferenceHelper.saveBoolean("should_hide_phone",
                        privacySettingObject.optBoolean("should_hide_phone", false))
                preferenceHelper.saveBoolean("should_hide_email",
                        privacySettingObject.optBoolean("should_hide_email", false))
            }

            // Only 1 counts as verified; any other value saves false.
            preferenceHelper.saveBoolean("isphone_verified",
                    loginDetails.optInt("isphone_verified") == 1)

            if (loginDetails.has("user_type")) {
                // Both user type keys come from the same nested user_type object, which is fetched
                // twice.
                val userTypeObject = loginDetails.getAsJsonObject("user_type")
                preferenceHelper.saveString("user_type", userTypeObject.optString("user_type"))
                val userTypeColorObject = loginDetails.getAsJsonObject("user_type")
                preferenceHelper.saveString("user_type_color", userTypeColorObject.optString("user_type_color"))
            }

            preferenceHelper.saveString("occupation", loginDetails.optString("occupation"))
            preferenceHelper.saveString("hobbies", loginDetails.optString("hobbies"))
            preferenceHelper.saveString("languages", loginDetails.optString("languages"))
            preferenceHelper.saveString("url", loginDetails.optString("url"))
            preferenceHelper.saveString("social_network", loginDetails.optString("social_network"))
            preferenceHelper.saveString("apt_background_image",
                    loginDetails.optString("apt_background_image"))
            preferenceHelper.saveString("currency_symbol",
                    loginDetails.optString("currency_symbol"))
            preferenceHelper.saveBoolean("isCurrencyPosRight",
                    loginDetails.optBoolean("isCurrencyPosRight"))
            preferenceHelper.saveString("helpdesk_closed_ticket",
                    loginDetails.optString("helpdesk_closed_ticket"))
            preferenceHelper.saveInt("package", loginDetails.optInt("package"))
            // -1 is passed as the fallback for is_owner. The same fallback is used for pg_enabled
            // further down.
            preferenceHelper.saveInt("is_owner",
                    loginDetails.optInt("is_owner", -1))
            preferenceHelper.saveString("is_association",
                    loginDetails.optString("is_association"))
            preferenceHelper.saveInt("is_admin", loginDetails.optInt("is_admin"))
            preferenceHelper.saveInt("is_manager", loginDetails.optInt("is_manager"))
            preferenceHelper.saveInt("is_forum", loginDetails.optInt("is_forum"))
            preferenceHelper.saveInt("is_caretaker", loginDetails.optInt("is_caretaker"))
            preferenceHelper.saveInt("is_acc_statement",
                    loginDetails.optInt("is_acc_statement"))
            preferenceHelper.saveString("admin_modules", loginDetails.optString("admin_modules"))
            preferenceHelper.saveString("resident_modules",
                    loginDetails.optString("resident_modules"))
            preferenceHelper.saveString("visitor_count", loginDetails.optString("visitor_count"))
            preferenceHelper.saveInt("pg_enabled", loginDetails.optInt("pg_enabled", -1))
            preferenceHelper.saveString("flat_due", loginDetails.optString("flat_due"))
            preferenceHelper.saveInt("is_gatekeeper_premium", loginDetails.optInt("is_gatekeeper_premium"))
            preferenceHelper.saveBoolean("isAuthentic", loginDetails.optBoolean("isAuthentic"))
            preferenceHelper.saveBoolean("is_user_deactivated", loginDetails.optBoolean("is_user_deactivated"))

            preferenceHelper.saveBoolean("should_upload_documents",
                    loginDetails.optBoolean("should_upload_documents"))
            preferenceHelper.saveBoolean("isBuzzarActive", loginDetails.optBoolean("isBuzzarActive"))
            preferenceHelper.saveBoolean("is_chat_enabled", loginDetails.optBoolean("is_chat_enabled"))

            // canShowDue is written only when the key exists, so an older value survives a login
            // response without it.
            if (loginDetails.has("canShowDue")) {
                preferenceHelper.saveInt("canShowDue", loginDetails.optInt("canShowDue"))
            }

            preferenceHelper.saveBoolean("is_india", loginDetails.optInt("is_india") == 1)

            // getAsString throws for an object, an array or JSON null. The outer catch then skips
            // every later write in this method, including perms, user_perms and pg.
            if (loginDetails.has("base_url")) {
                val baseUrl = loginDetails.get("base_url")
                UrlHelper.saveBaseUrl(baseUrl.asString)
            }

            if (loginDetails.has("notifications")) {
                try {
                    // The inner catch handles only JSONException. Any other failure in this block
                    // reaches the outer catch.
                    val notificationJson = loginDetails.getAsJsonObject("notifications")
                    preferenceHelper.saveInt("admin_notification",
                            notificationJson.optInt("admin_notification"))
                    preferenceHelper.saveInt("resident_notification",
                            notificationJson.optInt("resident_notification"))
                    preferenceHelper.saveInt("group_notification",
                            notificationJson.optInt("group_notification"))
                    preferenceHelper.saveInt("response_notification",
                            notificationJson.optInt("response_notification"))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }

            preferenceHelper.saveBoolean("com.bralenia.adda.show_declaration",
                    loginDetails.optBoolean("show_declaration", false))
            preferenceHelper.saveString("com.bralenia.adda.declaration_message",
                    loginDetails.optString("declaration_message", ""))

            // When "perms" is present, each sub-object (myadda, documents, directory, helpdesk,
            // noticeboard, my_unit) is saved only when present, leaving earlier values otherwise.
            // Nested action objects are read without null checks; a missing one throws and,
            // through the outer catch, skips user_perms and pg as well.
            // Booleans are the server's "hide" flags, as in handleGlobalData.
            if (loginDetails.has("perms")) {
                // Each write here is a separate PreferenceHelper call, not one batched editor as
                // in handleGlobalData. If a nested action object is missing, the groups saved
                // before it stay saved.
                val loginPermsObject = loginDetails.getAsJsonObject("perms")
                //MyAdda
                val myaddapermsObject = loginPermsObject.getAsJsonObject("myadda")
                // myadda is checked for null, while the groups below are tested with has().
                if (myaddapermsObject != null) {
                    preferenceHelper.saveBoolean("allow_photo_upload",
                            myaddapermsObject.getAsJsonObject("photos_upload").optBoolean("hide"))
                    preferenceHelper.saveString("allow_photo_upload_message",
                            myaddapermsObject.getAsJsonObject("photos_upload").optString("msg"))
                    preferenceHelper.saveBoolean("allow_poll",
                            myaddapermsObject.getAsJsonObject("poll_create").optBoolean("hide"))
                    preferenceHelper.saveString("allow_poll_message",
                            myaddapermsObject.getAsJsonObject("poll_create").optString("msg"))
                    preferenceHelper.saveBoolean("allow_forum_post",
                            myaddapermsObject.getAsJsonObject("posts_create").optBoolean("hide"))
                    preferenceHelper.saveString("allow_forum_post_message",
                            myaddapermsObject.getAsJsonObject("posts_create").optString("msg"))
                }

                //Documents
                if (loginPermsObject.has("documents")) {
                    preferenceHelper.saveBoolean("allow_doc_upload",
                            loginPermsObject.getAsJsonObject("documents").getAsJsonObject("upload").optBoolean("hide"))
                    preferenceHelper.saveString("allow_doc_upload_message",
                            loginPermsObject.getAsJsonObject("documents").getAsJsonObject("upload").optString("msg"))
                }

                //Directory
                if (loginPermsObject.has("directory")) {
                    preferenceHelper.saveBoolean("allow_vendor_create",
                            loginPermsObject.getAsJsonObject("directory").getAsJsonObject("vendor_create").optBoolean("hide"))
                    preferenceHelper.saveString("allow_Vendor_create_message",
                            loginPermsObject.getAsJsonObject("directory").getAsJsonObject("vendor_create").optString("msg"))
                    preferenceHelper.saveBoolean("allow_directory_list_members",
                            loginPermsObject.getAsJsonObject("directory").getAsJsonObject("list_members").optBoolean("hide"))
                    preferenceHelper.saveString("allow_directory_list_members_message",
                            loginPermsObject.getAsJsonObject("directory").getAsJsonObject("list_members").optString("msg"))
                }

                //Helpdesk
                if (loginPermsObject.has("helpdesk")) {
                    preferenceHelper.saveBoolean("allow_helpdesk_create_ticket",
                            loginPermsObject.getAsJsonObject("helpdesk").getAsJsonObject("ticket_create").optBoolean("hide"))

                    preferenceHelper.saveString("allow_helpdesk_create_ticket_message",
                            loginPermsObject.getAsJsonObject("helpdesk").getAsJsonObject("ticket_create").optString("msg"))
                }

                //Noticeboard
                if (loginPermsObject.has("noticeboard")) {
                    preferenceHelper.saveBoolean("allow_notice_create",
                            loginPermsObject.getAsJsonObject("noticeboard").getAsJsonObject("notice_create").optBoolean("hide"))

                    preferenceHelper.saveString("allow_notice_create_message",
                            loginPermsObject.getAsJsonObject("noticeboard").getAsJsonObject("notice_create").optString("msg"))
                }


                if (loginPermsObject.has("my_unit")) {
                    preferenceHelper.saveBoolean("my_unit_paynow",
                            loginPermsObject.getAsJsonObject("my_unit").getAsJsonObject("pay_now").optBoolean("hide"))

                    preferenceHelper.saveString("my_unit_paynow_message",
                            loginPermsObject.getAsJsonObject("my_unit").getAsJsonObject("pay_now").optString("msg"))
                }
            }

            if (loginDetails.has("user_perms") && loginDetails.getAsJsonArray("user_perms").size() > 0) {
                // Only the first element of "user_perms" is used. An absent or empty array defaults
                // the forum to read-only (true), matching handleGlobalData.
                val userPerms = loginDetails.getAsJsonArray("user_perms")[0].asJsonObject
                preferenceHelper.saveBoolean("Forum_read_only",
                        userPerms.optBoolean("Forum_read_only"))
            } else {
                preferenceHelper.saveBoolean("Forum_read_only", true)
            }

            // Runs last, so the pg_enabled read from the pg object (fallback -1) overwrites the
            // top-level pg_enabled saved above.
            if (loginDetails.has("pg")) {
                val payUDetails = loginDetails.getAsJsonObject("pg")
                handlePayUdataResponse(payUDetails)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Saves the payment gateway details, including charges, offers and payment methods when present.
     *
     * @param payuDetails JSON object
     */
    fun handlePayUdataResponse(payuDetails: JsonObject) {
        // Every rate and label string is overwritten on each call. charges, payment_offers and
        // payment_methods are written only when present, and otherwise keep their previous text.
        val preferenceHelper = PreferenceHelper.getInstance()
        // Only JSONException is caught here. Any other exception propagates to the caller, which
        // in handleUserdataResponse is its catch-all.
        try {
            preferenceHelper.saveString("credit", payuDetails.optString("credit"))
            preferenceHelper.saveString("debit1000", payuDetails.optString("debit1000"))
            preferenceHelper.saveString("debit1000plus", payuDetails.optString("debit1000plus"))
            preferenceHelper.saveString("net", payuDetails.optString("net"))
            preferenceHelper.saveString("net_sbi", payuDetails.optString("net_sbi"))
            preferenceHelper.saveString("debit_base", payuDetails.optString("debit_base"))
            preferenceHelper.saveString("pg_absorb_netbanking",
                    payuDetails.optString("pg_absorb_netbanking"))
            preferenceHelper.saveString("pg_cards_absorb", payuDetails.optString("pg_cards_absorb"))
            // -1 is the fallback, the same value handleUserdataResponse uses for its own
            // pg_enabled write.
            preferenceHelper.saveInt("pg_enabled", payuDetails.optInt("pg_enabled", -1))
            preferenceHelper.saveString("pg_absorb_threshold",
                    payuDetails.optString("pg_absorb_threshold"))
            preferenceHelper.saveString("provider2_enabled",
                    payuDetails.optString("provider2_enabled"))
            preferenceHelper.saveString("service_tax_rate",
                    payuDetails.optString("service_tax_rate"))
            preferenceHelper.saveString("net", payuDetails.optString("net"))
            preferenceHelper.saveString("netbanking_line1",
                    payuDetails.optString("netbanking_line1"))
            preferenceHelper.saveString("netbanking_line2",
                    payuDetails.optString("netbanking_line2"))
            preferenceHelper.saveString("line1_net", payuDetails.optString("line1_net"))
            preferenceHelper.saveString("line2_net", payuDetails.optString("line2_net"))
            if (payuDetails.has("charges")) {
                preferenceHelper.saveString("charges", payuDetails.optString("charges"))
            }
            if (payuDetails.has("payment_offers")) {
                preferenceHelper.saveString("payment_offers", payuDetails.optString("payment_offers"))
            }
            if (payuDetails.has("payment_methods")) {
                preferenceHelper.saveString("payment_methods", payuDetails.optString("payment_methods"))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }


}
