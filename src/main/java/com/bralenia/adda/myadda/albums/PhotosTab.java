/*
 * Lists the user's photo albums in a grid and leads to each album's images or to album creation.
 * onViewReady builds the list and adapter and calls fetchPhotos; handleAlbumResponse turns the
 * reply into photoList, the list the adapter reads. When the stored "allow_photo_upload"
 * preference is true, no fetch is made and album creation is refused with a stored message. A
 * local ALBUM_CHANGE broadcast only sets isNewAlbumCreated, and the next onStart fetches again and
 * clears it.
 */
package com.bralenia.adda.myadda.albums;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bralenia.adda.CustomWidgets.ApartmentADDARecyclerView;
import com.bralenia.adda.CustomWidgets.EmptyStateView;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.VolleyRequest;
import com.bralenia.adda.mvpBaseElements.BaseFragment;
import com.bralenia.adda.myadda.pojos.GalleryInformation;
import com.bralenia.adda.ui.ShowFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class PhotosTab extends BaseFragment implements VolleyResponseListener {
    public static final String ALBUM_CHANGE = "ALBUM_CHANGE";
    private static final String NO_PHOTOS = "No Photos yet!\nThose photos from the last community event in your mobile; upload and share with your neighbors!";
    /**
     * Used both as the request id of the album fetch and as the request code when starting the
     * create-album screen.
     */
    private static final int FETCH_ALBUMS = 1;

    private ArrayList<GalleryInformation> photoList;
    private TextView tvEmptyText;
    private ProgressBar pbShowProgress;
    private PhotoGridAdapter photoGridAdapter;
    private PreferenceHelper preferenceHelper;
    private EmptyStateView llEmptyScreen;
    /**
     * Holds the "allow_photo_upload" preference; true means the album list is not requested and
     * the stored message is shown instead.
     */
    private boolean isPhotoHidden;
    /**
     * Set by albumsChangeReceiver and read in onStart, so any number of broadcasts while the tab
     * is stopped lead to one fetch when it starts again.
     */
    public boolean isNewAlbumCreated = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        preferenceHelper = PreferenceHelper.getInstance();


        // Registered from onCreate until onDestroy, so broadcasts are recorded even while the view
        // does not exist.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(albumsChangeReceiver,
                new IntentFilter(ALBUM_CHANGE));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_photos_tab, container, false);
    }

    @Override
    protected void onViewReady(View view) {
        ApartmentADDARecyclerView rvGrid = view.findViewById(R.id.gvPhotos);
        rvGrid.setEmptyView(view.findViewById(R.id.llGalleryLoader));
        photoList = new ArrayList<>();
        tvEmptyText = (TextView) view.findViewById(R.id.tvPhotoLodingText);
        pbShowProgress = (ProgressBar) view.findViewById(R.id.pbGalleryLoadProgress);
        llEmptyScreen = view.findViewById(R.id.llEmptyScreen);
        // The empty screen stays hidden until a successful reply with no albums.
        llEmptyScreen.setVisibility(View.GONE);
        // isPhotoHidden is read here as well as in fetchPhotos, because fetchPhotos runs after
        // this check.
        isPhotoHidden = preferenceHelper.getBoolean("allow_photo_upload");
        if (isPhotoHidden) {
            tvEmptyText.setText(preferenceHelper.getString("allow_photo_upload_message"));
            pbShowProgress.setVisibility(View.GONE);
        }
        // The adapter gets photoList itself, so refilling that list and calling
        // notifyDataSetChanged updates the grid.
        rvGrid.setAdapter(photoGridAdapter = new PhotoGridAdapter(photoList));
        fetchPhotos();
        // The id is put as a long because GalleryImagesFragment reads it with getLong, along with
        // type 1 and the album name.
        photoGridAdapter.setOnItemClickListener(information -> {
            Bundle bundle = new Bundle();
            bundle.putLong(GalleryImagesFragment.ARG_GALLERY_ID, information.getGalleryId());
            bundle.putInt(GalleryImagesFragment.ARG_TYPE, 1);
            bundle.putString(GalleryImagesFragment.ARG_GALLERY_NAME, information.getGalleryName());
            ShowFragmentActivity.start(getContext(), ShowFragmentActivity.FragmentType.GALLERY_IMAGES, bundle, information.getGalleryName());
        });
        llEmptyScreen.setActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The preference is read again on each tap, so a change made since the view was
                // built applies.
                if (preferenceHelper.getBoolean("allow_photo_upload")) {
                    String message = preferenceHelper.getString("allow_photo_upload_message", getString(R.string.album_disabled));
                    Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                } else {
                    // onActivityResult here only forwards to super, so the result itself triggers
                    // no fetch; a new fetch comes from onStart after an ALBUM_CHANGE broadcast.
                    ShowFragmentActivity.startForResult(PhotosTab.this, ShowFragmentActivity.FragmentType.CREATE_NEW_ALBUM,
                            null, "Upload Photos", FETCH_ALBUMS);
                    FirebaseAnalyticsHelper.getInstance().sendAnalytics("upload_photos_clicked");
                }

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // On the first start the flag is still false, so this adds no fetch beyond the one in
        // onViewReady.
        if (isNewAlbumCreated) {
            fetchPhotos();
            isNewAlbumCreated = false;
        }
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(albumsChangeReceiver);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void fetchPhotos() {
        // The preference is read again on each fetch; when it is true no request is sent and the
        // spinner is left as it is.
        isPhotoHidden = preferenceHelper.getBoolean("allow_photo_upload");
        if (!isPhotoHidden) {
            if (pbShowProgress != null) {
                pbShowProgress.setVisibility(View.VISIBLE);
            }
            JSONObject info = new JSONObject();
            try {
                info.put("case", "myadda.photos");
            } catch (JSONException exc) {
                Timber.e(exc);
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("info", info.toString());
            // Request id FETCH_ALBUMS sends the reply to handleAlbumResponse.
            new VolleyRequest(map, UrlHelper.getInstance().indexLoad, getActivity(), FETCH_ALBUMS, true, this);
        }
    }

    private void handleAlbumResponse(JSONObject jo) throws JSONException {
        // Only a success status changes anything; any other status leaves the list and the empty
        // screen as they were, with the spinner already hidden by responseReceived.
        if (jo.getString("status").equals("success")) {
            JSONArray ja = jo.getJSONObject("data").getJSONArray("galleries");
            int length = ja.length();
            Gson gson = new Gson();
            // The list is cleared first, so a fetch replaces the albums instead of adding
            // duplicates: two albums on the first fetch and three on the next leave three entries.
            photoList.clear();
            for (int i = 0; i < length; i++) {
                photoList.add(gson.fromJson(ja.getJSONObject(i).toString(), GalleryInformation.class));
            }

            photoGridAdapter.notifyDataSetChanged();
            // With zero albums the empty screen is shown and its action gets the add icon, whose
            // tap leads to album creation.
            if (photoList.size() == 0) {
                llEmptyScreen.setVisibility(View.VISIBLE);
                llEmptyScreen.setActionRightIcon(R.drawable.ic_add_white);
            } else {
                llEmptyScreen.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void responseReceived(String response, int id) {
        JSONObject jo;
        try {
            jo = new JSONObject(response);
            // The spinner is hidden once the body parses as JSON, or in the catch when it cannot be read.
            pbShowProgress.setVisibility(View.GONE);
            switch (id) {
                case FETCH_ALBUMS:
                    handleAlbumResponse(jo);
                    break;
            }
        } catch (Exception exc) {
            Timber.e(exc);
            pbShowProgress.setVisibility(View.GONE);
            tvEmptyText.setText("Could not load albums");
        }
    }

    @Override
    public void errorReceived(VolleyError volleyError, int id) {
        // Any exception while updating the views is logged instead of thrown.
        try {
            pbShowProgress.setVisibility(View.GONE);
            tvEmptyText.setText("No Network");
        } catch (Exception exc) {
            Timber.e(exc);
        }
    }

    interface ItemClickListener {
        void onItemClick(GalleryInformation galleryInformation);
    }

    /**
     * Adapter over photoList itself; it binds each album's name and thumbnail and reports taps
     * through the ItemClickListener set in onViewReady.
     */
    class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.ViewHolder> {
        private ArrayList<GalleryInformation> galleryInformations;
        private ItemClickListener itemClickListener;

        PhotoGridAdapter(ArrayList<GalleryInformation> galleryInformations) {
            this.galleryInformations = galleryInformations;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.crow_photos_tab, parent, false);
            ViewHolder viewHolder = new ViewHolder(rowView);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            GalleryInformation galleryInformation = getItem(position);
            holder.tvGalleryEventName.setText(galleryInformation.getGalleryName());
            Utilities.loadImage(PhotosTab.this, galleryInformation.getGalleryThumbUrl(), R.drawable.empty_photo, holder.imageView, false);
        }

        @Override
        public int getItemCount() {
            return galleryInformations.size();
        }

        public GalleryInformation getItem(int position) {
            return galleryInformations.get(position);
        }

        public void setOnItemClickListener(ItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            ProgressBar progressBar;
            TextView tvGalleryEventName;

            ViewHolder(View view) {
                super(view);
                imageView = (ImageView) view.findViewById(R.id.ivEventImage);
                progressBar = (ProgressBar) view.findViewById(R.id.pbShowImageDownloadProgressPhotoTab);
                tvGalleryEventName = (TextView) view.findViewById(R.id.tvGalleryName);
                final View.OnClickListener listener = this::onClick;

                view.setOnClickListener(listener);
            }

            private void onClick(final View view) {
                int position = getAdapterPosition();
                // A holder can be tapped while it has no adapter position, as during a data
                // change; such taps are ignored.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }

                GalleryInformation p = galleryInformations.get(position);
                // Relies on setOnItemClickListener having been called, which onViewReady does
                // right after creating the adapter.
                itemClickListener.onItemClick(p);
            }
        }
    }


    /**
     * Only records that albums changed; the fetch itself waits for onStart.
     */
    private BroadcastReceiver albumsChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            isNewAlbumCreated = true;
        }
    };
}
