/*
 * Loads images with Glide, either into an ImageView with a placeholder, an error drawable, an
 * optional circle crop and a disk cache strategy, or into a callback that receives the loaded
 * Drawable. The three loadImage overloads differ only in what Glide.with is given, which decides
 * the lifecycle the request follows. The Context overload hands FragmentActivity contexts to the
 * activity overload. Default arguments plus @JvmOverloads give Java callers shorter versions, and
 * errorRes falls back to placeHolder.
 */
package com.bralenia.adda.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

object ImageUtils {

    /**
     * Glide.with(fragment) ties the request to the fragment's lifecycle, so the load is paused or
     * cleared along with that fragment.
     */
    @JvmStatic
    @JvmOverloads
    fun loadImage(
        fragment: Fragment, url: String?, imageView: ImageView,
        @DrawableRes placeHolder: Int, @DrawableRes errorRes: Int = placeHolder,
        circleCrop: Boolean = false,
        diskCacheStrategy: DiskCacheStrategy = DiskCacheStrategy.AUTOMATIC
    ) {
        val builder = Glide.with(fragment)
            .load(url)
            .placeholder(placeHolder)
            .error(errorRes)
            .diskCacheStrategy(diskCacheStrategy)
        // The crop must be set before into(), because into() starts the request.
        if (circleCrop) {
            builder.circleCrop()
        }

        builder.into(imageView)
    }

    @JvmStatic
    @JvmOverloads
    fun loadImage(
        activity: FragmentActivity, url: String?, imageView: ImageView,
        @DrawableRes placeHolder: Int, @DrawableRes errorRes: Int = placeHolder,
        circleCrop: Boolean = false,
        diskCacheStrategy: DiskCacheStrategy = DiskCacheStrategy.AUTOMATIC
    ) {
        val builder = Glide.with(activity)
            .load(url)
            .placeholder(placeHolder)
            .error(errorRes)
            .diskCacheStrategy(diskCacheStrategy)
        if (circleCrop) {
            builder.circleCrop()
        }

        builder.into(imageView)
    }

    @JvmStatic
    @JvmOverloads
    fun loadImage(
        context: Context, url: String?, imageView: ImageView,
        @DrawableRes placeHolder: Int, @DrawableRes errorRes: Int = placeHolder,
        circleCrop: Boolean = false,
        diskCacheStrategy: DiskCacheStrategy = DiskCacheStrategy.AUTOMATIC
    ) {

        // The is-check smart-casts context, so this call resolves to the FragmentActivity overload
        // and the request follows that activity's lifecycle; other contexts go through
        // Glide.with(context) below.
        if (context is FragmentActivity) {
            loadImage(context, url, imageView, placeHolder, errorRes, circleCrop, diskCacheStrategy)
        } else {
            val builder = Glide.with(context)
                .load(url)
                .placeholder(placeHolder)
                .error(errorRes)
                .diskCacheStrategy(diskCacheStrategy)
            if (circleCrop) {
                builder.circleCrop()
            }

            builder.into(imageView)
        }
    }

    fun downloadImage(
        context: Context,
        url: String,
        diskCacheStrategy: DiskCacheStrategy = DiskCacheStrategy.AUTOMATIC,
        callback: (Drawable?) -> Unit
    ) {
        // CustomTarget is given no size, so Glide loads at the original size; no error drawable is
        // set on this request, so onLoadFailed can pass callback a null.
        Glide.with(context)
            .load(url)
            .diskCacheStrategy(diskCacheStrategy)
            .into(object : CustomTarget<Drawable>() {
                // Nothing from the resource is kept here, so a cleared load has nothing to
                // release.
                override fun onLoadCleared(placeholder: Drawable?) {
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    callback(errorDrawable)
                }

                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    callback(resource)
                }
            })
    }
}
