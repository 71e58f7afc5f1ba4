/*
 * Fills one collapsed dues row from a MyUnitDues: the bill number as title, the formatted amount,
 * a utility or general dues icon, and a past-due line.
 */
package com.bralenia.adda.myUnit.landing.dues

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bralenia.adda.R
import com.bralenia.adda.UtilityFunctions.Utilities

class MyUnitDuesCollapseCommonPay(duesView: View) : RecyclerView.ViewHolder(duesView) {
    fun bindView(dues: MyUnitDues) {
        itemView.findViewById<TextView>(R.id.tv_dues_title)?.text = dues.billNumber
        itemView.findViewById<TextView>(R.id.tv_amount)?.text = Utilities.currencyFormat(dues.amount)
        itemView.findViewById<ImageView>(R.id.iv_dues_icon)
            .setImageResource(if (dues.isUtility) R.drawable.ic_utility_due else R.drawable.ic_dues)

        itemView.findViewById<TextView>(R.id.tv_overdue_amount).text =
            Utilities.currencyFormat(dues.remainingAmount.toString()) + " is Past Due Date"
        // The past-due line shows only when isOverdue is exactly 1 and remainingAmount is nonzero.
        // For example, isOverdue 1 with 0.0 stays hidden. Kotlin's `or` evaluates every operand.
        itemView.findViewById<TextView>(R.id.tv_overdue_amount).visibility =
            if ((dues.isOverdue != 1) or dues.remainingAmount.toString().isBlank() or (0.0 == dues.remainingAmount))
                View.GONE
            else
                View.VISIBLE
    }
}
