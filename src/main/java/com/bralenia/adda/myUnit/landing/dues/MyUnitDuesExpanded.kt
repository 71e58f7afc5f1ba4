/*
 * Fills one expanded dues row of a RecyclerView from a MyUnitDues item, formatting the bill
 * number, due date and remaining amount and toggling the overdue marker.
 */
package com.bralenia.adda.myUnit.landing.dues

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralenia.adda.R
import com.bralenia.adda.UtilityFunctions.DateTimeUtil
import com.bralenia.adda.UtilityFunctions.Utilities

class MyUnitDuesExpanded(duesView: View) : RecyclerView.ViewHolder(duesView) {


    fun bindView(myUnitDuesData: MyUnitDues) {
        itemView.findViewById<TextView>(R.id.tv_bill_number).text = "Bill No ${myUnitDuesData.billNumber}"
        // Converts the yyyy-MM-dd HH:mm:ss due date into dd-MM-yyyy for display.
        itemView.findViewById<TextView>(R.id.tv_due_date).text = "Due Date " + DateTimeUtil.convertLocalDateTimeFormat(myUnitDuesData.dueDate, "yyyy-MM-dd HH:mm:ss", "dd-MM-yyyy")

        itemView.findViewById<TextView>(R.id.tv_due_amount).text = Utilities.currencyFormat(myUnitDuesData.remainingAmount.toString())

        // The marker shows only when isOverdue converts to 1. A null or any other value hides it
        // with GONE, so it takes no space.
        when (myUnitDuesData.isOverdue?.toInt()) {
            1 -> itemView.findViewById<TextView>(R.id.tv_overdue).visibility = View.VISIBLE
            else -> itemView.findViewById<TextView>(R.id.tv_overdue).visibility = View.GONE
        }
    }

}
