/*
 * A rounded card that shows the door-access state of one clubhouse device and lets the user slide
 * to act once the door is ready. Assigning `status` runs `processStatus`, which sets the
 * visibility of every child view and fills the message, image and action link for that state.
 * `showOccupancy` and `setEditCountListener` only raise flags that `processStatus` reads, so their
 * views appear on the next `status` assignment, not at once. `updateStatusPostInit` moves the card
 * out of INIT or NOT_IN_RANGE based on the current `clubhouseDevice`. The start of the slider's
 * completion animation is passed on to an `AccessCardInteraction`.
 */
package com.bralenia.adda.facilityBooking.clubhouse.views

import android.content.Context
import android.graphics.Color
import android.text.Html
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View

import androidx.annotation.DrawableRes
import androidx.cardview.widget.CardView

import com.binaryfork.spanny.Spanny
import com.ncorti.slidetoact.SlideToActView
import com.bralenia.adda.R
import com.bralenia.adda.apartmentaddaactivity.NewHelpDeskTicket
import com.bralenia.adda.data.NavData
import com.bralenia.adda.pojo.updatePermission.addaData.ClubhouseDevice
import com.bralenia.adda.ui.MainActivity
import com.bralenia.adda.utils.NumberUtils

import kotlinx.android.synthetic.main.item_view_clubhouse_access_card.view.*

class ClubhouseAccessCard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : CardView(context, attrs, defStyleAttr) {
    // Read only by the RESCANNING, NOT_IN_RANGE and READY branches of `processStatus`; calling
    // `showOccupancy(max)` does not show the occupancy block until `status` is assigned again.
    private var showOccupancy = false
    private var showReset = false

    enum class Status {
        INIT,
        SCANNING,
        RESCANNING,
        NOT_IN_RANGE,
        NO_ACCESS,
        READY
    }

    // The initializer does not run the setter, so the layout's own visibilities stay until
    // `status` is first assigned; each later assignment, even of the same value, re-runs
    // `processStatus`.
    var status: Status = Status.SCANNING
        set(value) {
            field = value
            processStatus(field)
        }

    // Setting null keeps the last shown name, and the status views are not refreshed, so a
    // NO_ACCESS message built from the old device stays until `status` is assigned again.
    var clubhouseDevice: ClubhouseDevice? = null
        set(value) {
            field = value
            value?.run {
                name_tv.text = displayName
            }
        }

    // 0 when no device is set.
    val cid: Long
        get() = clubhouseDevice?.clubhouseId ?: 0

    private fun processStatus(status: Status) {
        // INIT hides every status view.
        when (status) {
            ClubhouseAccessCard.Status.INIT -> {
                message_tv.visibility = View.GONE
                message_action_tv.visibility = View.GONE
                placeholder_iv.visibility = View.GONE
                view_switcher.visibility = View.GONE
                status_tv.visibility = View.GONE
                reset_tv.visibility = View.GONE
                occupancy_cl.visibility = View.GONE
            }
            ClubhouseAccessCard.Status.SCANNING -> {
                message_tv.visibility = View.GONE
                message_action_tv.visibility = View.GONE
                placeholder_iv.visibility = View.GONE
                // SCANNING shows the switcher's first child, while READY shows its second.
                view_switcher.run {
                    visibility = View.VISIBLE
                    displayedChild = 0
                }
                status_tv.run {
                    visibility = View.VISIBLE
                    text = context.getString(R.string.searching_door)
                }
                reset_tv.visibility = View.GONE
                occupancy_cl.visibility = View.GONE
            }
            ClubhouseAccessCard.Status.RESCANNING -> {
                message_tv.visibility = View.VISIBLE
                message_action_tv.visibility = View.GONE
                placeholder_iv.visibility = View.VISIBLE
                view_switcher.visibility = View.GONE
                status_tv.visibility = View.GONE

                setMessage("${context.getString(R.string.searching_door)}...")
                setImage(R.drawable.image_no_connection)

                reset_tv.visibility = View.GONE
                // The occupancy block shows only if `showOccupancy` was called before this status
                // was set.
                occupancy_cl.visibility = if (showOccupancy) View.VISIBLE else View.GONE
            }
            ClubhouseAccessCard.Status.NOT_IN_RANGE -> {
                message_tv.visibility = View.VISIBLE
                message_action_tv.visibility = View.GONE
                placeholder_iv.visibility = View.VISIBLE
                view_switcher.visibility = View.GONE
                status_tv.visibility = View.GONE

                setMessage(context.getString(R.string.door_no_in_range))
                setImage(R.drawable.image_no_connection)

                reset_tv.visibility = View.GONE
                occupancy_cl.visibility = if (showOccupancy) View.VISIBLE else View.GONE
            }
            ClubhouseAccessCard.Status.NO_ACCESS -> {
                message_tv.visibility = View.VISIBLE
                message_action_tv.visibility = View.VISIBLE
                placeholder_iv.visibility = View.VISIBLE
                view_switcher.visibility = View.GONE
                status_tv.visibility = View.GONE
                reset_tv.visibility = View.GONE
                setImage(R.drawable.image_door_locked)
                occupancy_cl.visibility = View.GONE

                // A device that refuses to open points the user at paying dues instead of requesting access
                val clubhouseDevice = this.clubhouseDevice
                // A null `doorMessage` shows an empty message.
                if (clubhouseDevice != null && !clubhouseDevice.should_open_door) {
                    setMessage(clubhouseDevice.doorMessage ?: "")
                    setMessageActionText(Html.fromHtml("<u>Pay Dues</u>"))
                    setMessageActionClickListener(View.OnClickListener {
                        MainActivity.start(context, NavData(R.id.navigation_my_unit))
                    })
                } else {
                    setMessage(context.getString(R.string.door_no_access))
                    setMessageActionText(Html.fromHtml(context.getString(R.string.apply_for_door_access)))
                    setMessageActionClickListener(View.OnClickListener {
                        NewHelpDeskTicket.start(context)
                    })
                }
            }
            ClubhouseAccessCard.Status.READY -> {
                message_tv.visibility = View.GONE
                message_action_tv.visibility = View.GONE
                placeholder_iv.visibility = View.GONE
                view_switcher.run {
                    visibility = View.VISIBLE
                    displayedChild = 1
                }
                status_tv.visibility = View.GONE
                // `reset_tv` shows only if `setEditCountListener` was called before READY was set.
                reset_tv.visibility = if (showReset) View.VISIBLE else View.GONE
                occupancy_cl.visibility = if (showOccupancy) View.VISIBLE else View.GONE
            }
            else -> {
            }
        }
    }

    interface AccessCardInteraction {
        fun onSlideCompleteAnimationStarted()
    }

    init {
        // Adds the layout as a child of this card; the synthetic view fields used by every other
        // method depend on this running first.
        CardView.inflate(context, R.layout.item_view_clubhouse_access_card, this)
        radius = NumberUtils.dpToPx(8f, context)

        val attributes = context.obtainStyledAttributes(attrs, R.styleable.ClubhouseAccessCard)

        attributes.recycle()
    }

    fun resetSlider() = switch_connect.resetSlider()

    // Sets only the progress bar's maximum; the block's visibility follows the next `status`
    // assignment.
    fun showOccupancy(max: Int) {
        this.showOccupancy = true
        occupancy_pb.progressMax = max.toFloat()
    }

    fun setOccupancy(count: Int, max: Int) {
        // A count at or above `max` counts as full: count 10, max 10 gives "Occupancy - 10/10"
        // followed by " (Full)" in the red colour, while count 7, max 10 gives plain "Occupancy -
        // 7/10". The bar takes the same colour as the case chosen.
        val text = if (count >= max) {
            val color = Color.parseColor("#ff6464")
            occupancy_pb.progressBarColor = color

            Spanny("Occupancy - $count/$max")
                    .append(" (Full)", ForegroundColorSpan(color))
        } else {
            val color = Color.parseColor("#00ffc9")
            occupancy_pb.progressBarColor = color

            "Occupancy - $count/$max"
        }

        occupancy_tv.setText(text)

        // The bar's maximum comes from `showOccupancy`, not from `max` here, so the two can
        // differ.
        occupancy_pb.progress = count.toFloat()
    }

    fun setCheckedChangeListener(accessCardInteraction: AccessCardInteraction) {
        // Replaces any earlier listener; only the start of the completion animation is passed on,
        // and the other three events are ignored.
        switch_connect.onSlideToActAnimationEventListener = object : SlideToActView.OnSlideToActAnimationEventListener {
            override fun onSlideCompleteAnimationStarted(view: SlideToActView, threshold: Float) {
                accessCardInteraction.onSlideCompleteAnimationStarted()
            }

            override fun onSlideCompleteAnimationEnded(view: SlideToActView) {

            }

            override fun onSlideResetAnimationEnded(view: SlideToActView) {

            }

            override fun onSlideResetAnimationStarted(view: SlideToActView) {

            }
        }
    }

    fun setEditCountListener(onClickListener: OnClickListener) {
        // Takes effect the next time READY is set.
        showReset = true
        reset_tv.setOnClickListener(onClickListener)
    }

    private fun setImage(@DrawableRes imageRes: Int) {
        placeholder_iv.setImageResource(imageRes)
    }

    private fun setMessage(message: String) {
        message_tv.text = message
    }

    private fun setMessageActionText(text: CharSequence) {
        message_action_tv.text = text
    }

    private fun setMessageActionClickListener(clickListener: OnClickListener) {
        message_action_tv.setOnClickListener(clickListener)
    }

    // With no device set, nothing changes. From INIT, a device without access moves to NO_ACCESS,
    // and one whose `device` is null moves to SCANNING; any other case stays in INIT. From
    // NOT_IN_RANGE, a null `device` moves to RESCANNING. All other states are left as they are.
    fun updateStatusPostInit() {
        clubhouseDevice?.also {
            if (status == ClubhouseAccessCard.Status.INIT) {
                if (it.hasNoAccess()) {
                    status = ClubhouseAccessCard.Status.NO_ACCESS
                } else if (it.device == null) {
                    status = ClubhouseAccessCard.Status.SCANNING
                }
            } else if (status == ClubhouseAccessCard.Status.NOT_IN_RANGE && it.device == null) {
                status = ClubhouseAccessCard.Status.RESCANNING
            }
        }
    }
}
