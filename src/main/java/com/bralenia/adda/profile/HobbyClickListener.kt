/*
 * Toggles a hobby view between selected and unselected on each click. It keeps a shared list of
 * chosen hobby labels in step with the view's checked state, and it swaps the background and text
 * color to match.
 */
package com.bralenia.adda.profile

import android.view.View
import android.widget.CheckedTextView
import com.google.android.material.chip.ChipGroup
import com.bralenia.adda.R

class HobbyClickListener(
    private val hobbyView: CheckedTextView,
    private val activity: MyProfileActivity,
    private val tempMyHobbies: ArrayList<String>,
    private val chipGroup: ChipGroup
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The view's checked state, not list membership, picks the branch, so the list matches the
        // views only while nothing else edits either one.
        if (hobbyView.isChecked) {
            // remove drops only the first matching label, and add below appends without checking
            // for duplicates.
            tempMyHobbies.remove(hobbyView.text.toString())
            hobbyView.isChecked = false
            hobbyView.setBackgroundResource(R.drawable.rounded_blue_border_white_bg)
            hobbyView.setTextColor(activity.getColor(R.color.text_color_light))
        } else {
            tempMyHobbies.add(hobbyView.text.toString())
            hobbyView.isChecked = true
            hobbyView.setBackgroundResource(R.drawable.round_corner_light_sky_blue)
            hobbyView.setTextColor(activity.getColor(R.color.text_color_dark))
        }
    }
}
