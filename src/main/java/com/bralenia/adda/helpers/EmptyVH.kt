/*
 * RecyclerView view holder whose bind accepts any item and does nothing with it.
 */
package com.bralenia.adda.helpers

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class EmptyVH(view: View): RecyclerView.ViewHolder(view) {
    fun bind(any:Any){}
}
