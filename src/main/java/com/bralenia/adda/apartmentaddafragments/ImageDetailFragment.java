/*
 * Shows one image full screen from a URL passed through newInstance, optionally with
 * ImageInformation that enables a save menu entry. onCreate reads the arguments, and onCreateView
 * starts a Glide load whose listener hides the spinner on success and on failure. Saving first
 * requests write-storage permission, retries from onRequestPermissionsResult once it is granted,
 * and then downloads the image under the last segment of its URL.
 */
package com.bralenia.adda.apartmentaddafragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.UtilityFunctions.ViewUtils;
import com.bralenia.adda.helpers.ADDAPermissionHelper;
import com.bralenia.adda.pojo.ImageInformation;
import com.bralenia.adda.tasks.DownloadFileTask;

import timber.log.Timber;

public class ImageDetailFragment extends Fragment {
    private ImageInformation imageInformation;
    /**
     * Passed with the permission request. The result handler matches on the permission name and
     * never checks this code.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE_STORAGE = 1;

    private String mImageUrl;
    private ImageView mImageView;
    private ProgressBar progressBar;
    private static final String IMAGE_DATA_EXTRA = "extra_image_data";
    private static final String IMAGE_DATA = "image_data";

    public static ImageDetailFragment newInstance(String imageUrl) {
        final ImageDetailFragment f = new ImageDetailFragment();
        final Bundle args = new Bundle();
        args.putString(IMAGE_DATA_EXTRA, imageUrl);
        f.setArguments(args);
        return f;
    }
    /**
     * Also stores the ImageInformation as a Serializable argument. The save menu appears only with
     * it present and a non-zero album id.
     */
    public static ImageDetailFragment newInstance(String imageUrl,ImageInformation information) {
        final ImageDetailFragment f = new ImageDetailFragment();
        final Bundle args = new Bundle();
        args.putString(IMAGE_DATA_EXTRA, imageUrl);
        args.putSerializable(IMAGE_DATA, information);
        f.setArguments(args);
        Timber.d(" image details fragment constructor 2 " );
        return f;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Without arguments, mImageUrl and imageInformation stay null.
        if (getArguments() != null) {
            mImageUrl = getArguments().getString(IMAGE_DATA_EXTRA);
            imageInformation = (ImageInformation) getArguments().getSerializable(IMAGE_DATA);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
        mImageView = (ImageView) v.findViewById(R.id.imageView);
        progressBar = (ProgressBar) v.findViewById(R.id.pbFullscreenImage);
        progressBar.setVisibility(View.VISIBLE);
        // A quarter-size thumbnail shows first over the placeholder, and all cached data is kept
        // on disk. Both listener callbacks return false, so Glide still handles the result display
        // itself after the spinner is hidden.
        Glide.with(this)
                .load(mImageUrl)
                .thumbnail(0.25f)
                .placeholder(R.drawable.empty_photo)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transition(DrawableTransitionOptions.withCrossFade())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(mImageView);

        LinearLayout ll = (LinearLayout) v.findViewById(R.id.llLike);
        ll.setVisibility(View.GONE);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Image taps go to the host activity, but only when it implements View.OnClickListener and
        // Utilities.hasHoneycomb() is true.
        if (getActivity() instanceof View.OnClickListener) {
            if (Utilities.hasHoneycomb()) {
                mImageView.setOnClickListener((View.OnClickListener) getActivity());
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (imageInformation != null && imageInformation.getAlbumId() != 0) {
            inflater.inflate(R.menu.save, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menuSave) {
            saveFile();
        }
        // Returns the superclass result even after handling save.
        return super.onOptionsItemSelected(item);
    }

    private void saveFile() {
        if (!ADDAPermissionHelper.isPermitted(Manifest.permission.WRITE_EXTERNAL_STORAGE, getActivity())) {
            ADDAPermissionHelper.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, "App Needs storage permission to save file locally", MY_PERMISSIONS_REQUEST_WRITE_STORAGE);
        } else {
            // The file name is the text after the last slash; for example, a URL ending in
            // /photos/a.jpg gives a.jpg.
            String[] a = mImageUrl.split("/");
            String fileName = a[a.length - 1];
            new DownloadFileTask(getActivity(), fileName){
                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    // The task returns null when the download failed.
                    if (s != null) {
                        ViewUtils.showSnackBar(getView(), R.color.adda_green, "Saved");
                    } else {
                        ViewUtils.showSnackBar(getView(), android.R.color.holo_red_light, "Download failed");
                    }
                }
            }.execute(mImageUrl);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0) {
            // Each granted write-storage entry calls saveFile. That method checks the permission
            // again and now goes straight to the download.
            for (int i = 0; i < grantResults.length; i++) {
                if (permissions[i].equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    saveFile();
                }
            }
        }
    }


}
