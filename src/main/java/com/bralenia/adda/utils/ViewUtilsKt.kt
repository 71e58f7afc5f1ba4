/*
 * Sets a left or right TextView drawable by resource id and clears the other three sides.
 */
package com.bralenia.adda.utils

import android.widget.TextView

fun TextView.setLeftDrawable(drawable: Int) {
    setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0)
}

fun TextView.setRightDrawable(drawable: Int) {
    setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0)
}
