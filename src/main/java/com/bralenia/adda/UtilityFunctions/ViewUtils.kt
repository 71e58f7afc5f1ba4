package com.bralenia.adda.UtilityFunctions

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import com.bralenia.adda.R
import com.google.android.material.snackbar.Snackbar

/**
 * View helpers for Java and Kotlin callers alike: dp sizes, row inflation, coloured snackbars and
 * the soft keyboard. A snackbar or keyboard call on a view that is gone (null) does nothing.
 */
object ViewUtils {

    @JvmStatic
    fun convertDpToPixel(dp: Float): Float = convertDpToPixel(null, dp)

    /**
     * Uses the system's display metrics when no context is at hand, e.g. in a field initialiser of
     * a fragment that is not attached yet.
     */
    @JvmStatic
    fun convertDpToPixel(context: Context?, dp: Float): Float =
        dp * (context?.resources ?: Resources.getSystem()).displayMetrics.density

    /**
     * Inflates a list row for parent without attaching it, as a ViewHolder wants it.
     */
    @JvmStatic
    fun getView(inflater: LayoutInflater, @LayoutRes layoutRes: Int, parent: ViewGroup?): View =
        inflater.inflate(layoutRes, parent, false)

    @JvmStatic
    fun getView(@LayoutRes layoutRes: Int, parent: ViewGroup): View =
        getView(LayoutInflater.from(parent.context), layoutRes, parent)

    @JvmStatic
    fun showSnackBar(view: View?, @ColorRes color: Int, message: String?) =
        showSnackBar(view, color, message, null, Snackbar.LENGTH_LONG)

    @JvmStatic
    fun showSnackBar(view: View?, @ColorRes color: Int, message: String?, duration: Int) =
        showSnackBar(view, color, message, null, duration)

    @JvmStatic
    fun showSnackBar(view: View?, @ColorRes color: Int, message: String?, context: Context?) =
        showSnackBar(view, color, message, context, Snackbar.LENGTH_LONG)

    /**
     * A snackbar on view whose background is the colour resource, resolved through context (the
     * view's own when none is given).
     */
    @JvmStatic
    fun showSnackBar(view: View?, @ColorRes color: Int, message: String?, context: Context?, duration: Int) {
        if (view == null) return
        val snackbar = Snackbar.make(view, message.orEmpty(), duration)
        snackbar.view.setBackgroundColor(ContextCompat.getColor(context ?: view.context, color))
        snackbar.show()
    }

    @JvmStatic
    fun showErrorSnackbar(view: View?, message: String?) =
        showSnackBar(view, getSnackColor(true), message)

    @JvmStatic
    fun showErrorSnackbar(view: View?, message: String?, context: Context?) =
        showSnackBar(view, getSnackColor(true), message, context)

    @JvmStatic
    fun showSuccessSnackbar(view: View?, message: String?) =
        showSnackBar(view, getSnackColor(false), message)

    @JvmStatic
    fun showSuccessSnackbar(view: View?, message: String?, context: Context?) =
        showSnackBar(view, getSnackColor(false), message, context)

    @JvmStatic
    @ColorRes
    fun getSnackColor(hasError: Boolean): Int =
        if (hasError) R.color.adda_error_color else R.color.adda_green

    @JvmStatic
    fun hideKeyboard(view: View?) {
        if (view == null) return
        KeyboardUtils.hideSoftInput(view)
    }

    @JvmStatic
    fun showKeyboard(view: View?) {
        if (view == null) return
        KeyboardUtils.showSoftInput(view, view.context)
    }
}
