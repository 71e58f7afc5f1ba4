/*
 * Lets the user pick up to a set number of photos for a classified, from device images or a new
 * camera shot, and hands the picked list to the host activity. The grid's list keeps a camera tile
 * at index 0, followed by the already picked images and then the device images, newest first. The
 * adapter holds the same list instance that the fragment edits, so each change is followed by
 * notifyDataSetChanged. Picked images live in selectedImages, which the fragment and the adapter
 * share, and their order sets the number badge on each tile. A camera capture goes through a
 * permission check, a FileProvider Uri handed to the camera app, and onActivityResult, with the
 * target file Uri kept in saved state.
 */
package com.bralenia.adda.apartmentaddafragments;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bralenia.adda.CustomWidgets.GridViewItem;
import com.bralenia.adda.R;
import com.bralenia.adda.helpers.ADDAPermissionHelper;
import com.bralenia.adda.helpers.ImageChooserDialog;
import com.bralenia.adda.mvpBaseElements.BaseFragment;
import com.bralenia.adda.pojo.GalleryImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ClassifiedImageGalleryFragment extends BaseFragment {

    private static final String IMAGE_LIST = "image_list";
    private static final String MAX_IMAGES = "max_images";
    private static final String IMAGE_URI = "image_uri";
    /**
     * Request codes matched later in onActivityResult and onRequestPermissionsResult.
     */
    private static final int CAMERA_REQUEST = 1500;
    private static final int ACCESS_CAMERA = 2;
    @BindView(R.id.galleryFrame)
    FrameLayout galleryFrame;

    @BindView(R.id.tvNext)
    TextView tvNext;

    @BindView(R.id.gridview)
    GridView gridView;

    private ImageAdapter imagesAdapter;
    /**
     * Grid contents, with the camera tile first; the adapter's mList is this same list object, not
     * a copy.
     */
    private ArrayList<GalleryImage> imageUrls;
    /**
     * Picked images in pick order; each picked tile's badge shows its index here plus one.
     */
    private ArrayList<GalleryImage> selectedImages;
    /**
     * File Uri of the photo the camera app writes to. It is set before launch and restored in
     * onCreate, so it survives if the fragment is recreated while the camera app is in front.
     */
    private Uri imageUri = Uri.EMPTY;
    /**
     * True only when no image list arrived in the arguments; it is passed on with the selection in
     * onNext.
     */
    private boolean isNewClassified;
    private ClassifiedImageGalleryInteractionListener mListener;
    /**
     * Upper limit on picked images, replaced from the arguments in onCreate.
     */
    private int numberOfImagesToBeReturned = 6;

    public ClassifiedImageGalleryFragment() {
    }

    /**
     * Passing null for imageUrls makes onCreate start with an empty selection and mark the
     * classified as new.
     */
    public static ClassifiedImageGalleryFragment newInstance(ArrayList<GalleryImage> imageUrls,
                                                             int maxImages) {
        ClassifiedImageGalleryFragment fragment = new ClassifiedImageGalleryFragment();
        Bundle args = new Bundle();
        args.putInt(MAX_IMAGES, maxImages);
        args.putSerializable(IMAGE_LIST, imageUrls);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws a RuntimeException if the host does not implement the listener, because onNext
        // calls mListener without a null check.
        if (context instanceof ClassifiedImageGalleryInteractionListener) {
            mListener = (ClassifiedImageGalleryInteractionListener) context;
        } else {
            throw new RuntimeException("Activity must implement related listener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the pending camera file Uri written by onSaveInstanceState.
            imageUri = savedInstanceState.getParcelable(IMAGE_URI);
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Falls back to 6 when the key is missing.
            numberOfImagesToBeReturned = bundle.getInt(MAX_IMAGES, 6);
            selectedImages = (ArrayList<GalleryImage>) bundle.getSerializable(IMAGE_LIST);
        }
        // A null list, from missing arguments or a null passed to newInstance, means a new
        // classified with nothing picked.
        if (selectedImages == null) {
            selectedImages = new ArrayList<>();
            isNewClassified = true;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(IMAGE_URI, imageUri);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_classified_image, container, false);
    }

    @Override
    protected void onViewReady(View view) {
        // The camera tile goes at index 0. getView and the click handler treat position 0 as the
        // camera no matter what item is stored there.
        imageUrls = new ArrayList<>();
        imageUrls.add(new GalleryImage("drawable:/" + R.drawable.ic_open_camera, false));
        imagesAdapter = new ImageAdapter(getActivity(), imageUrls, numberOfImagesToBeReturned);
        gridView.setAdapter(imagesAdapter);
        // Device images load only when both storage permissions are already held, and none are
        // requested here. Without them the grid keeps just the camera tile, and images passed in
        // as picked are not shown.
        askAndFetchPhotos(view.getContext());
        setOpacityOnNextButton();
    }

    /**
     * Dims the Next background to alpha 84 of 255 while nothing is picked, and sets it fully
     * opaque otherwise.
     */
    private void setOpacityOnNextButton() {
        if (selectedImages.isEmpty()) {
            tvNext.getBackground().setAlpha(84);
        } else {
            tvNext.getBackground().setAlpha(255);
        }
    }

    private void askAndFetchPhotos(Context context) {
        if (isPermitted(Manifest.permission.READ_EXTERNAL_STORAGE) &&
                isPermitted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            fetchPhotos(context);
        }
    }

    /**
     * Uses getActivity, so it only works while the fragment is attached.
     */
    private boolean isPermitted(String permission) {
        return ContextCompat.checkSelfPermission(getActivity(), permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Loads all device images, newest first, and places the already selected ones
     * right after the camera tile.
     *
     * @param context
     */
    public void fetchPhotos(Context context) {
        String columns[] = new String[]{MediaStore.Images.Media.DATA,
                MediaStore.Images.Media._ID};
        String orderBy = MediaStore.Images.Media.DATE_ADDED + " DESC";
        String imageLocation = null;

        // With no selection the query returns every external image row; the cursor can be null, in
        // which case only the picked images are added.
        Cursor imageCursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, orderBy);
        if (imageCursor != null) {
            while (imageCursor.moveToNext()) {
                long imageId = imageCursor
                        .getLong(imageCursor
                                .getColumnIndex(MediaStore.Images.Media._ID));
                // Builds a content Uri from the row id; for example, id 42 becomes the external
                // images Uri with /42 appended.
                Uri uri = ContentUris.withAppendedId(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageId);
                imageLocation = uri.toString();
                GalleryImage imageInfo = new GalleryImage(imageLocation);
                imageUrls.add(imageInfo);
                Timber.tag("image").d(imageLocation);
            }
            imageCursor.close();
        }
        // Drops device entries equal to a picked image, then inserts all picked ones right after
        // the camera tile. Example: picked [A, B] and device rows [C, A, D] give [cam, C, A, D],
        // then [cam, C, D], then [cam, A, B, C, D]. addAll at index 1 needs the camera tile to be
        // present already.
        imageUrls.removeAll(selectedImages);
        imageUrls.addAll(1, selectedImages);
        imagesAdapter.notifyDataSetChanged();
    }

    /**
     * Handles a tap on the camera tile. It opens the camera at once if the permission is granted;
     * otherwise it requests the permission with ACCESS_CAMERA, and onRequestPermissionsResult
     * opens the camera once it is granted.
     */
    private void askAndOpenCameraPermission() {
        if (isPermitted(Manifest.permission.CAMERA)) {
            openCamera();
        } else {
            ADDAPermissionHelper.requestPermission(this, Manifest.permission.CAMERA,
                    "Please provide camera permission to capture image", ACCESS_CAMERA);
        }
    }

    private void openCamera() {
        // The limit is checked before launch, so onActivityResult adds the photo without checking
        // again.
        if (selectedImages.size() < numberOfImagesToBeReturned) {
            Context context = getActivity();
            // Below Android 10, write-storage permission is also required; without it the method
            // shows a toast and returns.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ActivityCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(context,
                        "Please provide camera permission to capture image", Toast.LENGTH_LONG).show();
                return;
            }

            File photo = ImageChooserDialog.createImageFile(context);
            if (photo != null) {
                // The authority must match a FileProvider configured for this app, or
                // getUriForFile throws.
                Uri uri = FileProvider.getUriForFile(context,
                        context.getPackageName() + ".fileprovider", photo);
                Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // Stores a plain file Uri, not the content Uri, for the media scan and the
                // GalleryImage built after capture.
                imageUri = Uri.fromFile(photo);
                // The content Uri is private to the app, so read and write access is granted to
                // every activity that can take the capture intent.
                List<ResolveInfo> resInfoList = context.getPackageManager()
                        .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                // Shows a toast instead of launching when no camera app can handle the intent.
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    startActivityForResult(intent, CAMERA_REQUEST);
                } else {
                    Toast.makeText(context, "No App Found to handle this action", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(context, "Unable to create Image File", Toast.LENGTH_LONG).show();
            }
        } else {
            showErrorMessage("6 images should be good enough. Don’t you think so");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean permissionsGranted = false;
        if (requestCode == ACCESS_CAMERA) {
            // Only the first grant result is checked; a denial leaves the camera closed without
            // any message.
            permissionsGranted = permissionsGranted
                    || (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
            if (permissionsGranted) {
                openCamera();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a successful capture, the file is sent to the media scanner. The photo is then
        // added as picked, at index 1 of the grid and at the end of selectedImages, so its badge
        // shows the highest number. Any other result code does nothing.
        if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(imageUri);
            getActivity().sendBroadcast(mediaScanIntent);
            GalleryImage imageInfo = new GalleryImage(imageUri.toString(), true);
            selectedImages.add(imageInfo);
            imageUrls.add(1, imageInfo);
            imagesAdapter.notifyDataSetChanged();
            setOpacityOnNextButton();
        }
    }

    @OnClick(R.id.tvNext)
    void onNext() {
        // Hands over the selectedImages list itself, together with the new-classified flag.
        if (selectedImages.isEmpty()) {
            showMessage("Select one or more photos to continue");
        } else {
            mListener.onPicsSelected(selectedImages, isNewClassified);
        }
    }

    /**
     * Deletes the MediaStore image row whose _ID equals id and logs how many rows were removed,
     * which is 0 when none matched.
     */
    private void removeImage(int id) {
        ContentResolver cr = getActivity().getContentResolver();
        String where = MediaStore.Images.Media._ID + "=?";
        String[] selectionArgs = new String[]{
                Long.toString(id)
        };
        int deletedCount = cr.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                where,
                selectionArgs);
        Timber.d("Delete Status %d", deletedCount);
    }

    /**
     * Contract for the host activity, enforced in onAttach.
     */
    public interface ClassifiedImageGalleryInteractionListener {
        void onPicsSelected(ArrayList<GalleryImage> selectedImages, boolean isNewClassified);
    }

    /**
     * Grid adapter over the fragment's image list. As an inner class it reads and changes the
     * fragment's selectedImages directly.
     */
    class ImageAdapter extends BaseAdapter {
        private ArrayList<GalleryImage> mList;
        private Context mContext;
        /**
         * Pick limit used by imageClicked.
         */
        private int numberOfImages;

        ImageAdapter(Context context, ArrayList<GalleryImage> list, int numberOfImages) {
            this.mContext = context;
            this.mList = list;
            this.numberOfImages = numberOfImages;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public GalleryImage getItem(int position) {
            return mList.get(position);
        }

        /**
         * Unpicks the item at index 1 and removes it from selectedImages; the list needs at least
         * two items.
         */
        void changeDataSet() {
            notifyDataSetChanged();
            getItem(1).setSelected(false);
            selectedImages.remove(getItem(1));
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, since items have no stable id of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates only when no view can be recycled, and caches the child lookups in a
            // ViewHolder stored as the view's tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.calassified_gallary_url, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            GalleryImage imageInfo = getItem(position);

            holder.image.setScaleType(position == 0 ?
                    ImageView.ScaleType.CENTER : ImageView.ScaleType.CENTER_CROP);

            // The badge shows the pick order; for example, the third image picked shows 3.
            if (imageInfo.isSelected()) {
                holder.tvImageSelected.setVisibility(View.VISIBLE);
                int index = selectedImages.indexOf(imageInfo);
                holder.tvImageSelected.setText(String.valueOf(index + 1));
            } else {
                holder.tvImageSelected.setVisibility(View.GONE);
            }

            // Position 0 ends up with the camera drawable and FIT_XY, overriding the earlier scale
            // type.
            if (position == 0) {
                holder.image.setImageResource(R.drawable.ic_open_camera);
                holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                // Loading with the fragment ties the Glide request to the fragment's lifecycle;
                // the placeholder shows until the image arrives.
                Glide.with(ClassifiedImageGalleryFragment.this)
                        .load(imageInfo.getImageUrl())
                        .placeholder(R.drawable.empty_photo)
                        .centerCrop()
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(holder.image);
            }

            final ViewHolder finalHolder = holder;
            // The listener is set again on every bind, so a recycled view acts on its current
            // position and item.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position > 0) {
                        imageClicked(imageInfo, finalHolder.tvImageSelected, v);
                    } else {
                        askAndOpenCameraPermission();
                    }
                }
            });
            return convertView;
        }

        /**
         * Returns the shared list, not a copy.
         */
        ArrayList<GalleryImage> getSelectedImages() {
            return selectedImages;
        }

        /**
         * Toggles first, then checks the limit. With a limit of 6 and 6 already picked, a seventh
         * tap leaves the image selected with size 6 >= 6, so the error shows and the toggle is
         * reverted. Unpicking always passes, because the image is no longer selected.
         */
        private void imageClicked(GalleryImage imageInfo, TextView tvImageSelected, View v) {

            imageInfo.toggleIsSelected();
            if (imageInfo.isSelected() && selectedImages.size() >= numberOfImages) {
                showErrorMessage("6 images should be good enough. Don’t you think so");
                imageInfo.toggleIsSelected();
            } else {
                if (imageInfo.isSelected()) {
                    tvImageSelected.setVisibility(View.VISIBLE);
                    selectedImages.add(imageInfo);
                } else {
                    tvImageSelected.setVisibility(View.GONE);
                    selectedImages.remove(imageInfo);
                }
                // Redraws every tile, since removing an image renumbers the badges of the ones
                // picked after it.
                notifyDataSetChanged();
                setOpacityOnNextButton();
            }
        }

        /**
         * Holds the tile image and badge views so that getView does not look them up on every
         * bind.
         */
        class ViewHolder {
            GridViewItem image;
            TextView tvImageSelected;

            ViewHolder(View view) {
                image = view.findViewById(R.id.imageViewGallery);
                tvImageSelected = view.findViewById(R.id.tvImage_selected);

            }
        }
    }
}
