/*
 * Shows the images of one album in a grid and lets the user open, upload to or delete them.
 * onCreate reads the album id and name from the arguments and starts the album request.
 * responseReceived parses the reply into imageList. The fragment and ImageViewAdapter hold that
 * same list, so appending to it and calling notifyDataSetChanged refreshes the grid. Tapping a
 * cell opens the full viewer over the same list, the button opens the upload screen, and a cell's
 * delete icon sends its own request and drops the entry once the server reports success.
 */
package com.bralenia.adda.myadda.albums;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.UtilityFunctions.ViewUtils;
import com.bralenia.adda.UtilityFunctions.dialog.ADDADialog;
import com.bralenia.adda.UtilityFunctions.dialog.DialogUtils;
import com.bralenia.adda.apartmentaddaactivity.ApartmentAddaActivity;
import com.bralenia.adda.apartmentaddaactivity.ImageViewActivityShow;
import com.bralenia.adda.apartmentaddafragments.ApartmentAddaFragment;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.helpers.VolleyRequest;
import com.bralenia.adda.pojo.ImageInformation;
import com.bralenia.adda.ui.ShowFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class GalleryImagesFragment extends ApartmentAddaFragment implements View.OnClickListener, VolleyResponseListener {

    public static final String ARG_GALLERY_ID = "gallery_id";
    public static final String ARG_GALLERY_NAME = "gallery_name";
    public static final String ARG_TYPE = "type";
    private static final String NO_PHOTOS = "No Photos";
    private static final String NO_INTERNET = "Network unavailable";
    private long galleryId;
    private String galleryName;
    private TextView tvEmptyText;
    private ProgressBar pbEmptyView;
    /**
     * Created once in onCreate and shared by reference with the adapter; entries added by
     * handleGalleryResponse or removed after a delete appear in the grid after
     * notifyDataSetChanged.
     */
    private ArrayList<ImageInformation> imageList;
    private ImageViewAdapter imageViewAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery_images, container, false);

        GridView gv = (GridView) view.findViewById(R.id.gvGridImages);
        if (getActivity() instanceof ApartmentAddaActivity) {
            setADDAActionbar(galleryName);
        }

        // imageList already exists because onCreate runs before onCreateView, so the adapter reads
        // the same list the replies fill.
        imageViewAdapter = new ImageViewAdapter(imageList);
        pbEmptyView = (ProgressBar) view.findViewById(R.id.pbGalleryLoadProgress);
        gv.setAdapter(imageViewAdapter);
        // The grid shows the loader layout, holding the spinner and the text, only while the
        // adapter has no items, so "No Photos" or an error text is visible only for an empty grid.
        gv.setEmptyView(view.findViewById(R.id.llGalleryLoader));
        tvEmptyText = (TextView) view.findViewById(R.id.tvPhotoLodingText);
        FloatingActionButton fabUploadPhotosToAlbum = (FloatingActionButton) view.findViewById(R.id.fabUploadPhotosToAlbum);
        fabUploadPhotosToAlbum.setOnClickListener(this);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ImageViewActivityShow.class);

                // The viewer gets the whole list plus the tapped position, so it can start at that
                // image and still reach every image of the album.
                intent.putExtra("image_list", imageList);
                intent.putExtra("position", position);
                intent.putExtra("type", "gallery");
                getActivity().startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // The id is read with getLong, so a caller must put it as a long, as PhotosTab does; a
        // missing key gives 0.
        galleryId = bundle.getLong(ARG_GALLERY_ID);
        galleryName = bundle.getString(ARG_GALLERY_NAME);
        imageList = new ArrayList<>();
        // The request is started once per fragment instance here rather than in onCreateView, so
        // recreating the view does not fetch again.
        fetchPhotos();
    }

    /**
     * Sends the album id under "info" as a JSON string with case "myadda.photos_album"; request id
     * 1 makes responseReceived pass the reply to handleGalleryResponse.
     */
    private void fetchPhotos() {
        JSONObject info = new JSONObject();
        try {
            info.put("case", "myadda.photos_album");
            info.put("galleryId", galleryId);
        } catch (JSONException exc) {
            Timber.e(exc);
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("info", info.toString());
        new VolleyRequest(map, UrlHelper.getInstance().indexLoad, getActivity(), 1, true, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fabUploadPhotosToAlbum:
                Bundle bundle = new Bundle();
                bundle.putString(ARG_GALLERY_ID, "" + galleryId);
                bundle.putString(ARG_GALLERY_NAME, galleryName);
                ShowFragmentActivity.start(v.getContext(), ShowFragmentActivity.FragmentType.UPLOAD_PHOTOS_TO_ALBUM, bundle, "Upload to " + galleryName);
                break;
        }
    }

    @Override
    public void responseReceived(String response, int id) {
        JSONObject jo;
        try {
            jo = new JSONObject(response);
            // The spinner is hidden here once the body parses as JSON. For a response that is not
            // JSON the catch hides it and shows the error text.
            pbEmptyView.setVisibility(View.GONE);
            switch (id) {
                case 1:
                    handleGalleryResponse(jo);
                    break;
            }
        } catch (Exception exc) {
            Timber.e(exc);
            // tvEmptyText is null until onCreateView has run, so the error text is set only once
            // the view exists.
            if (tvEmptyText != null) {
                pbEmptyView.setVisibility(View.GONE);
                tvEmptyText.setText(R.string.something_went_wrong);
            }
        }
    }

    /**
     * A JSON error here, such as a success reply without "data" or "images", is thrown to
     * responseReceived, which shows the generic error. Images are appended, not replacing entries:
     * a success reply with three images adds three ImageInformation objects parsed by Gson from
     * each array element.
     */
    private void handleGalleryResponse(JSONObject jo) throws Exception {
        if (jo.getString("status").equals("success")) {
            JSONArray ja = jo.getJSONObject("data").getJSONArray("images");
            Gson gson = new Gson();

            for (int i = 0, length = ja.length(); i < length; i++) {
                imageList.add(gson.fromJson(ja.getJSONObject(i).toString(), ImageInformation.class));
            }
        }
        // This runs whatever the status is. On a failed status the empty text shows the generic
        // error.
        imageViewAdapter.notifyDataSetChanged();
        // The status is read again to pick the empty text, "No Photos" on success and the generic
        // error otherwise; either shows only while the grid is empty.
        if (jo.getString("status").equals("success")) {
            tvEmptyText.setText(NO_PHOTOS);
        } else {
            tvEmptyText.setText(R.string.something_went_wrong);
        }
        pbEmptyView.setVisibility(View.GONE);
    }

    @Override
    public void errorReceived(VolleyError volleyError, int id) {
        // The reply can arrive after the fragment is detached or while it is being removed;
        // getString and the views are then skipped.
        if (!isAdded() || isRemoving()) {
            return;
        }
        String errorText = getString(R.string.something_went_wrong);
        // A timeout and a missing connection both show the network text; any other Volley error
        // shows the generic one.
        if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {
            errorText = NO_INTERNET;
        }

        if (tvEmptyText != null) {
            tvEmptyText.setText(errorText);
        } else {
            // Without the loader text view, which exists only after onCreateView, the message goes
            // to a snackbar on the fragment's root view.
            ViewUtils.showSnackBar(getView(), R.color.red, errorText);
        }
    }

    @Override
    public void activityPerformedAction(Message message) {

    }

    /**
     * Grid adapter over the shared imageList that also runs the delete flow, keeping the tapped
     * position and the progress dialog in fields so the request callbacks can reach them.
     */
    private class ImageViewAdapter extends BaseAdapter {
        private static final int REMOVE_IMAGE = 1;

        private final ArrayList<ImageInformation> imageList;

        /**
         * Position of the cell whose delete icon was tapped last; a successful delete reply
         * removes the entry at this index.
         */
        private int listPosition = 0;
        private ProgressDialog progressDialog;
        PreferenceHelper preferenceHelper;

        ImageViewAdapter(ArrayList<ImageInformation> imageList) {
            this.imageList = imageList;
            preferenceHelper = PreferenceHelper.getInstance();
        }

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public ImageInformation getItem(int position) {
            return imageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            Context context = parent.getContext();
            final ImageInformation image = getItem(position);

            // Rows are recycled: a row is inflated and its ViewHolder stored as the tag only when
            // no old row is offered, otherwise the stored holder is reused.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.crow_gallery_image_grid, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The per-cell spinner is always hidden; the loader shows the empty_photo drawable
            // until the image arrives.
            viewHolder.progressBar.setVisibility(View.GONE);
            Timber.d("Image url %s", image.getImageUrl());
            Utilities.loadImage(GalleryImagesFragment.this, image.getImageUrl(), R.drawable.empty_photo, viewHolder.imageView, false);


            // The delete icon shows for admins (stored "is_admin" equal to 1) and for the owner of
            // the image, compared ignoring case. The else branch hides it on every other cell,
            // which matters because a recycled row keeps its old visibility.
            if (preferenceHelper.getInt("is_admin") == 1 || UserDataHelper.getOwnerId().equalsIgnoreCase(image.getOwnerId())) {
                viewHolder.ivDelete.setVisibility(View.VISIBLE);
                viewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View removerView) {
                        listPosition = position;
                        final Context context = removerView.getContext();
                        new ADDADialog(context).setHeader(R.string.remove_image).setBodyText(R.string.remove_image_dialog_msg).setPositive(R.string.remove).setNeutral(R.string.cancel).setListener(new ADDADialog.DialogListener() {
                            @Override
                            public void onButtonClicked(ADDADialog dialog, int button) {
                                // 0 is the positive ("remove") button
                                if (button == 0) {
                                    progressDialog = new ProgressDialog(context);
                                    progressDialog.setMessage("Removing Photo ...");
                                    // The progress dialog cannot be cancelled. It closes when the
                                    // delete request returns or fails.
                                    progressDialog.setCancelable(false);
                                    progressDialog.show();
                                    JSONObject info = new JSONObject();
                                    try {
                                        // The request names the action "deletePhoto" and sends the
                                        // image id as a string.
                                        info.put("type", "deletePhoto");
                                        info.put("imageId", "" + image.getImageId());
                                    } catch (Exception exc) {
                                        Timber.e(exc);
                                    }
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("info", info.toString());
                                    // REMOVE_IMAGE is the request id, and the reply goes to this
                                    // anonymous listener, not to the fragment's responseReceived.
                                    new VolleyRequest(map, UrlHelper.getInstance().conversationBlock, context, REMOVE_IMAGE, true, new VolleyResponseListener() {
                                        @Override
                                        public void responseReceived(String response, int id) {
                                            try {
                                                JSONObject jo = new JSONObject(response);
                                                String status = jo.getString("status");
                                                String message = jo.getString("message");
                                                // "status" and "message" are read before the dialog
                                                // closes, so a reply missing either key goes to the
                                                // catch, which also closes it; otherwise it closes
                                                // whatever the status.
                                                progressDialog.dismiss();
                                                if (status.equalsIgnoreCase("success")) {
                                                    // Only a success status removes the entry; the
                                                    // server message is shown in both cases, and the
                                                    // grid is redrawn either way.
                                                    imageList.remove(listPosition);
                                                }
                                                DialogUtils.showOkDialog(context, context.getString(R.string.remove_image), message);
                                                notifyDataSetChanged();

                                            } catch (JSONException e) {
                                                Timber.e(e);
                                                progressDialog.dismiss();
                                            }
                                        }

                                        @Override
                                        public void errorReceived(VolleyError error, int id) {
                                            // A network error is logged and the dialog that cannot
                                            // be cancelled is closed.
                                            Timber.e(error);
                                            progressDialog.dismiss();
                                        }
                                    });
                                }
                            }
                        }).build().show();
                    }
                });

            } else {
                viewHolder.ivDelete.setVisibility(View.GONE);
            }

            return convertView;
        }

        class ViewHolder {
            ImageView imageView;
            ProgressBar progressBar;
            ImageView ivDelete;

            ViewHolder(View view) {
                imageView = (ImageView) view.findViewById(R.id.ivImageGallery);
                progressBar = (ProgressBar) view.findViewById(R.id.pbShowGalleryImageProgress);
                ivDelete = (ImageView) view.findViewById(R.id.ivDelete);
            }
        }
    }
}
