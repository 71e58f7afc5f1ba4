/*
 * Shows a bottom-anchored dialog listing the shortcuts passed to newInstance, and reports taps to
 * the listener set with setShortcutListener. newInstance packs the list and a panic alert level
 * into the arguments bundle, and onCreate unpacks them. onViewReady positions the window and
 * attaches ShortcutsAdapter, which picks a row layout for each item. PANIC_ALERT items get
 * PanicVH, whose button is driven by a PanicTimerHelper, and all other items get ShortcutsVH. Both
 * kinds of row call the listener and then dismiss the dialog.
 */
package com.bralenia.adda.ui.home

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bralenia.adda.R
import com.bralenia.adda.data.home.ShortcutAction
import com.bralenia.adda.data.home.dataClasses.Shortcut
import com.bralenia.adda.helpers.EmptyVH
import com.bralenia.adda.mvpBaseElements.BaseDialogFragment
import com.bralenia.adda.utils.ImageUtils
import com.bralenia.adda.utils.dp
import com.bralenia.adda.viewHelpers.PanicTimerHelper
import com.bralenia.adda.views.PanicActionButton

class ShortcutsDialog : BaseDialogFragment() {

    private var shortCutsList:List<Shortcut>? = null
    private var panicAlertLevel = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.Theme_AppCompat_Light_Shortcuts)
        // When there are no arguments, this falls back to an empty list, so getItemCount returns 0
        // and no rows are shown.
        shortCutsList = arguments?.getParcelableArrayList(ARG_SHORTCUTS_LIST)?: emptyList()
        // The level is only stored here so it can be handed back unchanged through
        // onPanicAlertCancel.
        panicAlertLevel = arguments?.getInt(ARG_PANIC_ALERT_LEVEL)?: 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.dialog_shortcuts, container, false)

    override fun onViewReady(view:View) {
        dialog?.window?.attributes?.let {
            it.gravity = Gravity.BOTTOM
            // With BOTTOM gravity, y is measured up from the bottom edge, so the dialog sits above
            // the bottom of the window by the amount computed from 80f.
            it.y = 80f.dp()
        }
        requireView().run{
            findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }
            // A tap on the root view, outside the rows and the close icon, also dismisses the
            // dialog.
            view.setOnClickListener { dismiss() }
            findViewById<RecyclerView>(R.id.recyclerView).adapter = ShortcutsAdapter()
        }
    }

    private var itemClickListener: ItemClickListener? = null
    /**
     * Returns the dialog so the call can be chained after newInstance. The listener lives in a
     * plain field, so every callback below is skipped while it is null.
     */
    fun setShortcutListener(listener: ItemClickListener): ShortcutsDialog {
        this.itemClickListener = listener
        return this
    }

    /**
     * Returns null only when the list is null. An index outside the list throws instead of
     * returning null.
     */
    private fun getItem(position: Int) = shortCutsList?.get(position)

    inner class PanicVH(view: View): RecyclerView.ViewHolder(view) {

        private val tvName = view.findViewById<TextView>(R.id.tv_name)

        private var panicTimerHelper:PanicTimerHelper? = null

        val panicButton = view.findViewById<PanicActionButton>(R.id.iv_icon).apply {
            // The helper needs the dialog's window, so it is built when the holder is created. If
            // there is no window, the helper stays null.
            panicTimerHelper = dialog?.window?.let { window -> PanicTimerHelper(layoutInflater, window) }.apply {
                this?.panicListener = object : PanicTimerHelper.PanicListener{
                    override fun onPanicSuccess() {
                        itemClickListener?.onPanicAlertSuccess()
                        // Dismissal is posted to the button's queue, so it runs after this
                        // callback has returned.
                        post{
                            dismiss()
                        }
                    }

                    override fun onPanicCancel() {
                        itemClickListener?.onPanicAlertCancel(panicAlertLevel)
                        post{
                            dismiss()
                        }
                    }
                }
            }
            // When the dialog has no window the helper is null and the button gets no listener.
            panicButtonListener = panicTimerHelper
        }

        fun bind(item: Shortcut) {
            itemView.context.run {
                // The shortcut image is loaded straight into the panic button. The default icon
                // serves as both the placeholder and the error image.
                ImageUtils.loadImage(
                    this,
                    item.image,
                    panicButton,
                    R.drawable.default_image_icon,
                    R.drawable.default_image_icon,
                    diskCacheStrategy = DiskCacheStrategy.RESOURCE
                )
            }
            tvName.text = item.name
        }
    }

    inner class ShortcutsVH(view: View) : RecyclerView.ViewHolder(view) {

        private val tvName = view.findViewById<TextView>(R.id.tv_name)
        private val ivShortcut = view.findViewById<ImageView>(R.id.iv_icon)

        init {
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // adapterPosition is NO_POSITION while the row is being removed or a layout is
                    // pending. Such taps are ignored.
                    val position = adapterPosition
                    if (position != RecyclerView.NO_POSITION) {
                        getItem(position)?.let {
                            when (it.action) {
                                // Only the three locked actions go to onLockedItemClick. Every
                                // other action goes to onShortcutClick.
                                ShortcutAction.HELPDESK_LOCKED, ShortcutAction.ADD_VISITOR_LOCKED, ShortcutAction.FACILITY_LOCKED -> itemClickListener?.onLockedItemClick(it)
                                else -> itemClickListener?.onShortcutClick(it)
                            }
                            // The dialog dismisses after either branch, even when no listener is
                            // set.
                            dismiss()
                        }
                    }
                }
            })
        }

        fun bind(item: Shortcut) {
            itemView.context.run {
                ImageUtils.loadImage(
                    this,
                    item.image,
                    ivShortcut,
                    R.drawable.default_image_icon,
                    R.drawable.default_image_icon,
                    diskCacheStrategy = DiskCacheStrategy.RESOURCE
                )
            }
            tvName.text = item.name
        }
    }

    inner class ShortcutsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // The view type is the row's layout resource id, so it is inflated directly and then
            // matched to a holder.
            return layoutInflater.inflate(viewType, parent, false).let { view ->
                when (viewType) {
                    R.layout.item_view_shortcuts -> ShortcutsVH(view)
                    R.layout.item_view_shortcuts_panic_alert -> PanicVH(view)
                    else -> EmptyVH(view)
                }
            }
        }

        override fun getItemViewType(position: Int): Int {
            getItem(position)?.let {
                return when (it.action) {
                    ShortcutAction.PANIC_ALERT -> R.layout.item_view_shortcuts_panic_alert
                    else -> R.layout.item_view_shortcuts
                }
            }
            // Reached only when getItem yields null, which happens when the list is null. In that
            // case getItemCount is already 0.
            return 0
        }

        override fun getItemCount() = shortCutsList?.size ?: 0

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // An EmptyVH is left unbound.
            getItem(position)?.let { shortcut ->
                if (holder is ShortcutsVH) holder.bind(shortcut)
                else if (holder is PanicVH) holder.bind(shortcut)
            }
        }
    }

    /**
     * Implemented by the host to receive the results of taps and panic outcomes from this dialog.
     */
    interface ItemClickListener {
        fun onShortcutClick(shortcut: Shortcut)
        fun onLockedItemClick(shortcut: Shortcut)
        fun onPanicAlertSuccess()
        fun onPanicAlertCancel(panicAlertLevel:Int)
    }

    companion object{

        private const val ARG_SHORTCUTS_LIST = "shortcuts_list"
        /**
         * The key string is used for both put and get, so it must stay the same in newInstance and
         * onCreate.
         */
        private const val ARG_PANIC_ALERT_LEVEL = "panic_alert_value"

        fun newInstance(shortCuts:List<Shortcut>,panicAlertLevel:Int):ShortcutsDialog{
            return ShortcutsDialog().apply {
                arguments = Bundle().apply {
                    // putParcelableArrayList requires an ArrayList, so the incoming list is copied
                    // into one.
                    putParcelableArrayList(ARG_SHORTCUTS_LIST,ArrayList<Shortcut>().apply { addAll(shortCuts) })
                    putInt(ARG_PANIC_ALERT_LEVEL, panicAlertLevel)
                }
            }
        }
    }
}
