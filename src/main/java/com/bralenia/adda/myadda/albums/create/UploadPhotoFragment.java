/*
 * Shows a grid of photos the user picks for an existing album and, from the menu's Upload item,
 * hands them to ImageUploadIntentService and closes the activity. The album id and name arrive as
 * fragment arguments. A chooser opens when the view is built and again from the floating button,
 * each time allowing 10 minus the count already chosen. Picks come back through onActivityResult
 * and are appended to imageslist, which the grid adapter shares, and the grid is then redrawn.
 */
package com.bralenia.adda.myadda.albums.create;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.ImageManager;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.apartmentaddaactivity.ApartmentAddaActivity;
import com.bralenia.adda.apartmentaddafragments.ApartmentAddaFragment;
import com.bralenia.adda.helpers.ImageChooserDialog;
import com.bralenia.adda.pojo.GalleryImage;
import com.bralenia.adda.tasks.ImageUploadIntentService;

import java.util.ArrayList;

public class UploadPhotoFragment extends ApartmentAddaFragment {

    /**
     * These keys match the ones CreatePhotoAlbum puts in the arguments it passes when starting
     * this screen.
     */
    public static final String ARG_GALLERY_ID = "gallery_id";
    public static final String ARG_GALLERY_NAME = "gallery_name";
    private FloatingActionButton uploadPhotos;
    private String galleryName;
    private String galleryId;
    /**
     * Shared by reference with galleryImageAdapter, so items added here appear after
     * notifyDataSetChanged; it is recreated empty in each onCreateView, so picks do not survive a
     * rebuilt view.
     */
    private ArrayList<GalleryImage> imageslist;
    private GalleryImageAdapter galleryImageAdapter;

    public UploadPhotoFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must have been set; without them getArguments returns null and this line
        // throws.
        Bundle args = getArguments();
        galleryId = args.getString(ARG_GALLERY_ID);
        galleryName = args.getString(ARG_GALLERY_NAME);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_upload_fragment, container, false);

        uploadPhotos = v.findViewById(R.id.fabUploadPhotosToAlbum);
        imageslist = new ArrayList<>();

        if(getActivity() instanceof ApartmentAddaActivity){
            setADDAActionbar("Upload to " + galleryName);
        }


        GridView ItemGridView = v.findViewById(R.id.gvGeneralGridView);
        ItemGridView.setHorizontalSpacing(10);
        ItemGridView.setVerticalSpacing(10);
        galleryImageAdapter = new GalleryImageAdapter(getActivity(), imageslist);
        ItemGridView.setAdapter(galleryImageAdapter);

        LinearLayout loadingHolder = v.findViewById(R.id.llGridViewLoader);

        TextView emptyListText=(TextView) v.findViewById(R.id.tvEmptyGridViewText);
        ProgressBar progressBar = v.findViewById(R.id.pbGridviewProgress);
        // The empty view is the loader holder with its spinner hidden and a prompt, so an empty
        // grid shows "Click on Plus to Upload" instead of a loading state.
        progressBar.setVisibility(View.GONE);
        emptyListText.setText("Click on Plus to Upload");
        ItemGridView.setEmptyView(loadingHolder);

        // Opens the chooser as soon as the view is built, with a limit of 10 because the new list
        // is empty; this happens again whenever onCreateView runs.
        new ImageChooserDialog(this, 10-imageslist.size());

        uploadPhotos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit is recomputed on every tap: with 7 photos chosen the chooser allows 3,
                // and with 10 chosen it passes 0.
                new ImageChooserDialog(UploadPhotoFragment.this,10 - imageslist.size());
            }
        });

        setHasOptionsMenu(true);
        return v;
    }

    /**
     * With no photos chosen nothing happens, not even a message. Otherwise the service takes over
     * the upload and this screen finishes straight away.
     */
    private void uploadPhotos() {
        if (imageslist.size() > 0) {
            Intent uploadIntent = new Intent(getActivity(), ImageUploadIntentService.class);
            uploadIntent.putExtra("gallery_id", galleryId);
            uploadIntent.putExtra("is_gallery_upload", true);
            uploadIntent.putExtra("file_page", "conversation");
            uploadIntent.putExtra("file_type", "image");
            // An ArrayList goes through the Serializable putExtra overload, so each GalleryImage
            // in it must be serializable for the intent to be delivered.
            uploadIntent.putExtra("file_uris", imageslist);
            getActivity().startService(uploadIntent);

            Toast.makeText(getActivity(), "Uploading your Photos, Check progress in Notification", Toast.LENGTH_LONG).show();
            FirebaseAnalyticsHelper.getInstance().sendAnalytics("photo_upload");

            getActivity().finish();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.buzzar_post, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem item = menu.findItem(R.id.post);
        item.setTitle("Upload");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result reaching this fragment is read as picked images, whatever its request or
        // result code; picks are appended, so choosing the same photo twice lists it twice.
        ArrayList<GalleryImage> chosenImages = ImageManager.getImages(data, getActivity());
        imageslist.addAll(chosenImages);
        galleryImageAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuId = item.getItemId();
        switch (menuId) {
            case R.id.post:

                uploadPhotos();

                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void activityPerformedAction(Message v) {

    }

    /**
     * Draws each entry of the fragment's imageslist as a center-cropped Glide thumbnail. The list
     * is held by reference and replaces the empty list the field starts with.
     */
    class  GalleryImageAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mInflater;
        private ArrayList<GalleryImage>mList = new ArrayList<>();

        GalleryImageAdapter(Context c, ArrayList<GalleryImage>itemImageList) {
            mContext = c;
            mInflater = LayoutInflater.from(c);
            mList = itemImageList;
        }

        public int getCount() {
            return mList.size();
        }

        public GalleryImage getItem(int arg0) {

            return mList.get(arg0);
        }

        public long getItemId(int arg0) {
            // The position doubles as the id, so ids shift when the list changes.
            return arg0;
        }

        public View getView(int arg0, View arg1, ViewGroup arg2) {
            ViewHolder holder;

            View v = arg1;
            if (v == null) {
                v = mInflater.inflate(R.layout.crow_gallery_url, arg2, false);
                holder = new ViewHolder();
                holder.imageView = v.findViewById(R.id.imageView1);

                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            GalleryImage imageUrl = getItem(arg0);
            // Glide is tied to the fragment, so loads stop with its lifecycle; the placeholder
            // shows until the image at getImageUrl has loaded.
            Glide.with(UploadPhotoFragment.this)
                    .load(imageUrl.getImageUrl())
                    .placeholder(R.drawable.empty_photo)
                    .centerCrop()
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.imageView);

            // The holder caches only the thumbnail view, so this view is looked up on every call;
            // it is hidden on every row of this screen.
            ImageView ivSelectedImage = v.findViewById(R.id.ivSelectedImage);
            ivSelectedImage.setVisibility(View.GONE);

            return v;
        }

        class ViewHolder {
            ImageView imageView;
        }
    }
}
