/*
 * One poll row inflated from item_poll_option. The text's ClipDrawable background is filled to
 * show a vote percentage or a selection, and a tick icon and a vote count label sit beside it.
 */
package com.bralenia.adda.CustomWidgets

import android.content.Context
import android.graphics.drawable.ClipDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckedTextView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bralenia.adda.R

class PollOptionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    var checked: Boolean = false
        set(value) {
            field = value
            // Selecting fills the row completely and clearing empties it, overwriting any
            // percentage already shown.
            setVotePercent(if (value) 100 else 0)
        }

    var tick: Boolean = false
        set(value) {
            field = value
            findViewById<ImageView>(R.id.tick_iv).visibility = if (value) View.VISIBLE else View.GONE
        }

    var text: String = ""
        set(value) {
            field = value
            findViewById<CheckedTextView>(R.id.text_ctv).text = this.text
        }


    init {
        LayoutInflater.from(context).inflate(R.layout.item_poll_option, this)
    }

    fun setVoteCount(count: Int) {
        val voteCountTv = findViewById<TextView>(R.id.vote_count_tv)
        voteCountTv.text = "$count votes"
    }

    fun clearVoteCount(){
        val voteCountTv = findViewById<TextView>(R.id.vote_count_tv)
        voteCountTv.text = ""
    }

    fun setVotePercent(percent: Int) {
        val bg = (findViewById<CheckedTextView>(R.id.text_ctv)).background as ClipDrawable
        // ClipDrawable levels run 0–10000, so 45 becomes 4500 and 45% of the row is drawn. The
        // cast needs text_ctv's background to be a ClipDrawable.
        bg.level = percent * 100
    }
}
