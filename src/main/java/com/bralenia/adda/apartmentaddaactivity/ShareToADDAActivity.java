/*
 * Receives content shared from other apps and opens a post-creation screen prefilled with it.
 * onCreate records the intent's action and MIME type, asks for storage write permission if it is
 * missing, and otherwise goes straight to handleIntent; onRequestPermissionsResult resumes the
 * same path once permission is granted. handleIntent picks text, single-image or multiple-image
 * handling, each of which builds a CreatePostFragment, and swaps that fragment into the layout.
 * Shared images are resolved to file paths through the media store.
 */
package com.bralenia.adda.apartmentaddaactivity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.UtilityFunctions.dialog.DialogUtils;
import com.bralenia.adda.helpers.ADDAPermissionHelper;
import com.bralenia.adda.myadda.conversations.create.CreatePostFragment;
import com.bralenia.adda.pojo.GalleryImage;

import java.util.ArrayList;

import timber.log.Timber;

public class ShareToADDAActivity extends ApartmentAddaActivity {

    private static final int REQUEST_WRITE_PERMISSION = 1;
    /**
     * Intent, action and type are captured once in onCreate so the delayed runnable and the
     * permission callback can read them later.
     */
    private Intent intent;
    private String action;
    private String type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        intent = getIntent();
        action = intent.getAction();
        type = intent.getType();

        if(!Utilities.isPermitted(ShareToADDAActivity.this, Manifest.permission
                .WRITE_EXTERNAL_STORAGE)){
            ADDAPermissionHelper.requestPermission(ShareToADDAActivity.this, Manifest.permission
                    .WRITE_EXTERNAL_STORAGE, "Please provide permission to access storage.",
                    REQUEST_WRITE_PERMISSION);
            // Nothing is handled until the permission result arrives in
            // onRequestPermissionsResult.
            return;
        }

        handleIntent();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode == REQUEST_WRITE_PERMISSION){
            // An empty grantResults array, which Android delivers when the request is interrupted,
            // counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                handleIntent();
            } else {
                DialogUtils.showOkDialog(ShareToADDAActivity.this, getString(R.string
                        .attachmen_perm_desc));
            }
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void handleIntent(){
        // The fragment swap runs 100 ms later through a Handler on this thread's looper rather
        // than directly.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Fragment fragment = null;
                if (Intent.ACTION_SEND.equals(action) && type != null) {
                    if ("text/plain".equals(type)) {
                        fragment = handleSendText(intent); // Handle text being sent
                    } else if (type.startsWith("image/")) {
                        fragment = handleSendImage(intent); // Handle single image being sent
                    }
                } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
                    if (type.startsWith("image/")) {
                        fragment = handleSendMultipleImages(intent); // Handle multiple images being sent
                    }
                }

                if(fragment == null)
                    return;

                try {
                    getSupportFragmentManager().beginTransaction().replace
                            (R.id.flCreateNew, fragment).commit();
                } catch (IllegalStateException e) {
                    Timber.e(e);
                }
            }
        }, 100L);
    }

    private Fragment handleSendText(Intent intent) {
        String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
        return CreatePostFragment.newInstance(sharedText);
    }

    private Fragment handleSendImage(Intent intent) {
        ArrayList<GalleryImage> imageArrayList = new ArrayList<>();
        Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        // A missing stream or an image the media store cannot resolve still opens the post screen,
        // with an empty image list.
        GalleryImage image = imageUri != null ? getGalleryImagesFromURI(imageUri) : null;
        if(image != null) {
            imageArrayList.add(image);
        }
        return CreatePostFragment.newInstance(imageArrayList);
    }

    private Fragment handleSendMultipleImages(Intent intent) {
        ArrayList<GalleryImage> imageArrayList = new ArrayList<>();
        ArrayList<Uri> imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        if (imageUris != null) {
            for (Uri uri : imageUris) {
                GalleryImage image = getGalleryImagesFromURI(uri);
                if (image != null) {
                    imageArrayList.add(image);
                    // The check runs after each added image, so the loop stops once three are
                    // kept: with five resolvable URIs the first three are used and the toast
                    // shows. URIs that resolve to no image are not counted.
                    if (imageArrayList.size() > 2) {
                        Toast.makeText(ShareToADDAActivity.this, "Only 3 images allowed.",
                                Toast.LENGTH_LONG).show();
                        break;
                    }
                }
            }
        }
        return CreatePostFragment.newInstance(imageArrayList);
    }

    private GalleryImage getGalleryImagesFromURI(Uri data){
        GalleryImage galleryImage = null;
        // Read the file path of the shared image
        String[] projection = {MediaStore.MediaColumns.DATA};

        // Do the query
        Cursor cursor = getContentResolver().query(data, projection, null, null, null);
        if(cursor != null) {
            // Only the first row is read; an empty cursor yields no image.
            int columnIndex = cursor.getColumnIndex(projection[0]);
            if(columnIndex != -1 && cursor.moveToFirst()) {
                String imageFilePath = "file://" + cursor.getString(columnIndex);
                galleryImage = new GalleryImage(imageFilePath);
            }
            cursor.close();
        }
        return galleryImage;
    }

}
