/*
 * Shows up to six selected attachments, with a leading add tile while fewer than six are chosen.
 * getItem maps each adapter position to a GalleryImage, shifting by one while the add tile is
 * shown and returning null for the tile itself. getItemViewType uses that null, or else the file
 * extension, to pick a view type: document extensions get an icon with the file name, and anything
 * else is loaded as an image. Tile clicks go to the context, which must implement
 * OnItemClickListener. setAdapter swaps in a new list and redraws everything.
 */
package com.bralenia.adda.documents

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bralenia.adda.R
import com.bralenia.adda.UtilityFunctions.Utilities
import com.bralenia.adda.pojo.GalleryImage
import com.bralenia.adda.utils.FileUtils
import java.util.Locale

class ImagesFileAdapter(var context: Context, var selectedImages: ArrayList<GalleryImage>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The cap on shown tiles. Both the item count and the index shift in getItem depend on it.
     */
    internal val maxImages = 6
    private val onItemClickListener: OnItemClickListener

    interface OnItemClickListener {
        fun onItemClick()
    }

    /**
     * These values only need to be distinct; getItemViewType returns them and onCreateViewHolder
     * switches on them.
     */
    companion object {
        private const val ADD_IMAGE_VIEW = 1
        private const val PDF_DOC_VIEW = 2
        private const val IMAGE_LIST_VIEW = 4
    }

    init {
        // Fails with ClassCastException if the context does not implement OnItemClickListener.
        onItemClickListener = context as OnItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val viewHolder: RecyclerView.ViewHolder
        when (viewType) {
            ADD_IMAGE_VIEW -> {
                val v = inflater.inflate(R.layout.classified_item_adapter, parent, false)
                viewHolder = AddImageViewHolder(v)
            }
            PDF_DOC_VIEW -> {
                val v = inflater.inflate(R.layout.item_ppf, parent, false)
                viewHolder = PdfOrDocViewHolder(v)
            }
            else -> {
                val v = inflater.inflate(R.layout.classified_item_adapter, parent, false)
                viewHolder = ImageListViewHolder(v)
            }
        }
        return viewHolder
    }

    override fun getItemCount(): Int {
        // Example: 3 images give 4 items (the add tile plus 3), 6 give 6, and 8 also give 6, so
        // only the first six are shown.
        return if (selectedImages.size < maxImages)
            selectedImages.size + 1
        else maxImages
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        if (item != null) {
            // The extension is lowercased first, so "REPORT.PDF" also gets the document view. Any
            // other extension, including none, counts as an image.
            when (FileUtils.getExtForFileName(item.getImageUrl()).toLowerCase(Locale.getDefault())) {
                "doc", "pdf", "ppt", "txt", "xls", "xlsx" -> return PDF_DOC_VIEW
                else -> return IMAGE_LIST_VIEW
            }
        } else return ADD_IMAGE_VIEW
    }

    fun getItem(position: Int): GalleryImage? {
        // While the add tile occupies position 0, positions shift down by one. Position 0 maps to
        // index -1, so getOrNull returns null, which is how the add tile is recognised. When the
        // list holds 6 or more, there is no add tile and no shift applies.
        val position = if (selectedImages.size < maxImages) position - 1 else position
        return selectedImages.getOrNull(position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // item is null for the add tile; the other branches fall back to an empty string if it is
        // null.
        val item = getItem(position)

        if (holder is AddImageViewHolder) {
            holder.ivImage?.setImageResource(R.drawable.ic_add_more_images)
        } else if (holder is ImageListViewHolder) {
            val path = item?.getImageUrl() ?: ""
            Utilities.loadImage(context, path, R.drawable.empty_photo, holder.ivImage, false)
        } else if (holder is PdfOrDocViewHolder) {
            holder.tvPdfOrDoc?.text = item?.getName() ?: ""
            val path = item?.getImageUrl() ?: ""
            // Only pdf gets its own icon; the other document extensions share one. The drawable
            // goes in the top slot, above the name.
            when (FileUtils.getExtForFileName(path).toLowerCase(Locale.getDefault())) {
                "pdf" -> holder.tvPdfOrDoc?.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_pdf, 0, 0)
                "doc", "ppt", "txt", "xls", "xlsx" -> holder.tvPdfOrDoc?.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_word_file, 0, 0)
            }
        }
    }

    fun setAdapter(selectedImages: ArrayList<GalleryImage>) {
        // Stores the caller's list itself rather than a copy. A full notify is used because the
        // add tile and the item count may both change.
        this.selectedImages = selectedImages
        notifyDataSetChanged()
    }

    inner class ImageListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivImage: ImageView? = null
        var cardView: CardView? = null

        init {
            ivImage = itemView.findViewById(R.id.iv_images)
            cardView = itemView.findViewById(R.id.cvClassifiedAdapter)
            // With fewer than six images, only a tile at position 0 forwards the click, and that
            // position belongs to the add tile. With six or more, every image tile forwards it.
            cardView?.setOnClickListener {
                if (selectedImages.size < maxImages) {
                    if (adapterPosition == 0)
                        onItemClickListener.onItemClick()
                } else onItemClickListener.onItemClick()
            }
        }
    }

    inner class AddImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivImage: ImageView? = null
        var cardView: CardView? = null

        init {
            ivImage = itemView.findViewById(R.id.iv_images)
            cardView = itemView.findViewById(R.id.cvClassifiedAdapter)
            // The add tile always forwards its click, leaving the host to handle it.
            cardView?.setOnClickListener { onItemClickListener.onItemClick() }
        }
    }

    /**
     * Document tiles set no click listener, so taps on them do nothing here.
     */
    inner class PdfOrDocViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvPdfOrDoc: TextView? = null

        init {
            tvPdfOrDoc = itemView.findViewById(R.id.tv_pdf_or_doc)
        }
    }
}
