package com.bralenia.adda.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import androidx.fragment.app.Fragment;

import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.apartmentaddaactivity.ApartmentAddaImageGallery;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

/**
 * Lets the user choose up to maxImages pictures: it opens the app's image gallery, whose first tile
 * takes a new photo with the camera. The choice comes back to the activity or fragment that opened
 * it, in onActivityResult with REQUEST_CODE, as a list of GalleryImage under
 * ApartmentAddaImageGallery.IMAGES.
 */
public class ImageChooserDialog {

    public static final int REQUEST_CODE = 1;

    /**
     * For a screen that wants the path of a photo file as soon as it is created.
     */
    public interface ImageURICapturedListener {
        void uriCaptured(Uri uri, String filePath);
    }

    public ImageChooserDialog(Activity activity, int maxImages) {
        activity.startActivityForResult(galleryIntent(activity, maxImages), REQUEST_CODE);
    }

    public ImageChooserDialog(Fragment fragment, int maxImages) {
        fragment.startActivityForResult(galleryIntent(fragment.requireContext(), maxImages), REQUEST_CODE);
    }

    private static Intent galleryIntent(Context context, int maxImages) {
        Intent intent = new Intent(context, ApartmentAddaImageGallery.class);
        intent.putExtra(ApartmentAddaImageGallery.NUMBER_OF_IMAGES, maxImages);
        return intent;
    }

    public static File createImageFile() {
        return createImageFile(ApartmentAddaApp.getInstance());
    }

    /**
     * A new empty .jpg in the app's own pictures folder (no storage permission needed), named
     * after the current time; null if it cannot be created. The camera writes into it through the
     * app's FileProvider.
     */
    public static File createImageFile(Context context) {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        try {
            return File.createTempFile("img_" + timeStamp + "_", ".jpg", storageDir);
        } catch (IOException e) {
            Timber.e(e);
            return null;
        }
    }
}
