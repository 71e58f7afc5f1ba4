package com.bralenia.adda.helpers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bralenia.adda.UtilityFunctions.ImageManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

/**
 * File kinds a picker may offer. Each kind is one bit, so a set of kinds travels as their sum
 * (the "allow_word_files" extra of the file picker, e.g. TYPE_PDF + TYPE_DOC).
 */
public class FileHelper {
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_DOC = 1 << 1;
    public static final int TYPE_PDF = 1 << 2;
    public static final int TYPE_PPT = 1 << 3;
    public static final int TYPE_EXCEL = 1 << 4;
    public static final int TYPE_TEXT = 1 << 5;
    public static final int TYPE_ARCHIVE = 1 << 6;

    /**
     * A system picker for one openable file of any of the given kinds.
     */
    public static Intent chooserIntent(int... types) {
        List<String> mimeTypes = new ArrayList<>();
        for (int type : types) {
            Collections.addAll(mimeTypes, getMimeTypes(type));
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.toArray(new String[0]));
        return Intent.createChooser(intent, "Select a file");
    }

    public static String[] getMimeTypes(int type) {
        switch (type) {
            case TYPE_IMAGE:
                return new String[]{"image/*"};
            case TYPE_DOC:
                return new String[]{"application/msword",
                        "application/vnd.openxmlformats-officedocument.wordprocessingml.document"};
            case TYPE_PDF:
                return new String[]{"application/pdf"};
            case TYPE_PPT:
                return new String[]{"application/vnd.ms-powerpoint",
                        "application/vnd.openxmlformats-officedocument.presentationml.presentation"};
            case TYPE_EXCEL:
                return new String[]{"application/vnd.ms-excel",
                        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"};
            case TYPE_TEXT:
                return new String[]{"text/plain"};
            case TYPE_ARCHIVE:
                return new String[]{"application/zip", "application/x-rar-compressed"};
            default:
                return new String[0];
        }
    }

    /**
     * A local copy of the picked file under its own name, or null when it cannot be read.
     */
    public static File getFileFromUri(Context context, Uri uri) {
        try {
            return ImageManager.getImageFileFromUri(context, uri);
        } catch (IOException e) {
            Timber.e(e);
            return null;
        }
    }
}
