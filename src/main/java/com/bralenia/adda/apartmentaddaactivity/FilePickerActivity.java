package com.bralenia.adda.apartmentaddaactivity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bralenia.adda.helpers.FileHelper;
import com.bralenia.adda.pojo.GalleryImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Picks files with the system picker: images always, plus the kinds named by the bit-sum extra
 * "allow_word_files" (FileHelper.TYPE_*). It starts from the caller's "selected_images", adds what
 * is picked up to "max_images" in all, and returns the whole selection as "selected_images".
 */
public class FilePickerActivity extends AppCompatActivity {

    private static final int REQUEST_PICK = 1;
    private static final int[] FILE_TYPES = {FileHelper.TYPE_DOC, FileHelper.TYPE_PDF, FileHelper.TYPE_PPT,
            FileHelper.TYPE_EXCEL, FileHelper.TYPE_TEXT, FileHelper.TYPE_ARCHIVE};

    private ArrayList<GalleryImage> selectedImages;
    private int maxImages;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        selectedImages = (ArrayList<GalleryImage>) intent.getSerializableExtra("selected_images");
        if (selectedImages == null) {
            selectedImages = new ArrayList<>();
        }
        maxImages = intent.getIntExtra("max_images", 1);
        if (savedInstanceState != null) {
            return;
        }
        int allowed = intent.getIntExtra("allow_word_files", 0);
        List<String> mimeTypes = new ArrayList<>();
        mimeTypes.add("image/*");
        for (int type : FILE_TYPES) {
            if ((allowed & type) != 0) {
                Collections.addAll(mimeTypes, FileHelper.getMimeTypes(type));
            }
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("*/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.toArray(new String[0]));
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxImages - selectedImages.size() > 1);
        startActivityForResult(pick, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            if (selectedImages.size() >= maxImages) {
                break;
            }
            selectedImages.add(new GalleryImage(displayName(uri), uri));
        }
        Intent result = new Intent();
        result.putExtra("selected_images", selectedImages);
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    private String displayName(Uri uri) {
        try (Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME},
                null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
        } catch (RuntimeException ignored) {
            // A provider without a display name: the last path segment names the file.
        }
        return uri.getLastPathSegment();
    }
}
