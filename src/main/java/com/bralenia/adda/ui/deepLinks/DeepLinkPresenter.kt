/*
 * Turns an incoming deep-link Uri into a single navigation call on the view. Logged-out users are
 * sent to login. Any path other than the two redirect paths is prefix-matched against pattern
 * lists stored as JSON in preferences. Redirect paths instead carry query parameters (module, ai,
 * ref_id, target_id2). These pass apartment, deactivation, verification and network checks before
 * handleModule dispatches on the module name. Some modules first fetch content through loadData,
 * and most branches finish by calling close() on the view.
 */
package com.bralenia.adda.ui.deepLinks

import android.net.Uri

import com.google.gson.JsonObject
import com.bralenia.adda.ApartmentAddaApp
import com.bralenia.adda.UtilityFunctions.StringUtils
import com.bralenia.adda.UtilityFunctions.Utilities
import com.bralenia.adda.helpers.PreferenceHelper
import com.bralenia.adda.helpers.UrlHelper
import com.bralenia.adda.helpers.UserDataHelper
import com.bralenia.adda.mvpBaseElements.BasePresenter
import com.bralenia.adda.pojo.updatePermission.globaldata.DeepLinks
import com.bralenia.adda.utils.AddaUtils
import com.bralenia.adda.utils.JsonUtils
import com.bralenia.adda.utils.NumberUtils
import com.bralenia.adda.utils.toLongOrZero

import io.reactivex.android.schedulers.AndroidSchedulers

import timber.log.Timber

class DeepLinkPresenter<V : DeepLinkView> : BasePresenter<V>() {
    fun handleIntentUri(intentUri: Uri?) {
        Timber.d("Deep link %s", intentUri)
        // Login is checked before anything in the Uri is read, so even a malformed link ends at
        // the login screen.
        if (!UserDataHelper.isLoggedIn) {
            mvpView?.showLogin()
            mvpView?.close()
            return
        }
        // A null Uri or a Uri without a path falls back to the home choice made by gotoHome.
        val path = intentUri?.path ?: run {
            gotoHome()
            mvpView?.close()
            return
        }
        if (path != REDIRECT_PATH && path != REDIRECT_PATH_NEW) {
            val preferenceHelper = PreferenceHelper.getInstance()
            val deepLinks = preferenceHelper.getString("deep_links")
            // The link patterns come from the "deep_links" preference; if that JSON yields null
            // there is nothing to match against, so the user goes home.
            val links = JsonUtils.gsonAdapter.fromJson(deepLinks, DeepLinks::class.java)
                ?: run {
                    gotoHome()
                    mvpView?.close()
                    return
                }
            // Patterns are matched against the path with a leading "/myadda/" removed, when that
            // prefix is present.
            val pathText = path.removePrefix("/myadda/")
            val paymentMatch = getMatchPattern(links.paymentList, pathText)
            if (paymentMatch != null) {
                // The +1 skips the separator after the matched pattern: pattern "pay" and pathText
                // "pay/42" give 4 < 6, so "42" is parsed with -1L as the fallback; "pay/" gives 4
                // < 4, false, so the page opens without an id.
                if (paymentMatch.length + 1 < pathText.length) {
                    val str = pathText.substring(paymentMatch.length + 1)
                    val id = NumberUtils.parseLong(str, -1L)
                    mvpView?.showPaymentPage(id)
                } else {
                    mvpView?.showPaymentPage()
                }
                mvpView?.close()
                return
            }
            // Discover is only tried when no payment pattern matched, and its remainder is passed
            // on as text, not parsed as a number.
            val discoverMatch = getMatchPattern(links.discoverList, pathText)
            if (discoverMatch != null) {
                if (discoverMatch.length + 1 < pathText.length) {
                    val str = pathText.substring(discoverMatch.length + 1)
                    mvpView?.listServices(str)
                } else {
                    mvpView?.showDiscover()
                }
                mvpView?.close()
                return
            }
            // Any classifieds match opens the same screen; text after the pattern is ignored.
            val cmMatch = getMatchPattern(links.classifiedsList, pathText)
            if (cmMatch != null) {
                mvpView?.showBuzzar()
                mvpView?.close()
                return
            }
            gotoHome()
            mvpView?.close()
            return
        }
        // Redirect links without a module parameter have nothing to dispatch on.
        val module = intentUri?.getQueryParameter("module") ?: run {
            gotoHome()
            mvpView?.close()
            return
        }
        // A missing "ai" parameter falls back to the current apartment, so only an explicit value
        // can trigger a switch.
        val aptId = intentUri?.getQueryParameter("ai")
            ?.toLongOrZero()
            ?: UserDataHelper.currentAptId
        val targetId = intentUri?.getQueryParameter("ref_id")?.toLongOrZero()
        val targetId2 = intentUri?.getQueryParameter("target_id2")?.toLongOrZero()
        // The target apartment must be one the user is registered in.
        if (AddaUtils.getRegisteredAdda(aptId) == null) {
            gotoHome()
            mvpView?.close()
            return
        }
        if (aptId != UserDataHelper.currentAptId) {
            // After a successful switch the module is handled directly, without the deactivation,
            // verification and network checks below; on failure the view is only closed.
            mvpView?.switchToApt(aptId) { result ->
                if (result.isSuccess) {
                    handleModule(module, aptId, targetId, targetId2)
                } else {
                    mvpView?.close()
                }
            }
            return
        }
        if (isUserDeactivated()) {
            mvpView?.showDeactivatedScreen()
            mvpView?.close()
            return
        }
        if (!isAuthentic()) {
            mvpView?.showVerificationPending()
            mvpView?.close()
            return
        }
        if (!Utilities.isNetworkAvailable(ApartmentAddaApp.getInstance())) {
            mvpView?.showToast("You are not connected to Internet")
            gotoHome()
            mvpView?.close()
            return
        }
        handleModule(module, aptId, targetId, targetId2)
    }

    /**
     * Deactivation is checked before verification, so a deactivated, unverified user sees the
     * deactivated screen.
     */
    fun gotoHome() {
        when {
            isUserDeactivated() -> mvpView?.showDeactivatedScreen()
            !isAuthentic() -> mvpView?.showVerificationPending()
            else -> mvpView?.showHome()
        }
    }

    /**
     * Used when there is no ref_id: only these three modules work without a target, and any other
     * goes home.
     */
    private fun handleModule(module: String) {
        when (module) {
            "open_album" -> mvpView?.showAlbum()
            "open_community" -> mvpView?.openCommunity()
            "open_my_unit" -> mvpView?.openMyUnit()
            else -> gotoHome()
        }
        mvpView?.close()
    }

    private fun handleModule(module: String, aptId: Long, targetId: Long?, targetId2: Long?) {
        if (targetId == null) {
            handleModule(module)
            return
        }
        // "group" passes target_id2 as the target and ref_id as the sub-target, while "forum" uses
        // ref_id with a zero sub-target.
        when (module) {
            "instant_poll" -> mvpView?.showPoll("poll_new_create", targetId)
            "group" -> mvpView?.showConversation("group_new_post", targetId2 ?: 0, targetId)
            "open_group" -> {
                // A ref_id of 0, including one toLongOrZero produced, opens group discovery
                // instead of a server lookup.
                if (targetId != 0L) {
                    loadData("open_group", targetId, targetId2)
                } else {
                    mvpView?.discoverGroups()
                }
            }
            "admin_doc" -> loadData("admin_doc", targetId, targetId2)
            "forum" -> mvpView?.showConversation("forum_new_post", targetId, 0L)
            "open_notice" -> mvpView?.showNotice(targetId)
            "open_community" -> mvpView?.openCommunity()
            "coupons_offers" -> mvpView?.showCoupon(targetId)
            "open_my_unit" -> mvpView?.openMyUnit()
            "open_album" -> mvpView?.showAlbum()
            "open_helpdesk_ticket" -> loadData("open_helpdesk_ticket", targetId, targetId2)
            "group_buy_offer_details" -> mvpView?.showGroupBuy(getGroupBuyViewLink("offer_details", targetId, aptId))
            "group_buy_buyer_list" -> mvpView?.showGroupBuy(getGroupBuyViewLink("buyer_list", targetId, aptId))
            else -> gotoHome()
        }
        // close() runs right after loadData subscribes, so a loadData result reaches the view only
        // after close has been requested.
        mvpView?.close()
    }

    /**
     * Posts action, target_id and subtarget_id to the server and reacts on the main thread; a null
     * subTargetId is added as a JSON null.
     */
    private fun loadData(action: String, targetId: Long, subTargetId: Long?) {
        val jsonObject = JsonObject()
        jsonObject.addProperty("action", action)
        jsonObject.addProperty("target_id", targetId)
        jsonObject.addProperty("subtarget_id", subTargetId)
        ApartmentAddaApp.getInstance().networkComponent
                .userService
                .getContentFromId2020_ver1(jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { baseResponse, throwable ->
                    if (throwable != null) {
                        // Errors and unsuccessful responses both show a toast and fall back to
                        // gotoHome.
                        val errorMsg = StringUtils.getErrorString(throwable)
                        mvpView?.showToast(errorMsg)
                        gotoHome()
                        return@subscribe
                    }
                    if (baseResponse.isSuccess) {
                        if (action == "open_group") {
                            mvpView?.openGroup(targetId, "")
                        } else if (action == "admin_doc") {
                            // admin_doc expects data to hold a "file" object with "s3url" and
                            // "name" strings; other shapes fail in these get/as calls.
                            val object2 = baseResponse.data.asJsonObject
                            val fileUrl = object2.get("file").asJsonObject.get("s3url").asString
                            val fileName = object2.get("file").asJsonObject.get("name").asString
                            mvpView?.downLoadFile(fileName, fileUrl, targetId)
                        } else if (action == "open_helpdesk_ticket") {
                            mvpView?.showTicketDescription(targetId.toString())
                        }
                    } else {
                        val errorMsg = baseResponse.message
                        mvpView?.showToast(errorMsg)
                        gotoHome()
                    }
                }
    }

    /**
     * Returns the first pattern, in list order, that prefixes pathText, or null for an empty list
     * or no match. Order matters: with "pay" listed before "payment", "payment/5" matches "pay"
     * and the caller reads "ent/5".
     */
    private fun getMatchPattern(patterns: List<String>, pathText: String): String? {
        patterns.forEach {
            if (pathText.startsWith(it)) {
                return it
            }
        }
        return null
    }

    /**
     * Builds the group-buy web view address from the configured base URL, carrying the user's auth
     * key, owner id, apartment and offer id as query parameters.
     */
    private fun getGroupBuyViewLink(caseName: String, targetId: Long, aptId: Long): Uri {
        return Uri.parse(UrlHelper.getInstance().baseUrl).buildUpon()
                .appendPath("modules")
                .appendPath("ui_web_view.php")
                .appendQueryParameter("module", "group_buy")
                .appendQueryParameter("case", caseName)
                .appendQueryParameter("ak", UserDataHelper.authKey)
                .appendQueryParameter("oi", UserDataHelper.ownerId)
                .appendQueryParameter("device", "1")
                .appendQueryParameter("ver", 1144.toString())
                .appendQueryParameter("ai", aptId.toString())
                .appendQueryParameter("is_webview", "1")
                .appendQueryParameter("empty", "1")
                .appendQueryParameter("gb_id", targetId.toString())
                .build()
    }

    /**
     * Both gates read stored preference flags rather than asking the server.
     */
    private fun isAuthentic() = PreferenceHelper.getInstance().getBoolean("isAuthentic")

    private fun isUserDeactivated() = PreferenceHelper.getInstance().getBoolean("is_user_deactivated")

    companion object {
        // Only these two paths use the query-parameter route; every other path goes through
        // pattern matching.
        private const val REDIRECT_PATH = "/home/redirect_digest.php"
        private const val REDIRECT_PATH_NEW = "/home/redirect_new_digest.php"
    }
}
