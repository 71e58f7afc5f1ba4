/*
 * Shows a dialog listing AddaData entries and lets the user pick one to switch to. newInstance
 * packs the list and the current selection into the arguments, and onCreate unpacks them into
 * addaList and selectedAdda. onViewReady attaches AddaAdapter, whose AddaVH rows read those fields
 * to draw each entry as deactivated, active or plain. A row tap is checked against the current
 * apartment id and the deactivated status before the listener from setInteractionListener gets the
 * choice and the dialog closes.
 */
package com.bralenia.adda.ui.home

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bralenia.adda.R
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper
import com.bralenia.adda.helpers.UserDataHelper
import com.bralenia.adda.mvpBaseElements.BaseDialogFragment
import com.bralenia.adda.pojo.AddaData
import com.bralenia.adda.utils.ColorUtils
import com.bralenia.adda.utils.dp
import com.bralenia.adda.utils.setRightDrawable
import com.bralenia.adda.views.recyclerItemDecorations.DividerItemDecoration

import top.defaults.drawabletoolbox.DrawableBuilder

class SwitchAddaDialog : BaseDialogFragment() {

    /**
     * Receives the chosen entry. It is called only for an entry that is neither the current
     * apartment nor at status -2, right before the dialog dismisses itself.
     */
    interface InteractionListener {
        fun onAddaSelected(adda: AddaData)
    }

    companion object {
        private const val ARG_ADDA_LIST = "data_adda_list"
        private const val ARG_SELECTED_ADDA = "selected_adda"

        /**
         * Copies addaList into a new ArrayList because the Bundle's parcelable-list setter takes
         * an ArrayList. selectedAdda may be null, and then no row gets the active styling.
         */
        @JvmStatic
        fun newInstance(addaList: List<AddaData>, selectedAdda: AddaData?): SwitchAddaDialog {
            val fragment = SwitchAddaDialog()
            val args = Bundle().apply {
                putParcelableArrayList(ARG_ADDA_LIST, ArrayList<AddaData>().apply { addAll(addaList) })
                putParcelable(ARG_SELECTED_ADDA, selectedAdda)
            }
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Set only through setInteractionListener and kept outside the arguments, so onCreate never
     * reads it back. With a null listener, a valid tap just closes the dialog.
     */
    private var interactionListener: InteractionListener? = null
    private var selectedAdda: AddaData? = null
    private var addaList: List<AddaData> = emptyList()

    private val textColorNormal = ColorUtils.getColor(R.color.text_color_dark)
    private val greenTeal = ColorUtils.getColor(R.color.greenTeal)
    private val lightGreen = ColorUtils.getColor(R.color.greenTealLight)

    private val scarlet = ColorUtils.getColor(R.color.scarlet)
    private val scarletLight = ColorUtils.getColor(R.color.scarletLight)

    /**
     * Inner class, so rows can read addaList, selectedAdda and the colour fields and can call
     * dismiss and showErrorMessage on the dialog.
     */
    inner class AddaVH(view: View) : RecyclerView.ViewHolder(view) {
        private val tvActive = view.findViewById<TextView>(R.id.tv_active_text)
        private val tvName = view.findViewById<TextView>(R.id.tv_name)
        private val tvInfo = view.findViewById<TextView>(R.id.tv_info)

        init {
            view.setOnClickListener {
                // adapterPosition is NO_POSITION when the holder is not tied to an item. getOrNull
                // below still guards against a position past the end of addaList.
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    FirebaseAnalyticsHelper.getInstance().sendAnalytics("switch_adda_click")
                    addaList.getOrNull(position)?.let {

                        // Tapping the apartment that is already current does nothing and leaves
                        // the dialog open. The status check that follows keeps an entry at -2 from
                        // being selected and shows a message instead.
                        if (it.id == UserDataHelper.currentAptId) return@setOnClickListener
                        if (it.status == -2) {
                            showErrorMessage("Your account for ${it.name} has been deactivated")
                            return@setOnClickListener
                        }

                        interactionListener?.onAddaSelected(it)
                        dismiss()
                    }
                }
            }
        }

        // Every branch sets the name colour and right drawable and either shows or hides tvActive,
        // because a recycled holder keeps whatever the previous item set. The status -2 check
        // comes first, so a selected entry with that status is drawn as deactivated.
        fun bind(addaData: AddaData) {
            tvName.text = addaData.name
            tvInfo.text = getString(R.string.neighbours_count, addaData.neighbourCount)
            when {
                addaData.status == -2 -> {
                    tvActive.text = "Deactivated"
                    tvActive.setTextColor(scarlet)
                    tvActive.visibility = View.VISIBLE
                    tvActive.background = DrawableBuilder()
                        .solidColor(scarletLight)
                        .cornerRadius(2f.dp())
                        .build()
                    tvName.setTextColor(scarlet)
                    tvName.setRightDrawable(0)
                }
                // Compares with AddaData equality against the entry passed in at creation.
                selectedAdda == addaData -> {
                    tvActive.text = getString(R.string.active_apt)
                    tvActive.setTextColor(greenTeal)
                    tvActive.visibility = View.VISIBLE
                    tvActive.background = DrawableBuilder()
                        .solidColor(lightGreen)
                        .cornerRadius(2f.dp())
                        .build()
                    tvName.setTextColor(greenTeal)
                    tvName.setRightDrawable(R.drawable.ic_check_green_16dp)
                }
                else -> {
                    tvName.setTextColor(textColorNormal)
                    tvName.setRightDrawable(0)
                    tvActive.visibility = View.GONE

                }
            }
        }
    }

    /**
     * Reads addaList directly, so the row count and contents follow that field as set in onCreate.
     */
    inner class AddaAdapter : RecyclerView.Adapter<AddaVH>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddaVH = AddaVH(
            layoutInflater.inflate(R.layout.item_adda_switch, parent, false)
        )

        override fun onBindViewHolder(holder: AddaVH, position: Int) = holder.bind(addaList[position])

        override fun getItemCount(): Int = addaList.size
    }

    /**
     * Returns this so the call can be chained on newInstance(...) before the dialog is shown.
     */
    fun setInteractionListener(listener: InteractionListener): SwitchAddaDialog {
        this.interactionListener = listener
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.TransparentDialog_SwitchAdda)
        // A missing list argument becomes an empty list, which gives an empty RecyclerView rather
        // than a crash.
        addaList = arguments?.getParcelableArrayList(ARG_ADDA_LIST) ?: emptyList()
        selectedAdda = arguments?.getParcelable(ARG_SELECTED_ADDA)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_switch_adda, container, false)
    }

    /**
     * Uses requireView, so it must run only once the layout from onCreateView exists. The divider
     * between rows is a light grey drawable built with size 1.
     */
    override fun onViewReady(view: View) {
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }
        val adapter = AddaAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv_adda_list).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.rv_adda_list)
            .addItemDecoration(
                DividerItemDecoration(
                    DrawableBuilder()
                        .solidColor(Color.LTGRAY)
                        .size(1)
                        .build()
                )
            )
    }
}
