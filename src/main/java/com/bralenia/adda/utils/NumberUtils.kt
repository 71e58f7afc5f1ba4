/*
 * Formats and parses numbers for display: currency strings that use a symbol and position read
 * from PreferenceHelper, a locale chosen by a stored flag, lenient string parsing, a phone-number
 * range check and dp/px conversion. formatCurrencyValue formats with currentLocale, then clears
 * the locale's own symbol so the stored one can be placed left or right.
 */
package com.bralenia.adda.utils

import android.content.Context
import android.util.DisplayMetrics
import com.bralenia.adda.helpers.PreferenceHelper
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

object NumberUtils {

    /**
     * Keeps at most two decimals and drops trailing zeros: 12.50 gives "12.5" and 3.0 gives "3".
     */
    val trimDecimalFormat = DecimalFormat("0.##")

    private val phoneRange = 10000L..1_000_000_000_000_000L

    fun getCurrencyValue(numText: String, zeroValue: String?): String =
        getCurrencyValue(numText.toFloatOrZero(), zeroValue)

    fun getCurrencyValue(num: Float, zeroValue: String?): String {

        val prefHelper = PreferenceHelper.getInstance()
        val currencySymbol = prefHelper.getString("currency_symbol")
        // The zero text replaces the amount only when num is exactly 0 and zeroValue is non-null;
        // otherwise 2.5 with a stored symbol "$" gives "$ 2.5".
        return if (num == 0f && null != zeroValue) {
            zeroValue
        } else "$currencySymbol ${trimDecimalFormat.format(num)}"

    }

    /**
     * Accepts only whole-number strings from 10000 to 10^18 inclusive; spaces or dashes make
     * toLongOrNull fail, so those strings give false.
     */
    fun isMobileValid(string: String): Boolean = string.toLongOrNull()?.let { phoneRange.contains(it) } ?: false

    fun parseLong(num: String, default: Long = 0L): Long = num.toLongOrNull() ?: default

    fun parseInt(num: String, default: Int = 0): Int = num.toIntOrNull() ?: default

    /**
     * Scales by densityDpi over 160: at 480 dpi, 10 dp becomes 30 px.
     */
    fun dpToPx(dp: Float, context: Context): Float =
        dp * (context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)

    fun pxToDp(px: Float, context: Context): Float =
        px / (context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)

    val currentLocale: Locale
        get() {
            val prefHelper = PreferenceHelper.getInstance()
            return if (prefHelper.getBoolean("is_india")) Locale("en", "in") else Locale.getDefault()
        }


    @JvmStatic
    fun extractNumber(s: CharSequence): Double? {
        // Every character except digits and dots is removed, so "$1,234.50" gives 1234.5, while a
        // string left with two dots gives null.
        return s.toString().replace("[^\\d.]".toRegex(), "").toDoubleOrNull()
    }

    @JvmStatic
    @JvmOverloads
    fun formatCurrencyValue(value: Double, showSymbol: Boolean = true): String {
        val numberFormat = NumberFormat.getCurrencyInstance(currentLocale) as DecimalFormat
        numberFormat.minimumFractionDigits = 0
        val dfs = numberFormat.decimalFormatSymbols
        dfs.currencySymbol = ""
        numberFormat.decimalFormatSymbols = dfs

        val formattedValue = numberFormat.format(value).trim()
        if (!showSymbol) {
            return formattedValue
        }

        val prefHelper = PreferenceHelper.getInstance()
        val currencySymbol = prefHelper.getString("currency_symbol")
        return if (prefHelper.getBoolean("isCurrencyPosRight")) {
            "$formattedValue $currencySymbol"
        } else {
            "$currencySymbol $formattedValue"
        }
    }
}
