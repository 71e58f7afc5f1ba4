/*
 * Copies a user-data JSON response into local storage. Profile and session fields go to
 * UserDataHelper's static setters; flags, settings and permissions go to the PreferenceHelper
 * singleton under fixed keys. handleUserdataResponse writes top-level fields, adds optional
 * sections only when their key is present, and finally passes any "pg" object to
 * handlePayUdataResponse, which can also be called alone. Both print a caught exception and
 * return, so a failure partway leaves earlier writes saved and skips the rest.
 */
package com.bralenia.adda.UtilityFunctions;

import android.content.Context;

import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.UserDataHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePermissionsUtil
{

    /**
     * Most reads use opt* getters, so a missing key writes a default instead of failing: "" for
     * strings, 0 for ints, false for booleans. That default overwrites whatever an earlier call
     * stored. The body is one try, so any throw from a get* call stops every write after it.
     */
    public static void handleUserdataResponse(JSONObject response, Context context) {

        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance();
        try {

            UserDataHelper.setAuthKey(response.optString("auth_cookie"));
            UserDataHelper.setOwnerId(response.optString("owner_id"));
            UserDataHelper.setAddaName(response.optString("addaname"));
            UserDataHelper.setUserFirstName(response.optString("ownername"));
            UserDataHelper.setUserLastName(response.optString("ownerlastname"));

            // Read only when present; when absent, the stored gatekeeper values stay as they were.
            if (response.has("gk_configuration")) {
                JSONObject gkConfig = response.getJSONObject("gk_configuration");
                preferenceHelper.saveString("qr_encoders", gkConfig.optString("qr_encoders"));
                preferenceHelper.saveString("panic_encoders", gkConfig.optString("panic_encoders"));
                preferenceHelper.saveInt("show_resident_id_card", gkConfig.optInt("show_resident_id_card"));
                preferenceHelper.saveInt("show_panic_alert", gkConfig.optInt("show_panic_alert"));
                // Only an int 1 gives true; 0, any other number or a missing key gives false.
                // isphone_verified below uses the same mapping.
                preferenceHelper.saveBoolean("is_app_to_app_notification_enabled", gkConfig.optInt("is_app_to_app_notification_enabled", 0) == 1 ? true : false);
            }

            if (response.has("privacy_settings")) {
                JSONObject privacy = response.optJSONObject("privacy_settings");
                preferenceHelper.saveBoolean("should_hide_phone", privacy.optBoolean("should_hide_phone", false));
                preferenceHelper.saveBoolean("should_hide_email", privacy.optBoolean("should_hide_email", false));
            }

            preferenceHelper.saveBoolean("isphone_verified", response.optInt("isphone_verified", 0) == 1);
            UserDataHelper.setCurrentAptId(response.optInt("apt_id"));
            UserDataHelper.setCurrentFlatId(response.optString("flat_id"));
            UserDataHelper.setCurrentFlatName(response.optString("first_flat_name"));

            UserDataHelper.setFlatNames(response.optString("user_flats"));
            // getJSONObject throws if user_type holds a non-object, which ends the whole method.
            if (response.has("user_type")) {
                preferenceHelper.saveString("user_type", response.getJSONObject("user_type").optString("user_type"));
                preferenceHelper.saveString("user_type_color", response.getJSONObject("user_type").optString("user_type_color"));
            }
            UserDataHelper.setUserEmail(response.optString("email"));
            UserDataHelper.setUserMobile(response.optString("phone"));
            // A missing isd_code stores "91" instead of an empty string.
            UserDataHelper.setCountryCode(response.optString("isd_code","91"));

            preferenceHelper.saveString("occupation", response.optString("occupation"));
            preferenceHelper.saveString("hobbies", response.optString("hobbies"));
            preferenceHelper.saveString("languages", response.optString("languages"));
            preferenceHelper.saveString("url", response.optString("url"));
            preferenceHelper.saveString("social_network", response.optString("social_network"));
            preferenceHelper.saveString("profile_photo", response.optString("profile_photo"));

            preferenceHelper.saveString("apt_background_image", response.optString("apt_background_image"));

            preferenceHelper.saveString("currency_symbol", response.optString("currency_symbol"));
            preferenceHelper.saveString("isCurrencyPosRight", response.optString("isCurrencyPosRight"));

            response.optString("currency_symbol");
            response.optBoolean("isCurrencyPosRight");


            preferenceHelper.saveString("helpdesk_closed_ticket", response.optString("helpdesk_closed_ticket"));

            preferenceHelper.saveInt("package", response.optInt("package"));
            // The -1 defaults here and for pg_enabled let a missing key be told apart from an
            // explicit 0.
            preferenceHelper.saveInt("is_owner", response.optInt("is_owner", -1));
            preferenceHelper.saveString("is_association", response.optString("is_association"));
            preferenceHelper.saveInt("is_admin", response.optInt("is_admin"));
            preferenceHelper.saveInt("is_manager", response.optInt("is_manager"));

            preferenceHelper.saveInt("is_forum", response.optInt("is_forum"));
            preferenceHelper.saveInt("is_caretaker", response.optInt("is_caretaker"));
            preferenceHelper.saveInt("is_acc_statement", response.optInt("is_acc_statement"));

            preferenceHelper.saveString("admin_modules", response.optString("admin_modules"));
            preferenceHelper.saveString("resident_modules", response.optString("resident_modules"));

            preferenceHelper.saveString("visitor_count", response.optString("visitor_count"));

            // When a pg object is present, handlePayUdataResponse runs later and overwrites this
            // with the pg_enabled found inside it.
            preferenceHelper.saveInt("pg_enabled", response.optInt("pg_enabled", -1));


            preferenceHelper.saveString("flat_due", response.optString("flat_due"));

            preferenceHelper.saveString("addaCity", response.optString("addaCity"));

            preferenceHelper.saveInt("is_gatekeeper_premium", response.optInt("is_gatekeeper_premium"));


            preferenceHelper.saveBoolean("isAuthentic", response.optBoolean("isAuthentic"));


            preferenceHelper.saveBoolean("is_pending_approval", response.optBoolean("is_pending_approval"));

            preferenceHelper.saveBoolean("isBuzzarActive", response.optBoolean("isBuzzarActive"));

            preferenceHelper.saveBoolean("is_chat_enabled", response.optBoolean("is_chat_enabled"));


            // Written only when present, so a stored value survives a response without canShowDue.
            if (response.has("canShowDue")) {
                preferenceHelper.saveInt("canShowDue", response.optInt("canShowDue"));

            }

            // Saved only when the key exists, and saved before UrlHelper.resetInstance is called.
            if (response.has("base_url")) {
                preferenceHelper.saveString("base_url", response.optString("base_url", "https://portal.example"));
                UrlHelper.resetInstance();//recreate the instance
            }

            // Has its own try, so a notifications value that is not an object skips only these
            // four counts and processing continues.
            if (response.has("notifications")) {
                try {
                    JSONObject notifications = response.getJSONObject("notifications");
                    preferenceHelper.saveInt("admin_notification", notifications.optInt("admin_notification"));
                    preferenceHelper.saveInt("resident_notification", notifications.optInt("resident_notification"));
                    preferenceHelper.saveInt("group_notification", notifications.optInt("group_notification"));
                    preferenceHelper.saveInt("response_notification", notifications.optInt("response_notification"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Any pass that reaches here resets the stored notification count to 0 and marks the
            // user as logged in.
            preferenceHelper.saveInt("notification_count", 0);
            preferenceHelper.saveBoolean("is_user_logged_id", true);
            preferenceHelper.saveBoolean("com.bralenia.adda.show_declaration", response.optBoolean("show_declaration", false));
            preferenceHelper.saveString("com.bralenia.adda.declaration_message", response.optString("declaration_message", ""));


            // Every nested key here is read with get*, so one missing section or field throws and
            // ends the method, skipping user_perms and pg too. Each allow_* boolean stores the
            // "hide" flag exactly as received, with its message beside it.
            if (response.has("perms")) {

                JSONObject perms = response.getJSONObject("perms");
                JSONObject myAddaPerms = perms.getJSONObject("myadda");

                preferenceHelper.saveBoolean("allow_photo_upload", myAddaPerms.getJSONObject("photos_upload").getBoolean("hide"));
                preferenceHelper.saveString("allow_photo_upload_message", myAddaPerms.getJSONObject("photos_upload").getString("msg"));

                preferenceHelper.saveBoolean("allow_poll", myAddaPerms.getJSONObject("poll_create").getBoolean("hide"));
                preferenceHelper.saveString("allow_poll_message", myAddaPerms.getJSONObject("poll_create").getString("msg"));

                preferenceHelper.saveBoolean("allow_forum_post", myAddaPerms.getJSONObject("posts_create").getBoolean("hide"));
                preferenceHelper.saveString("allow_forum_post_message", myAddaPerms.getJSONObject("posts_create").getString("msg"));

                preferenceHelper.saveBoolean("allow_doc_upload", perms.getJSONObject("documents").getJSONObject("upload").getBoolean("hide"));
                preferenceHelper.saveString("allow_doc_upload_message", perms.getJSONObject("documents").getJSONObject("upload").getString("msg"));

                preferenceHelper.saveBoolean("allow_vendor_create", perms.getJSONObject("directory").getJSONObject("vendor_create").getBoolean("hide"));
                preferenceHelper.saveString("allow_Vendor_create_message", perms.getJSONObject("directory").getJSONObject("vendor_create").getString("msg"));

                preferenceHelper.saveBoolean("allow_directory_list_members", perms.getJSONObject("directory").getJSONObject("list_members").getBoolean("hide"));
                preferenceHelper.saveString("allow_directory_list_members_message", perms.getJSONObject("directory").getJSONObject("list_members").getString("msg"));

                preferenceHelper.saveBoolean("allow_helpdesk_create_ticket", perms.getJSONObject("helpdesk").getJSONObject("ticket_create").getBoolean("hide"));
                preferenceHelper.saveString("allow_helpdesk_create_ticket_message", perms.getJSONObject("helpdesk").getJSONObject("ticket_create").getString("msg"));

                preferenceHelper.saveBoolean("allow_notice_create", perms.getJSONObject("noticeboard").getJSONObject("notice_create").getBoolean("hide"));
                preferenceHelper.saveString("allow_notice_create_message", perms.getJSONObject("noticeboard").getJSONObject("notice_create").getString("msg"));

                preferenceHelper.saveBoolean("allow_book_facility", perms.getJSONObject("facility").getJSONObject("book_facility").getBoolean("hide"));
                preferenceHelper.saveString("allow_book_facility_message", perms.getJSONObject("facility").getJSONObject("book_facility").getString("msg"));


            }
            // Only the first array element is read. When user_perms is absent, the forum is stored
            // as read-only (true).
            if (response.has("user_perms")) {
                JSONArray userPerms = response.optJSONArray("user_perms");
                JSONObject userPermsObj = userPerms.optJSONObject(0);
                preferenceHelper.saveBoolean("Forum_read_only", userPermsObj.getBoolean("Forum_read_only"));


            } else {
                preferenceHelper.saveBoolean("Forum_read_only", true);
            }

            // Handled last, so its pg_enabled replaces the top-level value saved earlier.
            if (response.has("pg")) {
                handlePayUdataResponse(response.getJSONObject("pg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores payment gateway settings from the pg object. Most keys use getString, so the first
     * missing key throws JSONException, which is printed and ends the method with earlier keys
     * already saved. net_sbi and pg_enabled use opt* defaults ("" and -1) instead.
     */
    public static void handlePayUdataResponse(JSONObject pgData) {

        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance();

        try {
            preferenceHelper.saveString("credit", pgData.getString("credit"));
            preferenceHelper.saveString("debit1000", pgData.getString("debit1000"));
            preferenceHelper.saveString("debit1000plus", pgData.getString("debit1000plus"));
            preferenceHelper.saveString("net", pgData.getString("net"));
            preferenceHelper.saveString("net_sbi", pgData.optString("net_sbi"));
            preferenceHelper.saveString("debit_base", pgData.getString("debit_base"));
            preferenceHelper.saveString("pg_absorb_netbanking", pgData.getString("pg_absorb_netbanking"));
            preferenceHelper.saveString("pg_cards_absorb", pgData.getString("pg_cards_absorb"));
            preferenceHelper.saveInt("pg_enabled", pgData.optInt("pg_enabled", -1));
            preferenceHelper.saveString("pg_absorb_threshold", pgData.getString("pg_absorb_threshold"));
            preferenceHelper.saveString("provider2_enabled", pgData.getString("provider2_enabled"));
            preferenceHelper.saveString("service_tax_rate", pgData.getString("service_tax_rate"));
            preferenceHelper.saveString("net", pgData.getString("net"));
            preferenceHelper.saveString("netbanking_line1", pgData.getString("netbanking_line1"));
            preferenceHelper.saveString("netbanking_line2", pgData.getString("netbanking_line2"));
            preferenceHelper.saveString("line1_net", pgData.getString("line1_net"));
            preferenceHelper.saveString("line2_net", pgData.getString("line2_net"));
            // charges, payment_offers and payment_methods are written only when present, so a
            // response without them keeps any previously stored value.
            if (pgData.has("charges")) {
                preferenceHelper.saveString("charges", pgData.optString("charges"));
            }
            if (pgData.has("payment_offers")) {
                preferenceHelper.saveString("payment_offers", pgData.optString("payment_offers"));
            }
            if (pgData.has("payment_methods")) {
                preferenceHelper.saveString("payment_methods", pgData.optString("payment_methods"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
