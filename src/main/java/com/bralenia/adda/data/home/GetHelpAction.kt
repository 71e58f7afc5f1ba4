/*
 * Help actions whose toString is the lowercase name, such as open_helpdesk.
 */
package com.bralenia.adda.data.home

import java.util.Locale

enum class GetHelpAction {
    OPEN_HELPDESK,
    HELPDESK_LOCKED,
    ;

    override fun toString() = name.lowercase(Locale.ROOT)
}
