/*
 * Wraps NavController calls for the app's screens. One goto overload navigates by destination id
 * with fixed animations, single-top launch and the back stack popped to the graph's start
 * destination, and it silently ignores destinations that cannot be reached. The other maps a
 * lowercase menu-action string to a destination id through the MenuAction enum. menuActions caches
 * the enum names so isValidMenu can check whether an ActionType names a menu entry.
 */
package com.bralenia.adda.helpers

import android.os.Bundle

import androidx.navigation.NavController
import androidx.navigation.NavOptions

import com.bralenia.adda.R
import com.bralenia.adda.staticmembers.ActionType

object NavigationHelper {
    const val PAGE = "page"

    enum class MenuAction {
        my_gatekeeper, helpdesk, directory, facilities, activities, documents
    }

    fun goto(navController: NavController, resId: Int, args: Bundle? = null) {
        // Popping up to the start destination without inclusive keeps the start screen as the only
        // entry below the new one. Single-top avoids stacking a second copy of the current
        // destination.
        val options = NavOptions.Builder().setLaunchSingleTop(true)
            .setEnterAnim(R.anim.nav_default_enter_anim)
            .setExitAnim(R.anim.nav_default_exit_anim)
            .setPopEnterAnim(R.anim.nav_default_pop_enter_anim)
            .setPopExitAnim(R.anim.nav_default_pop_exit_anim)
            .setPopUpTo(navController.graph.startDestination, false)
            .build()
        try{
            navController.navigate(resId, args, options)
        }catch (e:IllegalArgumentException){
            // destination not reachable from the current graph; ignored
        }
    }


    /**
     * Holds the enum names exactly as declared, so isValidMenu matches only names spelled and
     * cased the same way.
     */
    private val menuActions = enumValues<MenuAction>().map { it.name }

    fun isValidMenu(action: ActionType): Boolean {
        return menuActions.contains(action.name)
    }

    fun goto(navController: NavController, action: String, args: Bundle? = null) {
        // The enum names are already lowercase, so the action must match exactly. "helpdesk"
        // navigates, while "Helpdesk" matches nothing and the call does nothing. This overload
        // uses default NavOptions and does not catch navigation errors.
        enumValues<MenuAction>().firstOrNull { it.name.lowercase() == action }?.let {
            val navId = when (it) {
                MenuAction.my_gatekeeper -> R.id.navigation_my_gatekeeper
                MenuAction.helpdesk -> R.id.navigation_helpdesdk
                MenuAction.facilities -> R.id.navigation_facilities
                MenuAction.directory -> R.id.navigation_directory
                MenuAction.activities -> R.id.navigation_activities
                MenuAction.documents -> R.id.navigation_documents
            }
            navController.navigate(navId, args)
        }
    }
}
