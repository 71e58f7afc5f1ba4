package com.bralenia.adda.UtilityFunctions;

import android.text.Spanned;
import android.text.TextUtils;

import androidx.annotation.StringRes;
import androidx.core.text.HtmlCompat;

import com.bralenia.adda.ApartmentAddaApp;

import java.io.IOException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

public class StringUtils {

    /**
     * The text to show for a failed request: the server's message (which ServerErrorInterceptor
     * puts in the HTTP reason), a no-network notice, or the error's own message.
     */
    public static String getErrorString(Throwable throwable) {
        if (throwable instanceof HttpException) {
            String message = ((HttpException) throwable).message();
            if (!TextUtils.isEmpty(message)) {
                return message;
            }
        }
        if (throwable instanceof UnknownHostException) {
            return "No internet connection. Please check your connection and try again.";
        }
        if (throwable instanceof IOException) {
            return "Unable to reach the server. Please try again.";
        }
        if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
            return throwable.getMessage();
        }
        return "Something went wrong. Please try again.";
    }

    /**
     * The string resource read as HTML, so its tags (bold, line breaks) are shown styled.
     */
    public static Spanned getSpannedText(@StringRes int resId) {
        return HtmlCompat.fromHtml(ApartmentAddaApp.getInstance().getString(resId),
                HtmlCompat.FROM_HTML_MODE_LEGACY);
    }

    public static String getIfNotEmpty(String value, String fallback) {
        return TextUtils.isEmpty(value) ? fallback : value;
    }
}
