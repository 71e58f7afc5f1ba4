/*
 * Makes the fragment's fabBackground view visible. The null-checked calls turn it into a no-op if
 * the fragment has no view or that id is missing.
 */
package com.bralenia.adda.ui.community.conversations

import android.view.View
import com.bralenia.adda.R

internal class FabMenuExpandedRunnable(private val outer : FabMenuUpdateListener) : Runnable {

    override fun run() {
        outer.fragment.view?.findViewById<View>(R.id.fabBackground)?.visibility = View.VISIBLE
    }
}
