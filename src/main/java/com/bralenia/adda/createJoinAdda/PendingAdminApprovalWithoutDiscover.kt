/*
 * Shows the waiting screen for a user whose request to join an adda still needs admin approval. It
 * switches between two states based on whether saved preferences hold a rejection reason or note.
 * The host context must implement VerificationListener. It is cast in onAttach and cleared in
 * onDetach, and the edit and more-menu taps are passed to it. Other taps open the admin message
 * screen or the sneak peek launcher, or send a remind-association request and show the server's
 * reply.
 */
package com.bralenia.adda.createJoinAdda

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.binaryfork.spanny.Spanny
import com.google.gson.JsonElement
import com.bralenia.adda.ApartmentAddaApp
import com.bralenia.adda.R
import com.bralenia.adda.UtilityFunctions.Utilities
import com.bralenia.adda.helpers.PreferenceHelper
import com.bralenia.adda.helpers.UserDataHelper
import com.bralenia.adda.mvpBaseElements.BaseFragment
import com.bralenia.adda.pojo.BaseResponse
import io.reactivex.functions.BiConsumer

class PendingAdminApprovalWithoutDiscover : BaseFragment() {
    private var mListener: VerificationListener? = null
    private lateinit var preferenceHelper: PreferenceHelper

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host does not implement VerificationListener,
        // so every host activity must implement it.
        mListener = context as VerificationListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_pending_admin_approval_without_discover, container, false)
    }

    override fun onViewReady(view: View) {
        preferenceHelper = PreferenceHelper.getInstance()
        setTitle("")
        // Only when both the reason and the note are null or empty is there no admin feedback yet,
        // so the edit and remind actions are shown. If either holds text, the message entry
        // replaces them.
        if (preferenceHelper.getString("doc_unapproved_reason").isNullOrEmpty() &&
                preferenceHelper.getString("doc_unapproved_note").isNullOrEmpty()) {
            view.findViewById<TextView>(R.id.tv_edit_join).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_remind_assosiation).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.view_message).visibility = View.GONE
            view.findViewById<ImageView>(R.id.iv_waiting_approval_image).setImageResource(R.drawable.ic_man_working_large)

            // Spanny bolds only the first line; the adda name line is left in the default style.
            val spanny = Spanny()
                    .append("Waiting Approval \n", StyleSpan(Typeface.BOLD))
                    .append("from " + UserDataHelper.addaName + " admin")
            view.findViewById<TextView>(R.id.tv_message).text = spanny

        } else {
            view.findViewById<TextView>(R.id.tv_edit_join).visibility = View.GONE
            view.findViewById<TextView>(R.id.tv_remind_assosiation).visibility = View.GONE
            view.findViewById<TextView>(R.id.view_message).visibility = View.VISIBLE
            view.findViewById<ImageView>(R.id.iv_waiting_approval_image).setImageResource(R.drawable.ic_man_standing_with_letter_large)

            val spanny = Spanny()
                    .append("You Got a Message\n", StyleSpan(Typeface.BOLD))
                    .append("from " + UserDataHelper.addaName + " admin")
            view.findViewById<TextView>(R.id.tv_message).text = spanny
        }

        view.findViewById<TextView>(R.id.tv_edit_join).setOnClickListener { mListener?.onEditClick() }
        view.findViewById<TextView>(R.id.tv_remind_assosiation).setOnClickListener {
            // The request is sent with an empty string, and each tap sends a new one. The raw
            // response body is converted into BaseResponse<JsonElement> before subscribing.
            ApartmentAddaApp.getInstance().networkComponent.userService
                .remindAssociation("")
                .map<BaseResponse<JsonElement>> {
                    Utilities.getResponseBodyConverter(JsonElement::class.java).convert(it)
                }
                .subscribe(BiConsumer<BaseResponse<JsonElement>?, Throwable?> { response, e ->
                    if (e != null) {
                        // The BiConsumer receives either a throwable or a response. A network or
                        // conversion error goes here, while a response whose isSuccess is false
                        // shows the server's message as an error.
                        showErrorMessage(e)
                    } else if (response!!.isSuccess) {
                        showMessage(response.message)
                    } else
                        showErrorMessage(response.message)
                })
        }
        view.findViewById<ImageView>(R.id.iv_more).setOnClickListener { mListener?.onMoreMenuImageClicked() }
        view.findViewById<TextView>(R.id.view_message).setOnClickListener {
            // Context is null once the fragment is detached, so a late tap starts nothing.
            context?.let { AdminMessageActivity.start(it) }
        }

        view.findViewById<View>(R.id.btn_adda_sneak_peak).setOnClickListener {
            context?.let { SneakPeakLauncherActivity.start(it) }
        }
    }

    override fun onDetach() {
        // Clearing the listener makes the safe calls in the edit and more-menu handlers do nothing
        // after detach.
        mListener = null
        super.onDetach()
    }

    companion object {

        @JvmStatic
        fun newInstance(): PendingAdminApprovalWithoutDiscover {
            return PendingAdminApprovalWithoutDiscover()
        }
    }

}
