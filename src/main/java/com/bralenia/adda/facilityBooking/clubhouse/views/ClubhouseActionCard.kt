/*
 * A rounded card with an 8dp corner radius that holds a message and one action button. Callers
 * fill in the message and button text and attach the button's click listener through the three
 * setters. These setters write straight to the inflated views and keep no state of their own.
 */
package com.bralenia.adda.facilityBooking.clubhouse.views

import android.content.Context
import android.util.AttributeSet

import androidx.cardview.widget.CardView

import com.bralenia.adda.R
import com.bralenia.adda.utils.NumberUtils

import kotlinx.android.synthetic.main.item_view_clubhouse_action.view.*

class ClubhouseActionCard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : CardView(context, attrs, defStyleAttr) {

    init {
        CardView.inflate(context, R.layout.item_view_clubhouse_action, this)
        radius = NumberUtils.dpToPx(8f, context)
    }

    fun setMessage(message: String) {
        message_tv.text = message
    }

    fun setActionText(text: String) {
        action_btn.text = text
    }

    fun setActionListener(clickListener: OnClickListener) {
        action_btn.setOnClickListener(clickListener)
    }
}
