/*
 * Lays out up to three file thumbnails in a box half as tall as it is wide, with an optional count
 * overlay on the last tile. setImageList binds the first three files through the ImageView.bind
 * extension, records how many there are and requests layout. onMeasure and onLayout then pick one
 * of three arrangements from that count. Taps report the tile's slot index through clickListener,
 * and getPlaceholder maps a file's type or extension to the icon shown while Glide loads.
 */
package com.bralenia.adda.CustomWidgets

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bralenia.adda.R
import com.bralenia.adda.UtilityFunctions.ActivityUtils
import com.bralenia.adda.UtilityFunctions.ViewUtils
import com.bralenia.adda.myadda.pojos.ForumFile

/**
 * Custom layout that arranges up to three images as a collage
 */
class ImagesCollageLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {
    /**
     * 2dp in pixels, applied on both sides of each midline, so neighbouring tiles are separated by
     * twice this value.
     */
    private val dividerSpacing = ViewUtils.convertDpToPixel(context, 2.0f).toInt()
    /**
     * Slots are created and added once; unused ones are hidden by a zero-size layout rather than
     * removed. The click lambda reads clickListener at tap time, so the listener may be assigned
     * after construction.
     */
    private val imageViews = Array(3) { index ->
        ImageView(context).also { imageView ->
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            imageView.setOnClickListener { clickListener?.onClick(imageView, index) }
            addView(imageView)
        }
    }
    private var fileCount: Int = 0
    var clickListener: OnClickListener? = null
    private var moreCount: Int = 0
    /**
     * Added after the three images, so it is drawn above them.
     */
    private val textView = TextView(context).also {
        it.setBackgroundResource(R.color.black_semi_transparent)
        it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40F)
        it.setTextColor(ResourcesCompat.getColor(resources, R.color.transparentWhite, null))
        it.gravity = Gravity.CENTER
        this.addView(it)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // An UNSPECIFIED spec resolves to 0 here; otherwise the spec size is taken.
        val widthResolved = ViewGroup.getDefaultSize(0, widthMeasureSpec)
        // Height is half the width, e.g. 800px wide gives 400px tall, and it collapses to 0 when
        // there are no files. The image views are never measured; onLayout alone gives them their
        // frames.
        val heightResolved = if (fileCount == 0) 0 else (widthResolved / 2)
        if (moreCount > 0) {
            textView.measure(
                MeasureSpec.makeMeasureSpec(widthResolved / 2, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(heightResolved / 2, MeasureSpec.EXACTLY)
            )
        }
        setMeasuredDimension(widthResolved, heightResolved)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val l = paddingLeft
        val r = right - left - paddingRight
        val t = paddingTop
        val b = bottom - top - paddingBottom
        // Example with no padding, an 800x400 box and 4px spacing: hMid is 400 and vMid is 200.
        // The left tile spans x 0–396 and the right column x 404–800, which is split into y 0–196
        // and y 204–400.
        val hMid = l + (r - l) / 2
        val vMid = t + (b - t) / 2

       if(fileCount == 0)
           return
        else if (fileCount == 1) {
           imageViews[0].layout(l, t, r, b)
           // A 0,0,0,0 frame hides slots that may still hold images from an earlier bind.
           imageViews[1].layout(0, 0, 0, 0)
           imageViews[2].layout(0, 0, 0, 0)
            textView.layout(0, 0, 0, 0)
       } else if (fileCount == 2) {
           imageViews[0].layout(l, t, hMid - dividerSpacing, b)
           imageViews[1].layout(hMid + dividerSpacing, t, r, b)
           imageViews[2].layout(0, 0, 0, 0)
           textView.layout(0, 0, 0, 0)
        } else {
           imageViews[0].layout(l, t, hMid - dividerSpacing, b)
           imageViews[1].layout(hMid + dividerSpacing, t, r, vMid - dividerSpacing)
           imageViews[2].layout(hMid + dividerSpacing, vMid + dividerSpacing, r, b)
           // The overlay covers the bottom-right tile only when more than one extra is reported
           // and at least three files are present.
           if (moreCount > 1)
                textView.layout(hMid + dividerSpacing, vMid + dividerSpacing, r, b)
           else
               textView.layout(0, 0, 0, 0)
        }
    }

    /**
     * imageCount is formatted into the overlay text after binding; the layout requested by binding
     * runs later.
     */
    fun setImageList(imageList: List<ForumFile>, imageCount: Int) {
        setImageList(imageList)
        // Assigned after the delegate call because that call resets moreCount to 0; layout runs
        // later, so the pass sees this value.
        moreCount = imageCount
        textView.text = context.getString(R.string.plus_int, imageCount)
    }

    fun setImageList(fileList: List<ForumFile>) {
        moreCount = 0
        fileCount = fileList.size
        // Only the first three files are bound; the rest still count toward fileCount but are
        // never shown.
        for (i in 0 until fileCount) {
            if(i < 3 )
                imageViews[i].bind(fileList[i])
        }
        requestLayout()
    }

    interface OnClickListener {
        fun onClick(imageView: ImageView, index: Int)
    }
}

/**
 *
 * Binds an [ImageView] to an [ForumFile] via glide
 */
internal fun ImageView.bind(file: ForumFile) {
    val placeholder = getPlaceholder(file)
    // Non-image files keep their whole icon visible, while photos are cropped to fill the tile.
    scaleType = if("image" != file.fileType)
        ImageView.ScaleType.FIT_CENTER
    else
        ImageView.ScaleType.CENTER_CROP

    // When the context is reported invalid, only the scale type is changed and no load starts.
    if(!ActivityUtils.isContextValid(context))
    return

    Glide.with(context)
        .asBitmap()
        .load(file.filelink)
        .fitCenter()
        .placeholder(placeholder)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .into(this)
}

@DrawableRes
fun getPlaceholder(file: ForumFile): Int {
    val ext = if("document" == file.fileType) {
        // Takes the text after the last dot, e.g. "notes.v2.pdf" gives "pdf"; a name with no dot
        // is returned whole and falls through to the generic icon.
        file.fileName.substringAfterLast('.')
    } else {
        file.fileType
    }

    // Matching is case-sensitive, so "PDF" gets the generic icon.
    return when(ext) {
        null -> R.drawable.ic_insert_drive_file
        "doc", "docx"-> R.drawable.ic_doc_new
        "ppt", "pptx" -> R.drawable.ic_ppt_new
        "pdf" -> R.drawable.ic_pdf_new
        "xls", "xlsx" -> R.drawable.ic_excel_new
        "image" -> R.drawable.default_image_icon
        else -> R.drawable.ic_insert_drive_file
    }
}
