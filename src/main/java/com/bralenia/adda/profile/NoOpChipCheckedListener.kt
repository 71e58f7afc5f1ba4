/*
 * A shared singleton listener that ignores every chip selection change.
 */
package com.bralenia.adda.profile

import com.google.android.material.chip.ChipGroup

object NoOpChipCheckedListener : ChipGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: ChipGroup?, checkedId: Int) {}
}
