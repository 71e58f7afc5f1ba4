/*
 * Inflates layout_sucess_state into itself, keeps its header image and two text views, and fills
 * them from the SucessStateView styleable attributes during construction. The public setters let
 * code replace the image or texts afterwards.
 */
package com.bralenia.adda.CustomWidgets

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout

import com.bralenia.adda.R

class SucessStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val ivHeaderImage: ImageView
    private val tvHeader: TextView
    private val tvSubHeader: TextView

    init {
        View.inflate(context, R.layout.layout_sucess_state, this)
        ivHeaderImage = findViewById(R.id.header_image_view)
        tvHeader = findViewById(R.id.tv_header_text)
        tvSubHeader = findViewById(R.id.tv_sub_header_text)
        // The attribute array is read by init and then recycled, so it must not be used after this
        // block.
        context.theme
            .obtainStyledAttributes(attrs, R.styleable.SucessStateView, defStyleAttr, 0)
            .apply {
                init(this)
                recycle()
            }
    }

    private fun init(array: TypedArray) {
        // These indexes are positions within R.styleable.SucessStateView: 2 for the header text, 1
        // for the sub-header and 0 for the image.
        setHeaderText(array.getString(2))
        setSubHeaderText(array.getString(1))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A missing attribute yields null here, which clears the image.
            setHeaderImage(array.getDrawable(0))
        } else {
            // Before Lollipop the resource id is resolved through AppCompatResources; -1 marks the
            // attribute as absent and leaves the image unchanged.
            val resId = array.getResourceId(0, -1)
            if (resId != -1) {
                AppCompatResources.getDrawable(context, resId)?.let { setHeaderImage(it) }
            }
        }

    }

    fun setHeaderImage(headerImage: Drawable?) {
        ivHeaderImage.setImageDrawable(headerImage)
    }

    fun setHeaderText(headerText: CharSequence?) {
        tvHeader.text = headerText
    }

    fun setSubHeaderText(subHeaderText: String?) {
        tvSubHeader.text = subHeaderText
    }


}
