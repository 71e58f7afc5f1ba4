package com.bralenia.adda.viewHelpers

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/**
 * A row holder that inflates its own layout into the list, unattached.
 */
open class ViewHolder(inflater: LayoutInflater, @LayoutRes layoutRes: Int, parent: ViewGroup) :
    RecyclerView.ViewHolder(inflater.inflate(layoutRes, parent, false))
