/*
 * Reacts when the floating actions menu expands or collapses. It posts a runnable on the menu view
 * that runs 100 ms later and shows or hides the fragment's fabBackground overlay.
 */
package com.bralenia.adda.ui.community.conversations

import com.getbase.floatingactionbutton.FloatingActionsMenu
import com.bralenia.adda.R

class FabMenuUpdateListener(
        internal val fragment: ConversationsFragment

) : FloatingActionsMenu.OnFloatingActionsMenuUpdateListener {

    override fun onMenuExpanded() {
        // fragment.view!! throws if the fragment has no view when the callback fires. The posted
        // runnable checks the view again, because the view can be destroyed within the 100 ms.
        fragment.view!!.findViewById<FloatingActionsMenu>(R.id.fabGroupMenu)?.postDelayed(
                FabMenuExpandedRunnable(this), 100)
    }

    override fun onMenuCollapsed() {
        fragment.view!!.findViewById<FloatingActionsMenu>(R.id.fabGroupMenu)?.postDelayed(
                FabMenuCollapsedRunnable(this), 100)
    }


}
