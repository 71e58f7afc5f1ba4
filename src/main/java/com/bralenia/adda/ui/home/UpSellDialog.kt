/*
 * Shows an upsell dialog with a message and an image, and records the user's interest. Each of the
 * three newInstance overloads stores either a MyUpdateAction, a ShortcutAction or a plain action
 * string next to the message. onCreate reads all three back, and onViewReady picks the image and
 * the reported action name by whichever is non-null first, in that order. Pressing the interest
 * button sends the action name to upsellInterest and swaps the button area for the success layout,
 * after which either close control dismisses.
 */
package com.bralenia.adda.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.gson.JsonObject
import com.bralenia.adda.ApartmentAddaApp
import com.bralenia.adda.R
import com.bralenia.adda.data.home.MyUpdateAction
import com.bralenia.adda.data.home.ShortcutAction
import com.bralenia.adda.mvpBaseElements.BaseDialogFragment

class UpSellDialog : BaseDialogFragment() {

    /**
     * Each overload writes exactly one of the three action keys, so the other two come back as
     * null in onCreate.
     */
    companion object {
        private const val ARG_MY_UPDATE_ACTION = "my_update_action"
        private const val ARG_SHORTCUT_ACTION = "shortcut_action"

        private const val ARG_ACTION = "action"
        private const val ARG_MESSAGE = "message"

        fun newInstance(action: String, message: String): UpSellDialog {
            val fragment = UpSellDialog()
            val args = Bundle().apply {
                putString(ARG_ACTION, action)
                putString(ARG_MESSAGE, message)
            }
            fragment.arguments = args
            return fragment
        }

        fun newInstance(action: MyUpdateAction, message: String): UpSellDialog {
            val fragment = UpSellDialog()
            val args = Bundle().apply {
                putSerializable(ARG_MY_UPDATE_ACTION, action)
                putString(ARG_MESSAGE, message)
            }
            fragment.arguments = args
            return fragment
        }

        fun newInstance(action: ShortcutAction, message: String): UpSellDialog {
            val fragment = UpSellDialog()
            val args = Bundle().apply {
                putSerializable(ARG_SHORTCUT_ACTION, action)
                putString(ARG_MESSAGE, message)
            }
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * When built through newInstance, at most one of the three action fields is non-null. message
     * is shown as it is, null included.
     */
    private var myUpdateAction: MyUpdateAction? = null
    private var shortcutAction: ShortcutAction? = null
    private var action: String? = null
    private var message: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.TransparentDialog_Animation)
        // A missing key gives null, and the nullable casts keep it null instead of throwing.
        myUpdateAction = arguments?.getSerializable(ARG_MY_UPDATE_ACTION) as MyUpdateAction?
        shortcutAction = arguments?.getSerializable(ARG_SHORTCUT_ACTION) as ShortcutAction?
        action = arguments?.getString(ARG_ACTION)
        message = arguments?.getString(ARG_MESSAGE)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_up_sell, container, false)
    }

    override fun onViewReady(view: View) {
        requireView().findViewById<TextView>(R.id.tv_text).text = message
        val image = getUpSellImage(myUpdateAction, shortcutAction, action)

        requireView().findViewById<ImageView>(R.id.iv_image).setImageResource(image)
        requireView().findViewById<Button>(R.id.btn_i_am_interested).setOnClickListener {

            val obj = JsonObject()
            // Sends the lower-cased enum name or the raw string. For example,
            // ShortcutAction.BOOK_FACILITY sends "book_facility" and the string "parcel" is sent
            // unchanged. With no action at all, an empty string is sent.
            obj.addProperty("action", (myUpdateAction?.name ?: shortcutAction?.name ?: action ?: "").toLowerCase())
            // The request is fire-and-forget: the result and any error are ignored, and the success view is
            // shown right away whether or not the call succeeds.
            ApartmentAddaApp
                .getInstance()
                .networkComponent
                .userService
                .upsellInterest(obj)
                .subscribe({ }, { })

            // Hides the interest section and reveals the success section in place, so the dialog
            // stays open until iv_close or btn_ok is pressed.
            requireView().findViewById<ConstraintLayout>(R.id.cl_i_am_interested).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_sucess).visibility = View.VISIBLE
        }

        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }
        requireView().findViewById<Button>(R.id.btn_ok).setOnClickListener { dismiss() }
    }

    /**
     * Uses the same priority as the reported action name: MyUpdateAction wins over ShortcutAction,
     * which wins over the string. This way the image and the sent name describe the same action.
     */
    private fun getUpSellImage(
        myUpdateAction: MyUpdateAction?,
        shortcutAction: ShortcutAction?,
        action: String?
    ): Int = when {
        myUpdateAction != null -> getImageForMyUpdate(myUpdateAction)
        shortcutAction != null -> getImageForShortcut(shortcutAction)
        else -> getImageForAction(action)
    }

    /**
     * OPEN_HELPDESK_PERSONAL shares its image with ShortcutAction.NEW_HELPDESK, and
     * ADD_EXPECTED_VISITOR shares its image with ADD_VISITOR. Every other value maps to 0.
     */
    private fun getImageForMyUpdate(action: MyUpdateAction): Int = when (action) {
        MyUpdateAction.OPEN_MY_UNIT         -> R.drawable.ic_no_dues
        MyUpdateAction.OPEN_PARCELS         -> R.drawable.image_upsell_parcels
        MyUpdateAction.OPEN_HELPDESK_PERSONAL -> R.drawable.image_upsell_helpdesk
        MyUpdateAction.ADD_EXPECTED_VISITOR -> R.drawable.image_upsell_add_visitor
        else -> 0
    }

    /**
     * Any ShortcutAction not listed here maps to 0.
     */
    private fun getImageForShortcut(action: ShortcutAction): Int = when (action) {
        ShortcutAction.DOORBOT         -> R.drawable.image_upsell_doorbot
        ShortcutAction.NEW_HELPDESK    -> R.drawable.image_upsell_helpdesk
        ShortcutAction.BOOK_FACILITY   -> R.drawable.image_upsell_facilities
        ShortcutAction.ADD_VISITOR     -> R.drawable.image_upsell_add_visitor
        else -> 0
    }

    /**
     * Matches exact lower-case strings only, so "Parcel" or null falls to 0. "visitor" uses
     * image_upsell_visitors, not the add-visitor image used by the enum overloads.
     */
    private fun getImageForAction(action: String?): Int = when (action) {
        "parcel"  -> R.drawable.image_upsell_parcels
        "visitor" -> R.drawable.image_upsell_visitors
        "staff"   -> R.drawable.image_upsell_helpers
        else      -> 0
    }
}
