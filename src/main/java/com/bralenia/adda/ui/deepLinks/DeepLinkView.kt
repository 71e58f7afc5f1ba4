/*
 * Declares the screen actions DeepLinkPresenter drives: navigation targets, toasts, an apartment
 * switch, and close(), which the presenter calls after most routing decisions.
 */
package com.bralenia.adda.ui.deepLinks

import android.net.Uri

import com.google.gson.JsonObject
import com.bralenia.adda.mvpBaseElements.MvpView

interface DeepLinkView : MvpView {
    fun close()
    fun showLogin()
    fun showVerificationPending()
    fun showDeactivatedScreen()
    fun showHome()
    fun showAlbum()
    fun showDiscover()
    /**
     * The presenter omits the id when the link has no text after the payment pattern, so -1 here
     * means no specific payment.
     */
    fun showPaymentPage(id: Long = -1)
    fun showBuzzar()
    fun showConversation(action: String, targetId: Long, subTargetId: Long)
    fun showPoll(action: String, targetId: Long)
    fun discoverGroups()
    fun openGroup(targetId: Long, groupName: String)
    fun showNotice(noticeId: Long)
    fun downLoadFile(fileName: String, fileUrl: String, fileId: Long)
    fun openCommunity()
    fun listServices(id: String)
    fun showCoupon(targetId: Long)
    fun showGroupBuy(uri: Uri)
    fun openMyUnit()
    fun showTicketDescription(targetId: String)
    /**
     * The presenter continues with the module only when the Result succeeds; a failure just closes
     * the view.
     */
    fun switchToApt(aptId: Long, callback: (Result<JsonObject?>) -> Unit)
    fun showToast(message: CharSequence)
}
