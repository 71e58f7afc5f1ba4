package com.bralenia.adda.ui.community.conversations

import com.google.gson.JsonElement
import com.bralenia.adda.UtilityFunctions.dialog.ADDADialog
import com.bralenia.adda.pojo.BaseResponse
import io.reactivex.functions.BiConsumer

/**
 * Handles both outcomes of a single leave-group request; exactly one of t1 and t2 carries the
 * result.
 */
internal class LeaveGroupResultConsumer<T1 : BaseResponse<JsonElement>, T2 : Throwable>(
        internal val fragment: ConversationsFragment)
    : BiConsumer<T1, T2> {

    /**
     * t1 and t2 are nullable because a BiConsumer gets null for the error on success and for the
     * result on failure.
     */
    override fun accept(t1: T1?, t2: T2?) {
        if (t2 != null) {
            fragment.showErrorMessage(t2)
        } else {
            // Show the server's response; confirming it closes this screen
            ADDADialog(fragment.requireActivity())
                    .setHeader(t1!!.status)
                    .setBodyText(t1.message)
                    .setPositive("Thank You")
                    .setListener(LeaveGroupResultDialogListener(this))
                    .build()
                    .show()
        }
    }
}
