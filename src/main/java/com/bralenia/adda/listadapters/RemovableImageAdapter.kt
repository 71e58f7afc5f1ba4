/*
 * Shows a list of gallery images, each with a cancel icon. Tapping cancel removes that entry from
 * the ArrayList given to the constructor and rebinds the whole list. The adapter keeps a reference
 * to that list, so the caller's list shrinks as well.
 */
package com.bralenia.adda.listadapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bralenia.adda.CustomWidgets.roundedimageview.RoundedImageView
import com.bralenia.adda.R
import com.bralenia.adda.UtilityFunctions.Utilities
import com.bralenia.adda.pojo.GalleryImage

import java.util.ArrayList

class RemovableImageAdapter(private val context: Context, private var galleryImages: ArrayList<GalleryImage>?) : RecyclerView.Adapter<RemovableImageAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): MyViewHolder {
        val view: View = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_removable_image, viewGroup, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(myViewHolder: MyViewHolder, position: Int) {
        // Positions map straight to list indices; there is no add tile here.
        val imageUrl: String? = this.galleryImages?.get(position)?.imageUrl
        Utilities.loadImage(this.context, imageUrl, R.drawable.default_image_icon, myViewHolder.ivImage, false)
    }

    override fun getItemCount(): Int {
        // The !! throws if the adapter was built with a null list.
        return this.galleryImages!!.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivCancel: ImageView? = itemView.findViewById(R.id.iv_cancel)
        var ivImage: RoundedImageView? = itemView.findViewById(R.id.riv_gallery_image)

        init {
            this.ivCancel?.setOnClickListener { v ->
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                // Removing before notifyDataSetChanged matters because getItemCount reads the list
                // size during the refresh.
                this@RemovableImageAdapter.galleryImages?.removeAt(adapterPosition)
                // Rebinds every item instead of animating the single removal.
                notifyDataSetChanged()
            }
        }
    }
}
