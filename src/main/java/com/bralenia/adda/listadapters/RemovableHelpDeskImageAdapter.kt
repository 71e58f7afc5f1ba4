/*
 * Shows the images chosen for a helpdesk ticket in a RecyclerView, with a leading add-photo tile
 * while fewer than six images are present. Taps are forwarded to a listener set through
 * passInstance: the add tile calls addMoreImages and each cancel icon calls removeImage with its
 * adapter position. The adapter never changes the list itself, so removal and adding happen
 * wherever the listener handles them. When the add tile is shown, adapter positions are list
 * indices plus one.
 */
package com.bralenia.adda.listadapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.bralenia.adda.CustomWidgets.roundedimageview.RoundedImageView
import com.bralenia.adda.R
import com.bralenia.adda.UtilityFunctions.Utilities
import com.bralenia.adda.apartmentaddafragments.CreateHelpdeskTicketFragment
import com.bralenia.adda.pojo.GalleryImage

import java.util.ArrayList

class RemovableHelpDeskImageAdapter(private val fragment: Fragment,
                                    private var galleryImages: ArrayList<GalleryImage>?
) : RecyclerView.Adapter<RemovableHelpDeskImageAdapter.MyViewHolder>() {

    /**
     * Stays null until passInstance runs; taps made before then are dropped by the safe calls.
     */
    private var adapterInteractionListner: AdapterInteractionListner? = null

    interface AdapterInteractionListner {
        fun removeImage(adapterPosition: Int)
        fun addMoreImages() //add more
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): MyViewHolder {
        val view: View = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_removable_image, viewGroup, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(myViewHolder: MyViewHolder, position: Int) {

        // With exactly six images the add tile is dropped and each position equals its list index.
        if (this.galleryImages != null && this.galleryImages!!.size == 6) {
            val imageUrl: String? = this.galleryImages?.get(position)?.imageUrl
            Utilities.loadImage(this@RemovableHelpDeskImageAdapter.fragment, imageUrl, R.drawable.default_image_icon, myViewHolder.ivImage, false)
            myViewHolder.ivCancel?.visibility = View.VISIBLE
            // Holders are recycled, so one that last showed the add tile would otherwise still
            // open the picker.
            myViewHolder.ivImage?.setOnClickListener(null)
        } else {
            when (position) {
                0 -> {
                    //first item opens the picker to add more images
                    myViewHolder.ivCancel?.visibility = View.GONE
                    // The !! throws if the inflated layout has no riv_gallery_image view.
                    myViewHolder.ivImage!!.setImageResource(R.drawable.ic_add_photo) //to add more image
                    myViewHolder.ivImage?.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            adapterInteractionListner?.addMoreImages()
                        }
                    })
                }
                else -> {
                    // Position 0 is the add tile, so with two images positions 1 and 2 show list
                    // indices 0 and 1.
                    var imageUrl: String? = this.galleryImages?.get(position - 1)?.imageUrl
                    Utilities.loadImage(this@RemovableHelpDeskImageAdapter.fragment, imageUrl, R.drawable.default_image_icon, myViewHolder.ivImage, false)
                    myViewHolder.ivCancel?.visibility = View.VISIBLE
                    myViewHolder.ivImage?.setOnClickListener(null)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // Zero images gives one item (just the add tile), three give four, six give six; the !!
        // throws if the list is null.
        return if (this.galleryImages!!.size == 6) this.galleryImages!!.size else this.galleryImages!!.size + 1
    }

    override fun getItemId(position: Int): Long {
        // Ids are plain positions, so an item's id changes when an earlier item is removed.
        return position.toLong()
    }

    fun passInstance(createHelpdeskTicketFragment: CreateHelpdeskTicketFragment) {
        // The fragment is stored as the listener, so it has to implement AdapterInteractionListner
        // for this assignment to compile.
        this.adapterInteractionListner = createHelpdeskTicketFragment
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivCancel: ImageView? = itemView.findViewById(R.id.iv_cancel)
        var ivImage: RoundedImageView? = itemView.findViewById(R.id.riv_gallery_image)

        init {
            this.ivCancel?.setOnClickListener {
                // Skips taps while the holder has no position, such as after its item is removed
                // but before the next layout pass.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                // While the add tile is shown this position is the list index plus one, so the
                // listener must subtract one to find the image.
                adapterInteractionListner?.removeImage(this@MyViewHolder.adapterPosition)
            }
        }
    }
}
