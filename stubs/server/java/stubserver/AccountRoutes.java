/*
 * Test stand-in for the app's back-end: log-in and start-up calls (login by OTP or e-mail, forgotten
 * and changed passwords, the permission/profile sync calls the splash, login and home screens make,
 * and fetching one notification by id), and the account screens after it (the create/join portal
 * page, membership pending with its address-proof upload,
 * move-in approval, the declaration, the mobile number check, logout and switching, app feedback).
 * Field names follow the app's callers: LoginFragment, OtpVerificationActivity,
 * ForgetPasswordFragment, ResetPasswordNewActivity, ResponseParserUtil, PermissionsParser,
 * DashboardPresenter, NotificationItemResolver, VerificationActivityNew, PendingAdminApproval*,
 * MoveInWaitingApprovalModel, TermsPresenterImpl, TraiConfirmationPresenterImpl,
 * ConfirmMobileFragmentPresenterImpl, VerifyOtpFragmentPresenterImpl, LogoutHelper,
 * SwitchAddaHelper and AppFeedbackDialog.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Data.arr;
import static stubserver.Data.bool;
import static stubserver.Data.integer;
import static stubserver.Data.number;
import static stubserver.Data.obj;
import static stubserver.Data.str;

/**
 * Each handler reads its Request, reads or changes the resident and community JsonObjects held by
 * the shared Data, and answers with a Reply; register binds every path to one handler. Changes are
 * made in place on those objects, so later calls see them. Some flows therefore need an order:
 * sendPhoneOtp or resendPhoneOtp, then verifyPhoneOtp, then savePhone; and uploadAddressProof
 * before mobileJoin, which accepts only file ids that the same resident uploaded. Login,
 * switchAdda and the permission sync build their replies from the same helpers (loginObject,
 * registerApts, userType and others), so a change to one helper changes every reply that uses it.
 * withMd5 lets the sync send only a hash when the app's copy is current.
 */
final class AccountRoutes {
    private final Data data;

    AccountRoutes(Data data) {
        this.data = data;
    }

    /**
     * Each path maps to one handler. Both api/forgotPassword and adda2/forgotPassword go to
     * forgotPassword, so that handler reads the e-mail either from a form field or from the info
     * JSON.
     */
    void register(StubServer server) {
        server.route("adda2/otpLogin", this::otpLogin);
        server.route("adda2/otpValidateLogin", this::otpValidateLogin);
        server.route("adda2/otpAuthenticateLogin", this::otpAuthenticateLogin);
        server.route("adda2/loginUser_ver2", this::loginUser);
        server.route("api/forgotPassword", this::forgotPassword);
        server.route("adda2/forgotPassword", this::forgotPassword);
        server.route("adda2/changePassword", this::changePassword);
        server.route("adda2/updateAllPermissions_ver13", this::updateAllPermissions);
        server.route("adda2/updateall2020_ver1", this::updateAll2020);
        server.route("adda2/getNotificationNewFormat", this::notificationById);
        server.route("adda2/getAptRelDetails", this::aptRelDetails);
        server.route("adda2/discoverPendingApproval", this::discoverPendingApproval);
        server.route("adda2/remind_association_regarding_approval", this::remindAssociation);
        server.route("adda2/checkMoveInStatus", this::checkMoveInStatus);
        server.route("api/acceptDeclaration", this::acceptDeclaration);
        server.route("api/save_user_trai_status", this::saveTraiStatus);
        server.route("api/sendOTPV3", this::sendPhoneOtp);
        server.route("api/resendOTPV2", this::resendPhoneOtp);
        server.route("api/verifyOTP", this::verifyPhoneOtp);
        server.route("api/savePhoneV2", this::savePhone);
        server.route("api/logOut", this::logout);
        server.route("adda2/switchAdda", this::switchAdda);
        server.route("adda2/softwareHelp", this::appFeedback);
        server.route("modules/module_new_create_join.php", this::createJoinPortal);
        server.route("api/uploadFile", this::uploadAddressProof);
        server.route("api/mobileJoin", this::mobileJoin);
    }

    // ---- log in ----

    /** info={isd_code, phone_number[, app_type]}: sends a fresh OTP to a registered phone. */
    private Reply otpLogin(Request req) {
        JsonObject info = req.json("info");
        String isd = str(info, "isd_code");
        String phone = str(info, "phone_number");
        List<JsonObject> residents = data.residentsByPhone(isd, phone);
        if (residents.isEmpty()) {
            return Reply.error("This mobile number is not registered with us. Please log in with your e-mail ID.");
        }
        // The app_type sent is copied onto every resident with this phone. addaSection later
        // compares it with the community's app_type to set is_user_on_wrong_app.
        if (info.has("app_type")) {
            for (JsonObject r : residents) {
                r.addProperty("app_type", str(info, "app_type"));
            }
        }
        // The code is stored under the same isd and phone pair that otpMatches later passes to
        // data.otp. Calling this again replaces the code that otpMatches checks.
        data.newOtp(isd, phone);
        return Reply.success().message("OTP sent to +" + Data.digits(isd) + " " + Data.digits(phone));
    }

    /** info={password: otp, phone_number, isd_code}: the accounts (one per e-mail) of that phone. */
    private Reply otpValidateLogin(Request req) {
        JsonObject info = req.json("info");
        String isd = str(info, "isd_code");
        String phone = str(info, "phone_number");
        // The OTP is only checked here and is not cleared. The same code therefore still passes
        // otpAuthenticateLogin, which clears it once an account is chosen.
        if (!otpMatches(isd, phone, str(info, "password"))) {
            return Reply.error("Invalid OTP. Please check and try again.");
        }
        // Accounts are keyed by lower-cased e-mail in insertion order. Two residents whose e-mails
        // differ only in case form one account with two addas entries, and the first resident's
        // spelling is the one masked and kept as unmasked.
        Map<String, JsonObject> accounts = new LinkedHashMap<>();
        for (JsonObject r : data.residentsByPhone(isd, phone)) {
            String email = str(r, "email");
            JsonObject account = accounts.computeIfAbsent(email.toLowerCase(), k -> {
                JsonObject a = new JsonObject();
                a.addProperty("email", maskEmail(email));
                a.addProperty("unmasked", email);
                a.add("addas", new JsonArray());
                return a;
            });
            JsonObject adda = new JsonObject();
            // Every entry takes its name from data.community() with no id, whatever the resident's
            // current_apt is. user_status lets the app show each membership's state.
            adda.addProperty("name", str(data.community(), "name"));
            adda.addProperty("user_status", integer(r, "user_status"));
            account.getAsJsonArray("addas").add(adda);
        }
        JsonArray list = new JsonArray();
        accounts.values().forEach(list::add);
        return Reply.success().put("accounts", list);
    }

    /** userinfo={phone_number, isd_code, email, password: otp, device meta}: logs in that account. */
    private Reply otpAuthenticateLogin(Request req) {
        JsonObject info = req.json("userinfo");
        String isd = str(info, "isd_code");
        String phone = str(info, "phone_number");
        if (!otpMatches(isd, phone, str(info, "password"))) {
            return Reply.error("Invalid OTP. Please check and try again.");
        }
        // The e-mail is matched case-insensitively. The OTP is cleared only when an account
        // matches, so a wrong e-mail leaves the code valid for another try.
        for (JsonObject r : data.residentsByPhone(isd, phone)) {
            if (str(r, "email").equalsIgnoreCase(str(info, "email"))) {
                data.clearOtp(isd, phone);
                return loggedIn(r, info, req);
            }
        }
        return Reply.error("No account with this e-mail ID is registered with this mobile number.");
    }

    /** userinfo={email, password, device meta}. */
    private Reply loginUser(Request req) {
        JsonObject info = req.json("userinfo");
        JsonObject r = data.residentByEmail(str(info, "email"));
        // The password is compared exactly, with no trim and no change of case. An unknown e-mail
        // and a wrong password give the same message.
        if (r == null || !str(r, "password").equals(str(info, "password"))) {
            return Reply.error("Invalid e-mail ID or password.");
        }
        return loggedIn(r, info, req);
    }

    private boolean otpMatches(String isd, String phone, String otp) {
        String sent = data.otp(isd, phone);
        // The typed code is trimmed but the stored one is not. A null stored code, meaning none
        // was sent or it was already cleared, never matches. otp must not be null, because trim is
        // called on it.
        return sent != null && sent.equals(otp.trim());
    }

    /**
     * The app_type sent at login is stored on the resident before loginObject runs. The body has
     * the same {login: ...} shape that switchAdda returns.
     */
    private Reply loggedIn(JsonObject r, JsonObject info, Request req) {
        if (info.has("app_type")) {
            r.addProperty("app_type", str(info, "app_type"));
        }
        JsonObject body = new JsonObject();
        body.add("login", loginObject(r, req));
        return Reply.data(body);
    }

    /** data.login as ResponseParserUtil.handleUserdataResponse and LoginFragment read it. */
    private JsonObject loginObject(JsonObject r, Request req) {
        // The community comes from the resident's current_apt. After switchAdda or a create_adda
        // login, the data therefore describes that community. aptRelDetails and registerApts read
        // data.community() with no id instead.
        JsonObject c = data.community(str(r, "current_apt"));
        JsonObject flat = data.currentFlat(r);
        JsonObject o = new JsonObject();
        o.addProperty("auth_cookie", data.sessionFor(r));
        o.addProperty("owner_id", str(r, "owner_id"));
        o.addProperty("ownername", str(r, "first_name"));
        o.addProperty("ownerlastname", str(r, "last_name"));
        o.addProperty("addaname", str(c, "name"));
        o.addProperty("apt_id", c.get("id").getAsLong());
        o.addProperty("addaCity", str(c, "city"));
        o.addProperty("flat_id", str(flat, "id"));
        o.addProperty("first_flat_name", str(flat, "name"));
        o.addProperty("user_flats", str(flat, "name"));
        o.addProperty("email", str(r, "email"));
        o.addProperty("phone", str(r, "phone"));
        o.addProperty("isd_code", str(r, "isd_code"));
        o.addProperty("profile_photo", str(r, "profile_photo"));
        o.add("gk_configuration", obj(c, "gk_configuration"));
        o.add("privacy_settings", privacySettings(r));
        o.addProperty("isphone_verified", integer(r, "phone_verified"));
        o.add("user_type", userType(r));
        for (String key : new String[] {"occupation", "hobbies", "languages", "url", "social_network"}) {
            o.addProperty(key, str(r, key));
        }
        o.addProperty("apt_background_image", str(c, "background_image"));
        o.addProperty("currency_symbol", str(obj(c, "currency"), "symbol"));
        o.addProperty("isCurrencyPosRight", bool(obj(c, "currency"), "symbol_on_right"));
        o.addProperty("package", integer(c, "package"));
        o.addProperty("is_owner", integer(r, "is_owner"));
        // is_association is sent as a string, for example "1", while is_admin and the other role
        // flags stay numbers. userSection does the same.
        o.addProperty("is_association", String.valueOf(integer(r, "is_association")));
        o.addProperty("is_admin", integer(r, "is_admin"));
        o.addProperty("is_manager", integer(r, "is_manager"));
        o.addProperty("is_forum", integer(r, "is_forum"));
        o.addProperty("is_caretaker", integer(r, "is_caretaker"));
        o.addProperty("is_acc_statement", integer(r, "is_acc_statement"));
        o.addProperty("pg_enabled", integer(c, "pg_enabled"));
        // flat_due is a string here, but modulesSection sends the same due as a number.
        o.addProperty("flat_due", String.valueOf(data.due(str(flat, "id"))));
        o.addProperty("is_gatekeeper_premium", integer(c, "is_gatekeeper_premium"));
        // user_status 1 means approved and -2 means deactivated. A join_adda resident has 0, which
        // sets neither flag.
        o.addProperty("isAuthentic", integer(r, "user_status") == 1);
        o.addProperty("is_user_deactivated", integer(r, "user_status") == -2);
        o.addProperty("should_upload_documents", bool(r, "should_upload_documents"));
        o.addProperty("isBuzzarActive", bool(c, "is_buzzar_active"));
        o.addProperty("is_chat_enabled", bool(c, "is_chat_enabled"));
        o.addProperty("canShowDue", 1);
        o.addProperty("is_india", integer(c, "is_india"));
        o.addProperty("base_url", req.baseUrl);
        o.add("notifications", notificationSettings(r));
        o.addProperty("show_declaration", showDeclaration(r));
        o.addProperty("declaration_message", str(obj(c, "declaration"), "message"));
        o.add("perms", obj(c, "perms"));
        o.add("user_perms", userPerms(r));
        o.add("register_apts", registerApts(r));
        o.addProperty("force_change_password", bool(r, "force_change_password"));
        // LoginFragment sends this back as prev_password when a change is forced.
        o.addProperty("password", str(r, "password"));
        // The key is left out entirely when the community has no post_login_message, rather than
        // sent empty.
        if (!str(c, "post_login_message").isEmpty()) {
            o.addProperty("post_login_message", str(c, "post_login_message"));
        }
        return o;
    }

    // ---- passwords ----

    /** Volley form field email (or info={email}): mails a temporary password that must be changed. */
    private Reply forgotPassword(Request req) {
        // The form field takes precedence. The info JSON is read only when no email param was
        // sent, which is how the api/ and adda2/ paths share this handler.
        String email = req.param("email").isEmpty() ? str(req.json("info"), "email") : req.param("email");
        JsonObject r = data.residentByEmail(email);
        if (r == null) {
            return Reply.error("This e-mail ID is not registered with us.");
        }
        data.mailTemporaryPassword(r);
        // The message uses the stored e-mail, not the typed one, so its case follows the record.
        return Reply.success().message("Temporary password has been sent to " + str(r, "email"));
    }

    /** info={email, prev_password, ownerId, password}. */
    private Reply changePassword(Request req) {
        JsonObject info = req.json("info");
        // The owner id is tried first. The e-mail is used only when no resident has that id.
        JsonObject r = data.residentById(str(info, "ownerId"));
        if (r == null) {
            r = data.residentByEmail(str(info, "email"));
        }
        if (r == null) {
            return Reply.error("No such user.");
        }
        // The old password must match exactly before the new one is looked at, so a wrong old
        // password is reported even when the new one is too short.
        if (!str(r, "password").equals(str(info, "prev_password"))) {
            return Reply.error("The current password is not correct.");
        }
        String password = str(info, "password");
        // Length is counted after trimming, but the untrimmed text is stored. "  abcde " has five
        // characters after trim and is refused; " abcdef " passes and is saved with its spaces.
        if (password.trim().length() < 6) {
            return Reply.error("Password should be minimum 6 characters in length");
        }
        r.addProperty("password", password);
        // Clearing the flag stops loginObject and globalSection from asking for another forced
        // change.
        r.addProperty("force_change_password", false);
        return Reply.success().message("Your password has been changed.");
    }

    // ---- membership pending (VerificationActivityNew and its fragments) ----

    /** info={} (+auth): the resident's relation to the community, as VerificationActivityNew reads it. */
    private Reply aptRelDetails(Request req) {
        JsonObject r = req.resident();
        JsonObject c = data.community();
        // The flat comes from the resident's own flat_id, not from current_apt, so the answer
        // describes the join request.
        JsonObject flat = data.flat(str(r, "flat_id"));
        JsonObject d = new JsonObject();
        d.add("registeredADDA", registerApts(r));
        d.addProperty("base_url", req.baseUrl);
        d.addProperty("isAuthentic", integer(r, "user_status") == 1);
        d.addProperty("should_show_date_time", false);
        d.addProperty("ownerName", str(r, "first_name"));
        d.addProperty("ownerEmail", str(r, "email"));
        d.addProperty("apt_id", c.get("id").getAsLong());
        d.addProperty("aptName", str(c, "name"));
        d.addProperty("ownerPhone", str(r, "phone"));
        d.addProperty("ownerIsdCode", str(r, "isd_code"));
        d.addProperty("ownerFlat", flat == null ? "" : str(flat, "name"));
        // ownerFlatId is JSON null when no flat is found, while ownerFlat and ownerBlock fall back
        // to empty strings.
        if (flat == null) {
            d.add("ownerFlatId", com.google.gson.JsonNull.INSTANCE);
        } else {
            d.addProperty("ownerFlatId", str(flat, "id"));
        }
        d.addProperty("ownerBlock", flat == null ? "" : str(flat, "block"));
        d.addProperty("aptOwner", integer(r, "is_owner"));
        d.add("ownerFiles", arr(r, "documents"));
        d.addProperty("shouldUploadDocument", bool(r, "should_upload_documents"));
        JsonObject rejected = obj(r, "unapproved_reasons");
        // A rejection is reported when either the reason or the note is non-empty. mobileJoin
        // resets unapproved_reasons to an empty object, which reads as not rejected.
        boolean isRejected = !str(rejected, "reason").isEmpty() || !str(rejected, "note").isEmpty();
        d.addProperty("doc_rejected_by_adda", isRejected ? 1 : 0);
        // unapproved_reasons is sent only with a rejection. Otherwise the key is absent and
        // doc_rejected_by_adda is 0.
        if (isRejected) {
            JsonObject reasons = new JsonObject();
            reasons.addProperty("reason", str(rejected, "reason"));
            reasons.addProperty("note", str(rejected, "note"));
            d.add("unapproved_reasons", reasons);
        }
        return Reply.data(d);
    }

    /** info="" (+auth): whether the services preview is shown while waiting, with its banners and headers. */
    private Reply discoverPendingApproval(Request req) {
        req.resident();
        JsonObject discover = obj(data.section("account"), "discover");
        return Reply.success()
                .put("is_enabled", new com.google.gson.JsonPrimitive(bool(discover, "is_enabled")))
                .put("buzzar_ads", arr(discover, "buzzar_ads"))
                .put("buzzar_headers", arr(discover, "buzzar_headers"));
    }

    /** info="" (+auth): records a reminder to the community's admins about the resident's request. */
    private Reply remindAssociation(Request req) {
        JsonObject r = req.resident();
        // Only residents who are not yet approved may send a reminder. Each accepted call raises
        // admin_reminders by one.
        if (integer(r, "user_status") == 1) {
            return Reply.error("Your membership is already approved.");
        }
        r.addProperty("admin_reminders", integer(r, "admin_reminders") + 1);
        return Reply.success().message("We have reminded the " + str(data.community(), "name")
                + " admin about your request.");
    }

    /**
     * Multipart file, page, type (+auth): an address proof for the join request (page
     * "flatSpecific"); kept with a new id. Other pages are left to other route classes (null).
     */
    private Reply uploadAddressProof(Request req) {
        // The page check comes before req.resident(), so uploads for other pages are passed on
        // without resolving the resident.
        if (!"flatSpecific".equals(req.param("page"))) {
            return null;
        }
        JsonObject r = req.resident();
        // The list is created on the first upload and stored back under the same key. Later
        // uploads re-add the existing array, so files.add below always adds to the stored list.
        JsonArray files = data.section("account").has("uploaded_files")
                ? data.section("account").getAsJsonArray("uploaded_files") : new JsonArray();
        data.section("account").add("uploaded_files", files);
        JsonObject f = new JsonObject();
        // The id is "f" plus the list size after this file is added. For example, the third upload
        // gets "f3".
        f.addProperty("id", "f" + (files.size() + 1));
        f.addProperty("owner_id", str(r, "owner_id"));
        f.addProperty("name", req.param("file"));
        f.addProperty("type", req.param("type"));
        f.addProperty("url", req.baseUrl + "/files/" + req.param("file"));
        files.add(f);
        // The returned id is what the app sends back in fileIds to mobileJoin.
        return Reply.uploaded(str(f, "id"));
    }

    /**
     * case=join|joinEdit, info={flat, owner, block, fileIds[, flatId]} (+auth): the join request's
     * documents; the request then waits for the admin.
     */
    private Reply mobileJoin(Request req) {
        JsonObject r = req.resident();
        JsonObject info = req.json("info");
        JsonArray documents = new JsonArray();
        // Each id must name a file uploaded by this same resident; a file of another resident is
        // refused like an unknown id. If several stored files match, the inner loop keeps the last
        // one.
        for (com.google.gson.JsonElement id : arr(info, "fileIds")) {
            JsonObject f = null;
            for (JsonObject u : Data.objects(arr(data.section("account"), "uploaded_files"))) {
                if (str(u, "id").equals(id.getAsString()) && str(u, "owner_id").equals(str(r, "owner_id"))) {
                    f = u;
                }
            }
            if (f == null) {
                // Returning here leaves the resident unchanged, so a list with one bad id stores
                // none of its documents.
                return Reply.error("Unknown file " + id.getAsString());
            }
            JsonObject doc = new JsonObject();
            doc.addProperty("url", str(f, "url"));
            doc.addProperty("name", str(f, "name"));
            doc.addProperty("type", str(f, "type"));
            documents.add(doc);
        }
        if (documents.size() == 0) {
            return Reply.error("Please upload an address proof.");
        }
        // New documents replace any earlier ones. With should_upload_documents false and an empty
        // unapproved_reasons, aptRelDetails reports nothing to upload and no rejection.
        // user_status is left as it is, so approval stays with the admin.
        r.add("documents", documents);
        r.addProperty("join_case", req.param("case"));
        r.addProperty("should_upload_documents", false);
        r.add("unapproved_reasons", new JsonObject());
        return Reply.success().message("Your documents have been sent to the " + str(data.community(), "name")
                + " admin for verification.");
    }

    /**
     * The create/join portal the app shows in a WebView (action=search_adda): a plain page whose
     * links carry the "action" the app acts on: a move-in request sent (one per stored request); and
     * whose forms store a community created with its creator as first resident (create_adda with apt_name, name,
     * email and password, then action=login&status=success) or a
     * join request (join_adda: a resident not yet approved, then action=otp_verified with their
     * login "at" and owner id "oi").
     */
    private Reply createJoinPortal(Request req) {
        String self = req.baseUrl + "/modules/module_new_create_join.php";
        JsonObject c = data.community();
        if (req.param("action").equals("create_adda")) {
            JsonObject created = new JsonObject();
            // The id comes from Data.nextId over the ids in other_communities, with the main
            // community's id plus one passed as the starting value.
            long id = Data.nextId(data.list("other_communities"), "id", c.get("id").getAsLong() + 1);
            created.addProperty("id", id);
            created.addProperty("name", req.param("apt_name"));
            data.list("other_communities").add(created);
            // The creator is the community's first resident (and its admin), in it from the login that follows.
            JsonObject r = newResident(req);
            r.addProperty("password", req.param("password"));
            r.add("other_apts", new JsonArray());
            // Listing the id in other_apts makes registerApts show it. Making it current_apt makes
            // loginObject read this community through data.community(id).
            r.getAsJsonArray("other_apts").add(id);
            r.addProperty("current_apt", String.valueOf(id));
            r.addProperty("is_owner", 1);
            r.addProperty("is_admin", 1);
            r.addProperty("user_status", 1);
            return Reply.html("<html><body><p>Your community has been created.</p><p><a href=\"" + self
                    + "?action=login&amp;status=success\">Continue</a></p></body></html>");
        }
        if (req.param("action").equals("join_adda")) {
            JsonObject r = newResident(req);
            // The join request stores phone and flat_id from the form. user_status 0 and
            // should_upload_documents true put the resident in the pending state that
            // aptRelDetails, uploadAddressProof and mobileJoin handle.
            r.addProperty("phone", req.param("phone"));
            r.addProperty("flat_id", req.param("flat_id"));
            r.addProperty("user_status", 0);
            r.addProperty("should_upload_documents", true);
            // The Continue link carries the new resident's session value from data.sessionFor as
            // "at" and the owner id as "oi".
            return Reply.html("<html><body><p>Your request to join " + str(c, "name") + " has been sent.</p><p><a href=\""
                    + self + "?action=otp_verified&amp;at=" + data.sessionFor(r) + "&amp;oi=" + str(r, "owner_id")
                    + "\">Continue</a></p></body></html>");
        }
        StringBuilder page = new StringBuilder("<html><body><h1>Create or join a community</h1>");
        // There is one link per stored move-in request. It carries the user_auth and apt_id that
        // checkMoveInStatus later matches on.
        for (JsonObject m : Data.objects(arr(data.section("account"), "move_in_requests"))) {
            page.append("<p><a href=\"").append(self).append("?action=move_in_waiting_approval&amp;user_auth=")
                    .append(str(m, "user_auth")).append("&amp;apt_id=").append(str(m, "apt_id"))
                    .append("\">Move in to ").append(str(c, "name")).append("</a></p>");
        }
        page.append("<h2>Create a community</h2><form action=\"").append(self)
                .append("\"><input type=\"hidden\" name=\"action\" value=\"create_adda\">")
                .append("<p>Community name <input name=\"apt_name\"></p><p>Your name <input name=\"name\"></p>")
                .append("<p>E-mail <input name=\"email\" type=\"email\"></p>")
                .append("<p>Password <input name=\"password\" type=\"password\"></p><p><button>Create</button></p></form>")
                .append("<h2>Join ").append(str(c, "name")).append("</h2><form action=\"").append(self)
                .append("\"><input type=\"hidden\" name=\"action\" value=\"join_adda\">")
                .append("<p>Name <input name=\"name\"></p><p>E-mail <input name=\"email\" type=\"email\"></p>")
                .append("<p>Phone <input name=\"phone\" type=\"tel\"></p><p>Flat <select name=\"flat_id\">");
        // Each option's value is a flat id, which join_adda stores as the resident's flat_id.
        for (JsonObject f : Data.objects(data.list("flats"))) {
            page.append("<option value=\"").append(str(f, "id")).append("\">").append(str(f, "name")).append("</option>");
        }
        page.append("</select></p><p><button>Join</button></p></form></body></html>");
        return Reply.html(page.toString());
    }

    /** A resident stored with a new owner id and the portal form's name and e-mail (isd code of the community). */
    private JsonObject newResident(Request req) {
        // The split keeps everything after the first space as the last name: "Mary Ann Lee" gives
        // first_name "Mary" and last_name "Ann Lee". A single word leaves last_name empty.
        String[] name = req.param("name").trim().split(" ", 2);
        JsonObject r = new JsonObject();
        // The owner id comes from Data.nextId over the residents' owner_id values, starting from
        // 2001, and is stored as a string.
        r.addProperty("owner_id", String.valueOf(Data.nextId(data.list("residents"), "owner_id", 2001)));
        r.addProperty("first_name", name[0]);
        r.addProperty("last_name", name.length > 1 ? name[1] : "");
        r.addProperty("email", req.param("email"));
        r.addProperty("isd_code", str(data.community(), "isd_code"));
        // The resident is listed before the caller sets its other fields. The caller changes the
        // same object through the returned reference.
        data.list("residents").add(r);
        return r;
    }

    /** info={apt_id, user_auth} (no auth): the state of a move-in request sent from the portal. */
    private Reply checkMoveInStatus(Request req) {
        JsonObject info = req.json("info");
        JsonObject m = null;
        // A request must match on both user_auth and apt_id. If several match, the last one in the
        // list is used. No signed-in resident is needed.
        for (JsonObject request : Data.objects(arr(data.section("account"), "move_in_requests"))) {
            if (str(request, "user_auth").equals(str(info, "user_auth"))
                    && str(request, "apt_id").equals(str(info, "apt_id"))) {
                m = request;
            }
        }
        if (m == null) {
            return Reply.error("No move-in request found.");
        }
        JsonObject d = new JsonObject();
        d.addProperty("user_status", integer(m, "user_status"));
        d.addProperty("heading", str(m, "heading"));
        d.addProperty("sub_heading", str(m, "sub_heading"));
        return Reply.data(d);
    }

    // ---- declaration, mobile number ----

    /** apt_id (+auth): the resident accepts the community's declaration. */
    private Reply acceptDeclaration(Request req) {
        JsonObject r = req.resident();
        // Membership is checked against the apt_id param through data.isMember. Only then is the
        // acceptance stored, and showDeclaration turns false for this resident.
        if (!isMember(req)) {
            return Reply.error("You are not a member of this community.");
        }
        r.addProperty("declaration_accepted", true);
        return Reply.success().message("Accepted");
    }

    /** info="" (+auth): the resident confirms the registered mobile number. Answers an array. */
    private Reply saveTraiStatus(Request req) {
        JsonObject r = req.resident();
        r.addProperty("trai_confirmed", true);
        // The reply is the bare array from phoneArray, not a success object.
        return Reply.raw(phoneArray(r));
    }

    /**
     * info={phone_number, isd_code} (+auth): the resident's verified number needs no code
     * (OTP_VERIFIED 1); another number gets a fresh code and becomes the number being verified.
     */
    private Reply sendPhoneOtp(Request req) {
        JsonObject r = req.resident();
        JsonObject info = req.json("info");
        String isd = Data.digits(str(info, "isd_code"));
        String phone = Data.digits(str(info, "phone_number"));
        if (phone.isEmpty()) {
            return Reply.error("Please enter a valid mobile number.");
        }
        // No code is needed only when the resident's number is already verified and the same
        // number is sent, compared through Data.phoneKey. Any other number gets a code and becomes
        // pending_isd_code and pending_phone.
        boolean verified = integer(r, "phone_verified") == 1
                && Data.phoneKey(isd, phone).equals(Data.phoneKey(str(r, "isd_code"), str(r, "phone")));
        if (!verified) {
            data.newOtp(isd, phone);
            r.addProperty("pending_isd_code", isd);
            r.addProperty("pending_phone", phone);
        }
        return Reply.success().put("OTP_VERIFIED", new com.google.gson.JsonPrimitive(verified ? 1 : 0));
    }

    /** info={phone_number, isd_code} (+auth): sends that number a fresh code; it becomes the number being verified. Answers an array. */
    private Reply resendPhoneOtp(Request req) {
        JsonObject r = req.resident();
        JsonObject info = req.json("info");
        String isd = Data.digits(str(info, "isd_code"));
        String phone = Data.digits(str(info, "phone_number"));
        if (phone.isEmpty()) {
            return Reply.error("Please enter a valid mobile number.");
        }
        data.newOtp(isd, phone);
        r.addProperty("pending_isd_code", isd);
        r.addProperty("pending_phone", phone);
        // Removing pending_verified means the newly pending number must pass verifyPhoneOtp before
        // savePhone accepts it.
        r.remove("pending_verified");
        return Reply.raw(phoneArray(r));
    }

    /**
     * otp (+auth): checks the code sent to the number being verified. When that is the resident's
     * own number, it is verified here (the app then saves nothing). Answers an array.
     */
    private Reply verifyPhoneOtp(Request req) {
        JsonObject r = req.resident();
        String isd = str(r, "pending_isd_code");
        String phone = str(r, "pending_phone");
        // An empty pending phone means no code was requested, and it is refused like a wrong code.
        if (phone.isEmpty() || !otpMatches(isd, phone, req.param("otp"))) {
            return Reply.error("Invalid OTP. Please check and try again.");
        }
        data.clearOtp(isd, phone);
        // For the resident's own number, verification finishes here. For a new number,
        // pending_verified waits for savePhone, which checks that the same number is saved.
        if (Data.phoneKey(isd, phone).equals(Data.phoneKey(str(r, "isd_code"), str(r, "phone")))) {
            r.addProperty("phone_verified", 1);
            r.remove("pending_isd_code");
            r.remove("pending_phone");
        } else {
            r.addProperty("pending_verified", true);
        }
        return Reply.raw(phoneArray(r));
    }

    /** info={old_phone, new_phone, isd_code} (+auth): saves the verified number. Answers an array. */
    private Reply savePhone(Request req) {
        JsonObject r = req.resident();
        JsonObject info = req.json("info");
        String isd = Data.digits(str(info, "isd_code"));
        String phone = Data.digits(str(info, "new_phone"));
        // The number saved must be the one verified. For example, after verifying isd 91 with
        // pending phone P, sending new_phone Q is refused even though pending_verified is true.
        boolean verified = bool(r, "pending_verified")
                && Data.phoneKey(isd, phone).equals(Data.phoneKey(str(r, "pending_isd_code"), str(r, "pending_phone")));
        if (!verified) {
            return Reply.error("Please verify this mobile number first.");
        }
        // The verified number replaces the stored one, and all three pending fields are cleared,
        // so the next change starts from sendPhoneOtp again.
        r.addProperty("isd_code", isd);
        r.addProperty("phone", phone);
        r.addProperty("phone_verified", 1);
        r.remove("pending_isd_code");
        r.remove("pending_phone");
        r.remove("pending_verified");
        return Reply.raw(phoneArray(r));
    }

    /**
     * Builds the single-element array that the phone routes answer with through Reply.raw. It
     * reflects the resident after any change made by the caller.
     */
    private JsonArray phoneArray(JsonObject r) {
        JsonObject p = new JsonObject();
        p.addProperty("owner_id", str(r, "owner_id"));
        p.addProperty("isd_code", str(r, "isd_code"));
        p.addProperty("phone", str(r, "phone"));
        p.addProperty("is_phone_verified", integer(r, "phone_verified"));
        JsonArray list = new JsonArray();
        list.add(p);
        return list;
    }

    // ---- logout, switching, feedback ----

    /** (+auth): ends the session; the cookie no longer signs the resident in. */
    private Reply logout(Request req) {
        JsonObject r = req.resident();
        // Only the resident's stored auth_cookie field is blanked. Other data, such as the device
        // token, is kept.
        r.addProperty("auth_cookie", "");
        return Reply.success().message("Logged out");
    }

    /** apt_id, owner_id (+auth): the login data of the resident in that community. */
    private Reply switchAdda(Request req) {
        JsonObject r = req.resident();
        // owner_id must be the signed-in resident's own id, and apt_id must be a membership. The
        // switch then sets current_apt, which the loginObject below reads.
        if (!str(r, "owner_id").equals(req.param("owner_id")) || !isMember(req)) {
            return Reply.error("You are not a member of this community.");
        }
        r.addProperty("current_apt", req.param("apt_id"));
        JsonObject body = new JsonObject();
        body.add("login", loginObject(r, req));
        return Reply.data(body);
    }

    /** info={case: createTicket, category, issue} (+auth): an app issue reported from the rating dialog. */
    private Reply appFeedback(Request req) {
        JsonObject r = req.resident();
        JsonObject info = req.json("info");
        // Only the createTicket case is handled.
        if (!"createTicket".equals(str(info, "case"))) {
            return Reply.error("Unknown request.");
        }
        JsonObject account = data.section("account");
        if (!account.has("app_feedback")) {
            account.add("app_feedback", new JsonArray());
        }
        JsonArray list = account.getAsJsonArray("app_feedback");
        JsonObject t = new JsonObject();
        // Ticket ids are the list size after adding, as strings, for example "1" for the first
        // ticket.
        t.addProperty("id", String.valueOf(list.size() + 1));
        t.addProperty("owner_id", str(r, "owner_id"));
        t.addProperty("category", str(info, "category"));
        t.addProperty("issue", str(info, "issue"));
        list.add(t);
        return Reply.success().message("Ticket created");
    }

    // ---- start-up sync ----

    /** apt_id, md5_of_data, registrationId (+auth): the sections, when they differ from the app's md5. */
    private Reply updateAllPermissions(Request req) {
        JsonObject r = req.resident();
        if (!isMember(req)) {
            return Reply.error("You are not a member of this community.");
        }
        // An empty registrationId leaves any stored token as it is. globalSection sends the token
        // back as android_device_token.
        if (!req.param("registrationId").isEmpty()) {
            r.addProperty("android_device_token", req.param("registrationId"));
        }
        JsonObject sections = new JsonObject();
        sections.add("user", userSection(r));
        sections.add("global", globalSection(r));
        sections.add("adda", addaSection(r));
        sections.add("modules", modulesSection(r));
        sections.add("misc", miscSection(r));
        // The app's md5_of_data decides whether the sections are sent or only the hash.
        return Reply.data(withMd5(sections, req.param("md5_of_data")));
    }

    /** apt_id (+auth): data{user, adda, app} as PermissionsParser reads it. */
    private Reply updateAll2020(Request req) {
        JsonObject r = req.resident();
        if (!isMember(req)) {
            return Reply.error("You are not a member of this community.");
        }
        // This route reads data.community() with no id, while the sections of updateAllPermissions
        // use the resident's current_apt.
        JsonObject c = data.community();
        JsonObject user = new JsonObject();
        user.addProperty("id", str(r, "owner_id"));
        user.addProperty("first_name", str(r, "first_name"));
        user.addProperty("last_name", str(r, "last_name"));
        user.addProperty("email", str(r, "email"));
        JsonObject phone = new JsonObject();
        phone.addProperty("isd_code", str(r, "isd_code"));
        phone.addProperty("number", str(r, "phone"));
        phone.addProperty("is_phone_verified", integer(r, "phone_verified"));
        user.add("phone", phone);
        user.addProperty("profile_photo", str(r, "profile_photo"));
        user.addProperty("is_admin", integer(r, "is_admin"));
        user.addProperty("is_owner", integer(r, "is_owner"));
        user.addProperty("is_authentic", integer(r, "user_status") == 1);
        user.addProperty("should_upload_documents", bool(r, "should_upload_documents"));

        JsonObject adda = new JsonObject();
        // The stored id element is added as it is, keeping its JSON type, whereas loginObject
        // converts it with getAsLong.
        adda.add("id", c.get("id"));
        adda.addProperty("name", str(c, "name"));
        adda.addProperty("logo", str(c, "logo"));
        adda.add("currency", obj(c, "currency"));
        JsonObject declaration = new JsonObject();
        declaration.addProperty("message", str(obj(c, "declaration"), "message"));
        declaration.addProperty("should_show", showDeclaration(r));
        adda.add("declaration", declaration);
        adda.add("gk_configuration", obj(c, "gk_configuration"));
        adda.addProperty("is_clubhouse_adda", bool(c, "is_clubhouse_adda"));
        adda.addProperty("is_gatekeeper_premium", integer(c, "is_gatekeeper_premium"));
        adda.addProperty("is_indian_adda", integer(c, "is_india"));
        adda.add("labels", obj(c, "labels"));
        adda.add("clubhouse_devices", arr(c, "clubhouse_devices"));

        JsonObject a = data.section("app");
        JsonObject app = new JsonObject();
        app.add("deep_links", obj(a, "deep_links"));
        app.addProperty("exotel_number", str(a, "exotel_number"));
        app.add("versionDtl", obj(a, "versionDtl"));

        JsonObject body = new JsonObject();
        body.add("user", user);
        body.add("adda", adda);
        body.add("app", app);
        return Reply.data(body);
    }

    /** info={notification_id} (+auth): {notification:{notify, data}} for the resident's notification. */
    private Reply notificationById(Request req) {
        JsonObject r = req.resident();
        JsonObject n = data.find("notifications", "id", str(req.json("info"), "notification_id"));
        // A notification of another resident gives the same error as a missing one.
        if (n == null || !str(n, "owner_id").equals(str(r, "owner_id"))) {
            return Reply.error("Notification not found.");
        }
        JsonObject notify = new JsonObject();
        notify.addProperty("title", str(n, "title"));
        notify.addProperty("body", str(n, "body"));
        JsonObject message = new JsonObject();
        message.addProperty("_id", str(n, "id"));
        message.addProperty("type", str(n, "type"));
        message.addProperty("title", str(n, "title"));
        message.addProperty("body", str(n, "body"));
        // The stored numbers are cast to long, so any fraction is dropped.
        message.addProperty("targetId", (long) number(n, "target_id"));
        message.addProperty("subTargetId", (long) number(n, "sub_target_id"));
        message.addProperty("aptId", data.community().get("id").getAsLong());
        message.addProperty("timestamp", (long) number(n, "timestamp"));
        if (n.has("extra")) {
            // deepCopy keeps the reply from holding the stored extra object itself.
            message.add("extra", n.get("extra").deepCopy());
        }
        JsonObject notification = new JsonObject();
        notification.add("notify", notify);
        notification.add("data", message);
        return Reply.success().put("notification", notification);
    }

    // ---- sections of updateAllPermissions_ver13 (ResponseParserUtil.savePermissions) ----

    private JsonObject userSection(JsonObject r) {
        JsonObject u = new JsonObject();
        u.addProperty("id", str(r, "owner_id"));
        u.addProperty("firstname", str(r, "first_name"));
        u.addProperty("lastname", str(r, "last_name"));
        u.add("user_type", userType(r));
        u.addProperty("email", str(r, "email"));
        JsonObject phone = new JsonObject();
        phone.addProperty("number", str(r, "phone"));
        phone.addProperty("is_phone_verified", integer(r, "phone_verified"));
        u.add("phone", phone);
        u.add("privacy_settings", privacySettings(r));
        for (String key : new String[] {"occupation", "hobbies", "languages", "url", "social_network"}) {
            u.addProperty(key, str(r, key));
        }
        u.addProperty("profile_photo", str(r, "profile_photo"));
        u.addProperty("is_owner", integer(r, "is_owner"));
        u.addProperty("is_association", String.valueOf(integer(r, "is_association")));
        u.addProperty("is_user_deactivated", integer(r, "user_status") == -2);
        u.add("notifications", notificationSettings(r));
        u.add("all_user_flats", userFlats(r));
        u.addProperty("isAuthentic", integer(r, "user_status") == 1);
        u.addProperty("is_admin", integer(r, "is_admin"));
        u.addProperty("is_manager", integer(r, "is_manager"));
        return u;
    }

    private JsonObject globalSection(JsonObject r) {
        JsonObject c = data.community(str(r, "current_apt"));
        JsonObject a = data.section("app");
        JsonObject g = new JsonObject();
        JsonObject service = new JsonObject();
        // A null result from ServicesRoutes.serviceToRate means no rating popup, and
        // service_req_details is left out.
        JsonObject toRate = ServicesRoutes.serviceToRate(data, r);
        service.addProperty("should_show_service_rating_popup", toRate != null);
        if (toRate != null) {
            service.add("service_req_details", toRate);
        }
        service.addProperty("should_show_date_time", false);
        service.addProperty("services_search_placeholder", "Search");
        g.add("service", service);
        g.add("module_captions", arr(a, "module_captions"));
        JsonObject currency = new JsonObject();
        currency.addProperty("currency_symbol", str(obj(c, "currency"), "symbol"));
        currency.addProperty("isCurrencyPosRight", bool(obj(c, "currency"), "symbol_on_right"));
        g.add("currency", currency);
        g.addProperty("first_flat_name", str(data.currentFlat(r), "name"));
        g.addProperty("customization_pacific", 0);
        g.addProperty("is_india", integer(c, "is_india"));
        JsonObject exotel = new JsonObject();
        exotel.addProperty("number", str(a, "exotel_number"));
        exotel.addProperty("misscall_number", str(a, "exotel_misscall_number"));
        g.add("exotel", exotel);
        JsonObject declaration = new JsonObject();
        declaration.addProperty("should_show", showDeclaration(r));
        declaration.addProperty("message", str(obj(c, "declaration"), "message"));
        g.add("declaration", declaration);
        g.addProperty("isd_code", str(c, "isd_code"));
        g.add("register_apts", registerApts(r));
        g.add("perms", obj(c, "perms"));
        g.add("user_perms", userPerms(r));
        g.addProperty("force_change_password", bool(r, "force_change_password"));
        g.add("versionDtl", obj(a, "versionDtl"));
        g.add("labels", obj(c, "labels"));
        g.add("setting_options", arr(a, "setting_options"));
        g.addProperty("menu_icon", str(a, "menu_icon"));
        g.addProperty("android_device_token", str(r, "android_device_token"));
        g.add("deep_links", obj(a, "deep_links"));
        return g;
    }

    private JsonObject addaSection(JsonObject r) {
        JsonObject c = data.community(str(r, "current_apt"));
        JsonObject a = new JsonObject();
        a.add("id", c.get("id"));
        a.addProperty("name", str(c, "name"));
        a.addProperty("logo", str(c, "logo"));
        a.addProperty("background_image", str(c, "background_image"));
        a.addProperty("is_gatekeeper_premium", integer(c, "is_gatekeeper_premium"));
        a.add("gk_configuration", obj(c, "gk_configuration"));
        a.addProperty("is_builder_adda", bool(c, "is_builder_adda"));
        a.addProperty("is_foundation_adda", bool(c, "is_foundation_adda"));
        a.addProperty("is_clubhouse_adda", bool(c, "is_clubhouse_adda"));
        a.addProperty("addaCity", str(c, "city"));
        a.addProperty("isBuzzarActive", bool(c, "is_buzzar_active"));
        a.addProperty("should_show_parcel_history", bool(c, "should_show_parcel_history"));
        a.add("clubhouse_devices", arr(c, "clubhouse_devices"));
        // The app is locked to the white-label app named by the community's app_type.
        String appType = str(r, "app_type");
        // An empty app_type is never treated as wrong. For example, a resident app_type of "x"
        // with a community app_type of "y" gives true.
        a.addProperty("is_user_on_wrong_app", !appType.isEmpty() && !appType.equals(str(c, "app_type")));
        a.addProperty("correct_app_to_show", str(c, "app_type"));
        a.addProperty("conversation_moderation", bool(c, "conversation_moderation"));
        a.add("directory_modules", arr(c, "directory_modules"));
        a.add("discover_modules", arr(c, "discover_modules"));
        return a;
    }

    private JsonObject modulesSection(JsonObject r) {
        JsonObject c = data.community(str(r, "current_apt"));
        // modules uses the resident's flat_id, while misc and loginObject use data.currentFlat.
        JsonObject flat = data.flat(str(r, "flat_id"));
        JsonObject myFlat = new JsonObject();
        myFlat.addProperty("flat_due", data.due(str(flat, "id")));
        // flat_id_with_dues is set only when the due is above zero; otherwise it is an empty
        // string.
        myFlat.addProperty("flat_id_with_dues", data.due(str(flat, "id")) > 0 ? str(flat, "id") : "");
        myFlat.addProperty("canShowDue", 1);
        myFlat.add("checkin_reasons", arr(c, "checkin_reasons"));
        myFlat.addProperty("pg_enabled", integer(c, "pg_enabled"));
        JsonObject modules = new JsonObject();
        modules.add("my_flat", myFlat);
        return modules;
    }

    private JsonObject miscSection(JsonObject r) {
        JsonObject flat = data.currentFlat(r);
        JsonObject misc = new JsonObject();
        misc.addProperty("flat_id", str(flat, "id"));
        misc.addProperty("user_flats", str(flat, "name"));
        return misc;
    }

    // ---- shared pieces ----

    private boolean isMember(Request req) {
        return data.isMember(req.resident(), req.param("apt_id"));
    }

    private boolean showDeclaration(JsonObject r) {
        // The declaration shows when the community asks for it and this resident has not accepted
        // it; acceptDeclaration turns it off.
        return bool(obj(data.community(), "declaration"), "should_show") && !bool(r, "declaration_accepted");
    }

    private JsonObject userType(JsonObject r) {
        JsonObject labels = obj(data.community(), "labels");
        JsonObject t = new JsonObject();
        // The label text comes from the community's labels, but the colour is fixed per type:
        // green for owners, blue for everyone else.
        boolean owner = integer(r, "is_owner") == 1;
        t.addProperty("user_type", owner ? str(labels, "owner") : str(labels, "tenant"));
        t.addProperty("user_type_color", owner ? "#2e7d32" : "#1565c0");
        return t;
    }

    private JsonObject privacySettings(JsonObject r) {
        JsonObject p = new JsonObject();
        p.addProperty("should_hide_phone", bool(r, "should_hide_phone"));
        p.addProperty("should_hide_email", bool(r, "should_hide_email"));
        return p;
    }

    /** Each kind is on (1) unless the resident's "notifications" says otherwise. */
    private JsonObject notificationSettings(JsonObject r) {
        JsonObject saved = obj(r, "notifications");
        JsonObject n = new JsonObject();
        for (String key : new String[] {"admin_notification", "resident_notification",
                "group_notification", "response_notification"}) {
            // A missing key means on. For example, a saved {"group_notification":0} gives
            // group_notification 0 and 1 for the other three kinds.
            n.addProperty(key, saved.has(key) ? integer(saved, key) : 1);
        }
        return n;
    }

    private JsonArray userPerms(JsonObject r) {
        JsonObject p = new JsonObject();
        // The key is capitalised as Forum_read_only, unlike the stored field forum_read_only.
        p.addProperty("Forum_read_only", bool(r, "forum_read_only"));
        JsonArray list = new JsonArray();
        list.add(p);
        return list;
    }

    /** The resident's flats in the current community (Data.flatsOf). */
    private JsonArray userFlats(JsonObject r) {
        JsonArray list = new JsonArray();
        for (JsonObject flat : data.flatsOf(r, str(r, "current_apt"))) {
            boolean hasTenant = false;
            // Any approved resident with is_owner 0 in the flat counts, including r itself, so an
            // approved tenant's own flat reports has_tenant true.
            for (JsonObject other : Data.objects(data.list("residents"))) {
                if (str(other, "flat_id").equals(str(flat, "id")) && integer(other, "is_owner") == 0
                        && integer(other, "user_status") == 1) {
                    hasTenant = true;
                }
            }
            JsonObject f = new JsonObject();
            f.addProperty("id", str(flat, "id"));
            f.addProperty("name", str(flat, "name"));
            // is_owner is the resident's own flag, repeated on every flat rather than decided per
            // flat.
            f.addProperty("is_owner", integer(r, "is_owner") == 1);
            f.addProperty("athome_number", str(flat, "athome_number"));
            f.addProperty("has_tenant", hasTenant);
            list.add(f);
        }
        return list;
    }

    /** The communities the resident is registered in: the main one and those of "other_apts". */
    private JsonArray registerApts(JsonObject r) {
        JsonObject c = data.community();
        int neighbours = 0;
        // Counts approved residents other than r. JsonObject.equals compares content, so another
        // resident object with exactly the same fields would also be skipped. For example, four
        // approved residents including r give 3.
        for (JsonObject other : Data.objects(data.list("residents"))) {
            if (integer(other, "user_status") == 1 && !other.equals(r)) {
                neighbours++;
            }
        }
        JsonObject apt = new JsonObject();
        apt.addProperty("reg_apt_id", c.get("id").getAsLong());
        apt.addProperty("reg_apt_name", str(c, "name"));
        apt.addProperty("reg_block", str(data.flat(str(r, "flat_id")), "block"));
        apt.addProperty("reg_neighbours", neighbours);
        apt.addProperty("reg_apt_or_status", integer(r, "user_status"));
        JsonArray list = new JsonArray();
        list.add(apt);
        // Each id in other_apts must be found in other_communities, because o is used without a
        // null check. create_adda adds to both lists.
        for (JsonElement other : arr(r, "other_apts")) {
            JsonObject o = data.find("other_communities", "id", other.getAsString());
            JsonObject a = new JsonObject();
            a.addProperty("reg_apt_id", o.get("id").getAsLong());
            a.addProperty("reg_apt_name", str(o, "name"));
            a.addProperty("reg_block", "");
            a.addProperty("reg_neighbours", integer(o, "neighbours"));
            // Other communities always report status 1 and an empty block, whatever the resident's
            // state there.
            a.addProperty("reg_apt_or_status", 1);
            list.add(a);
        }
        return list;
    }

    /** Adds server_epoch_time, server_md5_of_data and change_in_server; the sections only when changed. */
    static JsonObject withMd5(JsonObject sections, String clientMd5) {
        // The hash covers the sections' JSON text, including key order. The same data built in the
        // same order therefore gives the same hash, and any changed field changes it.
        String md5 = md5(sections.toString());
        JsonObject d = new JsonObject();
        // The server time is sent in seconds.
        d.addProperty("server_epoch_time", System.currentTimeMillis() / 1000L);
        d.addProperty("server_md5_of_data", md5);
        // Any mismatch counts as a change, including an empty md5 from the app. The sections are
        // then copied to the top level next to the three keys.
        boolean changed = !md5.equals(clientMd5);
        d.addProperty("change_in_server", changed ? 1 : 0);
        if (changed) {
            sections.entrySet().forEach(e -> d.add(e.getKey(), e.getValue()));
        }
        return d;
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // BigInteger drops leading zero bytes, so %032x pads the hex back to the full 32
            // digits of an MD5 digest.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** "asha@example.com" -> "a**a@example.com". */
    static String maskEmail(String email) {
        int at = email.indexOf('@');
        // A local part shorter than two characters, or no '@' (index -1), is returned unmasked.
        // For "ab@x" the repeat count is 0, so the result is "ab@x".
        if (at < 2) {
            return email;
        }
        String local = email.substring(0, at);
        return local.charAt(0) + "*".repeat(local.length() - 2) + local.charAt(local.length() - 1)
                + email.substring(at);
    }
}
