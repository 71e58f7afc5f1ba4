/*
 * Wraps a Spinner in a shadowed frame to let the user pick one of their flats. The adapter shares
 * the mFlatList instance, so setFlatList changes that list in place and then notifies the adapter.
 * Every selection change runs through onItemSelected, whether it comes from the user or from
 * setSelectedFlat. onItemSelected calls flatSelectedListener only when the flat's id differs from
 * the one already held, and then stores the flat as selectedFlat.
 */
package com.bralenia.adda.CustomWidgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.Spinner
import com.bralenia.adda.R
import com.bralenia.adda.listadapters.FlatsAdapter
import com.bralenia.adda.pojo.updatePermission.userdata.UserFlat
import io.reactivex.functions.Consumer

class FlatSpinnerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The adapter holds this exact list, so it must be changed in place; assigning a new list
     * would leave the adapter showing the old one.
     */
    private var mFlatList = mutableListOf<UserFlat>()
    private val flatsAdapter: FlatsAdapter
    private var spinner : Spinner

    var flatSelectedListener: Consumer<UserFlat>? = null
    var selectedFlat: UserFlat? = null
        private set

    init {
        setBackgroundResource(R.drawable.white_with_shadow)

        flatsAdapter = FlatsAdapter(context, mFlatList)
        spinner = Spinner(context)
        spinner.adapter = flatsAdapter
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
                selectedFlat = null
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val flat: UserFlat = mFlatList[position]
                // Selecting the same id again, for example after setFlatList reloads a list that
                // still contains it, is ignored and fires no callback.
                if (flat.id == selectedFlat?.id) return
                // The listener runs before selectedFlat is updated, so it still sees the previous
                // flat there.
                if (flatSelectedListener != null) {
                    flatSelectedListener!!.accept(flat)
                }
                selectedFlat = flat
            }

        }
        addView(spinner)
    }

    fun setFlatList(flatList : List<UserFlat>) {
        mFlatList.clear()
        mFlatList.addAll(flatList)
        flatsAdapter.notifyDataSetChanged()
    }

    fun setSelectedFlat(flatId: String) {
        // An id that is not in the list leaves the current selection unchanged.
        val index = mFlatList.indexOfFirst { it.id == flatId }
        if (index >= 0) {
            spinner.setSelection(index)
        }
    }

    /**
     * The enabled state is passed to the inner spinner, and isEnabled reads it back from there, so
     * the spinner's state is the one that counts.
     */
    override fun setEnabled(enabled: Boolean) {
        spinner.isEnabled = enabled
        super.setEnabled(enabled)
    }

    override fun isEnabled(): Boolean {
        return spinner.isEnabled
    }

}
