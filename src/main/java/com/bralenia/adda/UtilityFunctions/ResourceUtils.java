package com.bralenia.adda.UtilityFunctions;

import android.content.Context;
import android.util.TypedValue;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.bralenia.adda.R;

import java.util.Locale;

public class ResourceUtils {

    @DrawableRes
    public static int getNotificationSmallIcon() {
        return R.drawable.ic_logo;
    }

    /**
     * The attachment icon for a file name, by its extension ("report.PDF" gives the PDF icon).
     */
    @DrawableRes
    public static int getIconDrawableForExt(String fileName) {
        String ext = fileName == null ? "" : fileName.substring(fileName.lastIndexOf('.') + 1)
                .toLowerCase(Locale.ROOT);
        switch (ext) {
            case "doc":
            case "docx":
                return R.drawable.ic_doc_new;
            case "ppt":
            case "pptx":
                return R.drawable.ic_ppt_new;
            case "pdf":
                return R.drawable.ic_pdf_new;
            case "xls":
            case "xlsx":
                return R.drawable.ic_excel_new;
            default:
                return R.drawable.ic_insert_drive_file;
        }
    }

    /**
     * The resource a theme attribute points at, e.g. selectableItemBackground.
     */
    public static int resolveAttrResource(Context context, @AttrRes int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        return value.resourceId;
    }

    /**
     * The colour of a theme attribute; a colour-state list (textColorPrimary) gives its default
     * colour.
     */
    @ColorInt
    public static int resolveColorAttrResource(Context context, @AttrRes int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        if (value.resourceId != 0) {
            return ContextCompat.getColorStateList(context, value.resourceId).getDefaultColor();
        }
        return value.data;
    }
}
