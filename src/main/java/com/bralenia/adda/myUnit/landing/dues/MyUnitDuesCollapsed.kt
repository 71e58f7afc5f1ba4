/*
 * Fills one collapsed dues row from a MyUnitDuesData. It sets the title, button visibility, total
 * text, icon and overdue line on each bind, so a recycled row keeps nothing from its previous
 * item.
 */
package com.bralenia.adda.myUnit.landing.dues

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bralenia.adda.R
import com.bralenia.adda.UtilityFunctions.Utilities

class MyUnitDuesCollapsed(duesView: View) : RecyclerView.ViewHolder(duesView) {

    fun bindView(dues: MyUnitDuesData, hideButtons: Boolean, shouldShowPayNow: Boolean) {

        itemView.findViewById<TextView>(R.id.tv_dues_title).text = dues.name
        // hideButtons wins over shouldShowPayNow: pay-now shows only when buttons aren't hidden
        // and the flag is true.
        if (hideButtons) {
            itemView.findViewById<Button>(R.id.b_already_paid).visibility = View.GONE
            itemView.findViewById<Button>(R.id.b_pay_dues).visibility = View.GONE
        } else {
            itemView.findViewById<Button>(R.id.b_already_paid).visibility = View.VISIBLE
            if(shouldShowPayNow) {
                itemView.findViewById<Button>(R.id.b_pay_dues).visibility = View.VISIBLE
            } else {
                itemView.findViewById<Button>(R.id.b_pay_dues).visibility = View.GONE
            }
        }
        // An empty duesList shows "No Dues" whatever duesTotal holds.
        val duesTotalText: String = if (dues.duesList.isEmpty()) {
            "No Dues"
        } else {
            Utilities.currencyFormat(dues.duesTotal.toString())
        }
        itemView.findViewById<TextView>(R.id.tv_amount).text = duesTotalText

        // Only isUtility equal to 1 gets the utility icon; any other value gets the general dues
        // icon.
        itemView.findViewById<ImageView>(R.id.iv_dues_icon).setImageResource(if(dues.isUtility == 1 ) R.drawable.ic_utility_due else R.drawable.ic_dues)

        // Missing or unparseable text counts as 0.0. For example, "1500" becomes 1500.0 and shows
        // "1500.0 is Past Due Date".
        val overdueVal = dues.overduesTotal?.toDoubleOrNull() ?: 0.0
        itemView.findViewById<TextView>(R.id.tv_overdue_amount).text = "$overdueVal is Past Due Date"
        // The line is hidden exactly when the parsed amount is 0.0.
        itemView.findViewById<TextView>(R.id.tv_overdue_amount).visibility = if(overdueVal == 0.0) View.GONE else View.VISIBLE
    }
}
