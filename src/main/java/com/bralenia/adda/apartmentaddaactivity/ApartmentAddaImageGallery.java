/*
 * Shows a grid whose first cell opens the camera and whose other cells are the device's MediaStore
 * images, newest first, and returns the images the user ticks, up to a limit taken from the
 * launching intent. The grid and the activity share one imageUrls list, and the adapter keeps its
 * own selectedImages list, which the Select button and openCamera both read. Storage and camera
 * permissions are checked first, and if they are missing the fetch or the camera launch resumes
 * from onRequestPermissionsResult. A captured photo is inserted at position 1 and pre-selected.
 * Afterwards the newest MediaStore row added since the camera was opened is deleted unless its
 * path contains "ApartmentADDA".
 */
package com.bralenia.adda.apartmentaddaactivity;

import android.Manifest;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bralenia.adda.R;
import com.bralenia.adda.helpers.ADDAPermissionHelper;
import com.bralenia.adda.helpers.ImageChooserDialog;
import com.bralenia.adda.pojo.GalleryImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class ApartmentAddaImageGallery extends ApartmentAddaActivity {
    /**
     * Request code that onActivityResult matches to recognise the camera capture result.
     */
    private static final int CAMERA_REQUEST = 1500;
    /**
     * Permission request codes that onRequestPermissionsResult uses to tell which action to resume
     * after a grant.
     */
    private final int ACCESS_PHOTOS = 1;
    private final int ACCESS_CAMERA = 2;
    private Uri imageUri;
    /**
     * Wall-clock seconds taken just before the camera launch, in the same unit as MediaStore
     * DATE_ADDED; it stays 0 until the first launch, and removeLastImage skips its query while it
     * is 0.
     */
    private long cameraOpenedAtSeconds;
    public static final String IMAGES = "images";
    public static final String NUMBER_OF_IMAGES = "number_of_images";

    /**
     * Index 0 always holds the camera placeholder, so real images start at index 1; the adapter
     * holds this same list object.
     */
    private ArrayList<GalleryImage> imageUrls;
    private GalleryImageAdapter imageAdapter;
    private int numberOfImagesToBeReturned;

    private ImageButton btnSelect;
    private TextView tvCounter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apartment_adda_image_gallery);
        setStatusBarColor(R.color.black);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A bundle without this key gives 0 from getInt, which sets the limit to 0.
            numberOfImagesToBeReturned = extras.getInt(NUMBER_OF_IMAGES);
        } else {
            //by default limits images to 1
            numberOfImagesToBeReturned = 1;
        }
        btnSelect = (ImageButton) findViewById(R.id.btnSelect);
        tvCounter = (TextView) findViewById(R.id.tvNumberOfImages);

        imageUrls = new ArrayList<>();
        imageUri = Uri.EMPTY;
        // The placeholder takes adapter position 0; getView shows the camera icon for that
        // position regardless of the entry's contents.
        imageUrls.add(new GalleryImage("drawable://" + R.drawable.ic_open_camera, false));

    /* Set up the SELECT button */
        btnSelect.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // This is the adapter's live selection list, in the order the images were ticked.
                ArrayList<GalleryImage> images = imageAdapter.getSelectedImages();
                if (images.size() == 0) {
                    // After this toast the empty list is still returned with RESULT_OK.
                    Toast.makeText(ApartmentAddaImageGallery.this,
                            "No Image Selected", Toast.LENGTH_LONG).show();
                }

                Intent result = new Intent();
                result.putExtra(IMAGES, images);
                setResult(RESULT_OK, result);
                finish();
            }
        });

        // The adapter must exist before askAndFetchPhotos, because fetchPhotos calls
        // notifyDataSetChanged on it.
        imageAdapter = new GalleryImageAdapter(this, imageUrls,
                numberOfImagesToBeReturned, ApartmentAddaImageGallery.this);
        GridView gridView = (GridView) findViewById(R.id.gridview);
        gridView.setBackgroundColor(getResources().getColor(R.color.black));
        gridView.setAdapter(imageAdapter);

        // If permission is already held, photos load now; otherwise they load from
        // onRequestPermissionsResult once access is granted.
        askAndFetchPhotos();
    }

    private void setSelectedImageCount(int count) {
        // For example, a count of 2 shows "2 selected".
        tvCounter.setText(String.format(Locale.getDefault(), "%d selected", count));
    }

    private void askAndFetchPhotos() {

        // Both storage permissions must be held; if either one is missing, both are requested
        // together.
        if ((isPermitted(Manifest.permission.READ_EXTERNAL_STORAGE)) && (isPermitted(android.Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
            fetchPhotos();
        } else {
            requestPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    ACCESS_PHOTOS, "Please provide permission to access your Storage." +
                            "So you can select and upload images");
        }
    }

    private boolean isPermitted(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Single-permission overload, used for the camera; both overloads pass the rationale text
     * through to the helper.
     */
    private void requestPermission(String permission, int requestCode, String rationale) {
        ADDAPermissionHelper.requestPermission(this, permission, rationale, requestCode);
    }

    private void requestPermission(String permission[], int requestCode, String rationale) {
        ADDAPermissionHelper.requestPermission(this, permission, rationale, requestCode);
    }

    /**
     * Each call appends rows after the existing entries without clearing the list, and rows arrive
     * newest first because of the DATE_ADDED DESC sort order.
     */
    private void fetchPhotos() {

        // Set up an array of the Thumbnail Image ID column we want
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME};

        // Create the cursor pointing to the SDCard
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");

        tvCounter = (TextView) findViewById(R.id.tvNumberOfImages);

        if (cursor != null) {

            // Column positions are looked up once, outside the loop, and reused for every row.
            int index_ID = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int displayName_ID = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);

            // Loop through the cursor
            while (cursor.moveToNext()) {

                long imageId = cursor.getLong(index_ID);
                String name = cursor.getString(displayName_ID);

                // For example, row id 42 becomes EXTERNAL_CONTENT_URI followed by "/42", which
                // Glide can load directly.
                Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageId);

                imageUrls.add(new GalleryImage(name, uri));
            }
            // The grid is refreshed once after all rows have been added, not once per row.
            imageAdapter.notifyDataSetChanged();
            cursor.close();
        }
    }

    private void askAndOpenCameraPermission() {
        if (isPermitted(Manifest.permission.CAMERA)) {
            openCamera();
        } else {
            requestPermission(Manifest.permission.CAMERA, ACCESS_CAMERA, "Please provide camera permission to capture image");
        }
    }

    private void openCamera() {
        // A capture counts toward the limit because onActivityResult pre-selects it. With a limit
        // of 1 and one image already selected, the error toast is shown and the camera does not
        // open.
        if (imageAdapter.getSelectedImages().size() < numberOfImagesToBeReturned) {
            // Below Android 10, writing the capture file also needs WRITE_EXTERNAL_STORAGE.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Please provide camera permission to capture image", Toast.LENGTH_LONG).show();
                return;
            }
            File file = ImageChooserDialog.createImageFile(this);
            if (file != null) {
                final Uri photoURI = FileProvider.getUriForFile(this,
                        getApplicationContext().getPackageName() + ".fileprovider", file);
                Intent intentPicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intentPicture.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                imageUri = Uri.fromFile(file);
                // Every activity that can handle the capture intent is granted read and write
                // access, so whichever camera the user picks can write to EXTRA_OUTPUT.
                List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intentPicture, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                if (intentPicture.resolveActivity(getPackageManager()) != null) {
                    // The value is divided by 1000 so it compares with DATE_ADDED, which is stored
                    // in seconds.
                    cameraOpenedAtSeconds = System.currentTimeMillis() / 1000;
                    startActivityForResult(intentPicture, CAMERA_REQUEST);
                } else {
                    Toast.makeText(this, "No App Found to handle this action", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, "Unable to create Image File", Toast.LENGTH_LONG).show();
            }
        } else {
            String message = getString(R.string.max_photo_selection_error_msg, numberOfImagesToBeReturned);
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == ACCESS_PHOTOS) {
            // Only the first result is checked; for ACCESS_PHOTOS that is READ_EXTERNAL_STORAGE.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                fetchPhotos();
            }
        } else if (requestCode == ACCESS_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
            // The scan broadcast asks the media scanner to index the new file.
            Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scanFileIntent.setData(imageUri);
            sendBroadcast(scanFileIntent);
            GalleryImage image = new GalleryImage(imageUri.toString(), true);
            // Inserting at index 1 places the photo right after the camera cell, matching the
            // newest-first order.
            imageUrls.add(1, image);
            // The photo is added straight to the selection, without the limit check in
            // imageClicked; openCamera checked the limit before launching. The true flag makes its
            // checkmark show.
            imageAdapter.getSelectedImages().add(image);
            // This refreshes the grid and the "selected" counter together.
            imageAdapter.changeDataSet();
            // Runs after the captured photo has been added. It deletes the newest MediaStore image
            // added since the camera was opened, unless its path contains "ApartmentADDA".
            removeLastImage();
        }
    }

    /**
     * This method will remove the most recently added image since the camera was opened, unless it
     * is stored under ApartmentADDA
     *
     * @return = image ID, in case no image is found , return 0
     */
    private int removeLastImage() {
        // Only rows added since the camera was opened are considered. Sorting by _ID descending
        // makes the first row the most recently inserted of those.
        if (cameraOpenedAtSeconds == 0) {
            // A value of 0 means the camera was never opened in this instance, so nothing is
            // queried or deleted.
            return 0;
        }
        // DATA holds the file path that the "ApartmentADDA" check reads.
        String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA};
        // For example, if the camera opened at second 1000, only rows with DATE_ADDED of 1000 or
        // later are returned, highest _ID first.
        Cursor cursor = getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                MediaStore.Images.Media.DATE_ADDED + ">=?",
                new String[]{Long.toString(cameraOpenedAtSeconds)},
                MediaStore.Images.ImageColumns._ID + " DESC");

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                // The cursor is closed before the delete, and the else branch closes it when no
                // row matched.
                cursor.close();
                if (!path.contains("ApartmentADDA")) {
                    removeImage(imageId);
                }
                return imageId;
            } else {
                cursor.close();
            }
        }
        return 0;
    }

    private void removeImage(int id) {
        // The delete matches on _ID; the returned status is the number of rows deleted.
        int status = getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.Media._ID + "=?", new String[]{Long.toString(id)});
        Timber.d("Delete Status %d", status);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_apartment_adda_image_gallery, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // action_settings is consumed here without doing anything further.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The adapter binds the shared image list to grid cells and owns the selection state and the
     * limit check.
     */
    class GalleryImageAdapter extends BaseAdapter {
        private Context mContext;
        private ArrayList<GalleryImage> mList;
        private ArrayList<GalleryImage> selectedImages;

        private int numberOfImages;
        private ApartmentAddaImageGallery gallery;

        GalleryImageAdapter(Context context, ArrayList<GalleryImage> list, int maxNumberOfImages,
                            ApartmentAddaImageGallery gallery) {
            mContext = context;
            mList = new ArrayList<>();
            // mList aliases the activity's imageUrls, so entries added there appear after the next
            // notifyDataSetChanged.
            mList = list;
            this.gallery = gallery;
            numberOfImages = maxNumberOfImages;
            selectedImages = new ArrayList<>();
        }

        public int getCount() {
            Timber.d("%d images", mList.size());
            // The count includes the camera cell at position 0.
            return mList.size();
        }

        public GalleryImage getItem(int position) {
            return mList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Used after changes made outside imageClicked, which updates the counter itself.
         */
        void changeDataSet() {
            notifyDataSetChanged();
            setSelectedImageCount(selectedImages.size());
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled views reuse their ViewHolder from the tag, so findViewById runs only when a
            // cell is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.crow_gallery_url, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Get the image info
            final GalleryImage imageInfo = getItem(position);
            Timber.d("imageInfo.getImageUrl() = %s", imageInfo.getImageUrl());
            if (position == 0) {
                holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            final ViewHolder holderFinal = holder;

            // Load the image; the first cell is the camera button

            if (position == 0) {
                holder.image.setImageResource(R.drawable.ic_open_camera);
                holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                // Glide shows empty_photo until the load completes, then cross-fades in the
                // center-cropped image.
                Glide.with(ApartmentAddaImageGallery.this)
                        .load(imageInfo.getImageUrl())
                        .placeholder(R.drawable.empty_photo)
                        .centerCrop()
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(holder.image);
            }
            // The checkmark is set from the model on every bind, because a recycled view keeps the
            // previous cell's visibility.
            holder.ivImageSelected.setVisibility(imageInfo.isSelected() ? View.VISIBLE : View.GONE);
            // The listener is replaced on every bind so a recycled view acts for its current
            // position: position 0 opens the camera and any other position toggles selection.
            convertView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (position > 0) {
                        imageClicked(imageInfo, holderFinal.ivImageSelected);
                    } else {
                        gallery.askAndOpenCameraPermission();
                    }
                }
            });
            return convertView;
        }

        ArrayList<GalleryImage> getSelectedImages() {
            return selectedImages;
        }

        private void imageClicked(GalleryImage imageInfo, ImageView imageView) {
            if (!imageInfo.isSelected()) {
                // With a limit of 2 and two images already ticked, a third tap shows the error
                // message and leaves the selection unchanged.
                if (selectedImages.size() < numberOfImages) {
                    imageInfo.toggleIsSelected();
                    imageView.setVisibility(View.VISIBLE);
                    selectedImages.add(imageInfo);
                } else {
                    String msg = mContext.getString(R.string.max_photo_selection_error_msg, numberOfImages);
                    Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                }
            } else {
                imageInfo.toggleIsSelected();
                imageView.setVisibility(View.GONE);
                // Removal uses GalleryImage equality, so the object ticked earlier is the one
                // removed.
                selectedImages.remove(imageInfo);
            }
            setSelectedImageCount(selectedImages.size());
        }

        /**
         * Caches the cell's two image views for reuse.
         */
        class ViewHolder {
            ImageView image;
            ImageView ivImageSelected;

            ViewHolder(View view) {
                image = (ImageView) view.findViewById(R.id.imageView1);
                ivImageSelected = (ImageView) view.findViewById(R.id.ivSelectedImage);
            }
        }
    }
}
