/*
 * Runs on the IntentService worker thread and uploads a list of gallery images one at a time to
 * the shared upload URL, with progress shown in a single notification. Each image URI is first
 * turned into a local file: https images are fetched through Glide and copied into the cache
 * directory, content and other schemes go through ImageManager, and file or scheme-less URIs are
 * used by path. After the uploads, it either notifies the server of a gallery album upload or
 * posts a form to the given URL, with the returned file ids merged into one JSON form value. Every
 * intent ends with a local BROAD_UPLOAD broadcast.
 */
package com.bralenia.adda.tasks;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.ImageManager;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.data.RepositoryFactory;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.VolleyRequest;
import com.bralenia.adda.helpers.VolleySingleton;
import com.bralenia.adda.pojo.GalleryImage;
import com.bralenia.adda.sync.PostSyncHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class ImageUploadIntentService extends IntentService {

    public static final String ARG_FILE_URI = "file_uris";
    public static final String ARG_FILE_TYPE ="file_type";
    public static final String ARG_UPLOAD_TO_GALLERY = "is_gallery_upload";
    public static final String ARG_GALLERY_ID = "gallery_id";
    public static final String ARG_URL = "url";
    public static final String ARG_PAGE = "file_page";
    public static final String ARG_FORM_PARAM = "form_parameters";
    public static final String ARG_FORM_PARAM_VALUES = "form_paramerter_values";
    public static final String ARG_JSON_DATA_POSITION = "json_data_position";
    public static final String BROAD_UPLOAD= "broadcast_uploaded";
    public static final String FLAG_SUCCESS = "success";
    public static final String FLAG_MESSAGE = "message";
    public static final String DISCOVER_DATA = "discover_data";

    /**
     * Instance field, reset at the start of each intent and set from the extra when present.
     */
    private boolean isUploadingToGallery= false;
    /**
     * Pages whose successful form post triggers a reload of the home data repository.
     */
    private static final List<String> HOME_RELATED_PAGES = Arrays.asList("conversation",
            "classifieds");

    public ImageUploadIntentService() {
        super("ImageUploadIntentService");
    }

    // Will be called asynchronously by Android
    @Override
    protected void onHandleIntent(Intent intent) {
        // This intent is broadcast at the end even when the incoming intent is null or an
        // exception escapes. In that case it carries no FLAG_SUCCESS extra.
        Intent broadcastIntent= new Intent(BROAD_UPLOAD);
        RequestQueue requestQueue= VolleySingleton.getInstance().getImageRequestQueue();
        if(intent != null) {
            // A random id per intent; every update for this intent replaces the same notification.
            final int notification_id= new Random().nextInt();
            Bundle extras = intent.getExtras();
            try {
                // A missing extras bundle or file list makes a later call throw into the outer
                // catch, which only logs; the broadcast is still sent.
                ArrayList<GalleryImage> files = (ArrayList<GalleryImage>)
                        extras.getSerializable(ARG_FILE_URI);
                String fileType = extras.getString(ARG_FILE_TYPE);
                String file_page = extras.getString(ARG_PAGE);
                String[] formParameters = null,
                        formParamtersValue = null;
                // -1 means no form value receives the file ids.
                int json_data_position = -1;
                if(extras.containsKey(ARG_FORM_PARAM)) {
                    formParameters = extras.getStringArray(ARG_FORM_PARAM);
                    formParamtersValue = extras.getStringArray(ARG_FORM_PARAM_VALUES);
                    json_data_position = extras.getInt(ARG_JSON_DATA_POSITION);
                }
                String url = extras.getString(ARG_URL);
                isUploadingToGallery = false;
                if(extras.containsKey(ARG_UPLOAD_TO_GALLERY)) {
                    isUploadingToGallery= extras.getBoolean(ARG_UPLOAD_TO_GALLERY);
                }
                JSONArray fileIds = new JSONArray();
                Timber.d("fileids... %s", fileIds.toString());

                int total= files.size();
                NotificationManager mNotifyManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                PreferenceHelper.getInstance();
                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(this, getString(R.string.app_name));
                mBuilder.setContentText("Posting your data...")
                        .setSmallIcon(R.drawable.upload_animation)
                        .setProgress(total,0,true);

                String uploadUrl = UrlHelper.getInstance().uploadFile;

                // Stays true unless an image could not be resolved to a file or the response of
                // any uploaded file could not be parsed
                boolean success = true;
                String galleryId = extras.getString(ARG_GALLERY_ID);
                for(int i=0; i < total; ++i) {
                    String result;
                    // Classifieds keeps one fixed title; other pages show a counter, for example
                    // "Uploading 2/5" while the second of five files is sent.
                    if("classifieds".equals(file_page)){
                        mBuilder.setContentTitle("Uploading your Listing");
                    } else {
                        mBuilder.setContentTitle("Uploading " + (i + 1) + '/' + total);
                    }
                    mNotifyManager.notify(notification_id , mBuilder.build());
                    GalleryImage image = files.get(i);
                    Uri imageUri = Uri.parse(image.getImageUrl());
                    File file;
                    String uriScheme = imageUri.getScheme();
                    try {
                        // A URI without a scheme is treated like a file URI and used by its path.
                        if (uriScheme != null && !uriScheme.equals("file")) {
                            if ("https".equals(uriScheme)) {
                                String fileName = imageUri.getLastPathSegment();
                                if (fileName == null) {
                                    // An https URL with no path segment gets a timestamp name such
                                    // as 1700000000000.jpg.
                                    fileName = System.currentTimeMillis() + ".jpg";
                                }
                                File cacheFile = Glide.with(getBaseContext())
                                        .downloadOnly()
                                        .load(imageUri)
                                        .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                        .get();
                                file = new File(getCacheDir(), fileName);
                                copyFile(file, cacheFile);
                            } else if("content".equals(uriScheme)) {
                                file = ImageManager.getImageFileFromUri(this, imageUri);
                            } else {
                                String path = ImageManager.getRealImageURI(Build.VERSION
                                                .SDK_INT,
                                        this,
                                        imageUri);
                                file = new File(path);
                            }
                        } else {
                            file = new File(imageUri.getPath());
                        }
                    } catch(Exception e) {
                        Timber.e(e, "Couldn't upload few images");
                        mBuilder.setSubText("Couldn't upload few images");
                        mBuilder.setProgress(total, i + 1, false);
                        mNotifyManager.notify(notification_id, mBuilder.build());
                        // An image that cannot be resolved to a file is skipped and marks the
                        // upload failed.
                        success = false;
                        continue;
                    }

                    // The gallery id is sent only for gallery uploads; other uploads pass null.
                    if(!isUploadingToGallery) {
                        result = Utilities.sendImageFileToServer(uploadUrl,
                                file, file_page, fileType, null);
                    }else {
                        result = Utilities.sendImageFileToServer(uploadUrl,
                                file, file_page, fileType, galleryId + "");
                    }
                    try {
                        // The response must have the shape {"data":{"file":{"id":...}}}. A null
                        // result or any other shape lands in the catch and marks the whole upload
                        // failed.
                        JSONObject jsonObject = new JSONObject(result);
                        jsonObject = jsonObject.getJSONObject("data");
                        jsonObject = jsonObject.getJSONObject("file");
                        String id = jsonObject.getString("id");
                        fileIds.put(id);
                        // An earlier failure keeps success false.
                        mBuilder.setProgress(total, i + 1, false);
                        mNotifyManager.notify(notification_id, mBuilder.build());
                    } catch (Exception e) {
                        Timber.e(e);
                        // This text replaces "Posting your data..." but the loop goes on with the
                        // remaining files.
                        mBuilder.setContentText("Could not upload few files!"
                                + "Please try again later");
                        mBuilder.setSmallIcon(R.drawable.ic_action_error);
                        mNotifyManager.notify(notification_id, mBuilder.build());
                        success = false;
                    }
                }
                // Reached as true only when every image was uploaded (with no images, the form is
                // sent with an empty fileIds array).
                if(success ) {
                    broadcastIntent.putExtra(FLAG_SUCCESS, true);
                    // A gallery upload finishes by telling the server how many images went to the
                    // album. Because success requires every file to upload, count equals total.
                    if(isUploadingToGallery) {
                        mBuilder.setProgress(0, 0, false);
                        mBuilder.setContentText("Upload completed");
                        mBuilder.setSmallIcon(R.drawable.ic_action_accept_white);
                        mNotifyManager.notify(notification_id, mBuilder.build());
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("galleryId", galleryId);
                            jsonObject.put("count", total + "");
                            jsonObject.put("action", "notifyAlbumUpload");
                        } catch (JSONException e) {
                            Timber.e(e);
                        }
                        HashMap<String, String> map = new HashMap<>();
                        map.put("info", jsonObject.toString());
                        new VolleyRequest(map, UrlHelper.getInstance().notifyAlbumUpload,
                                this, 1, true, null);
                    } else {
                        // The file ids are merged into the JSON form value at json_data_position.
                        // For example, position 2 holding {"text":"hi"} becomes
                        // {"text":"hi","fileIds":["7","9"]}. Invalid JSON there is logged, and the
                        // value is sent unchanged.
                        if (json_data_position != -1 && formParamtersValue != null
                                && formParamtersValue.length > json_data_position) {
                            try {
                                JSONObject jsonObject = new JSONObject
                                        (formParamtersValue[json_data_position]);
                                jsonObject.put("fileIds", fileIds);
                                formParamtersValue[json_data_position] = jsonObject.toString();
                            } catch (JSONException e) {
                                Timber.e(e);
                            }
                        }
                        // The form request goes through the shared image request queue and blocks
                        // for at most 30 seconds. A timeout, network error or unparsable reply
                        // ends in the catch below.
                        RequestFuture<String> future = RequestFuture.newFuture();
                        HashMap<String, String> params = Utilities.getFormParamsHashMap(formParameters,
                                formParamtersValue);
                        try {
                            requestQueue.add(PostSyncHelper.createRequest(params, url, future));
                            String result = future.get(30, TimeUnit.SECONDS);
                            JSONObject jsonObject = new JSONObject(result);
                            Timber.d("Response: %s", jsonObject);
                            broadcastIntent.putExtra(FLAG_MESSAGE, jsonObject.optString("message"));
                            // FLAG_SUCCESS stays true, as set above, unless the server status is
                            // something other than "success". The server message is shown either
                            // way.
                            if (jsonObject.getString("status").equals("success")) {
                                mBuilder.setSmallIcon(R.drawable.ic_action_accept_white);
                            } else {
                                mBuilder.setSmallIcon(R.drawable.ic_action_error);
                                broadcastIntent.putExtra(FLAG_SUCCESS, false);
                            }
                            mBuilder.setProgress(0, 0, false);
                            mBuilder.setContentText(jsonObject.getString("message"));
                            mNotifyManager.notify(notification_id, mBuilder.build());
                            // For helpdesk, the response's data field is passed on to listeners as
                            // a string.
                            if ("helpdesk".equals(file_page)) {
                                broadcastIntent.putExtra(DISCOVER_DATA,
                                        jsonObject.getString("data"));
                            }
                            // The reload runs after the message is shown, whatever the returned
                            // status.
                            if(HOME_RELATED_PAGES.contains(file_page)){
                                RepositoryFactory.getHomeDataRepository().reloadData(true);
                            }
                        } catch (Exception e) {
                            Timber.e(e);
                            broadcastIntent.putExtra(FLAG_SUCCESS, false);
                            mBuilder.setProgress(0, 0, false);
                            mBuilder.setContentText("Could not post your data. Please try again later");
                            mBuilder.setSmallIcon(R.drawable.ic_action_error);
                            mNotifyManager.notify(notification_id, mBuilder.build());
                        }
                    }
                } else {
                    // This runs when any image failed: no form or album notice is sent, and
                    // listeners get FLAG_SUCCESS false.
                    mBuilder.setProgress(0, 0,false);
                    mBuilder.setContentText("Could not upload your images");
                    mNotifyManager.notify(notification_id , mBuilder.build());
                    broadcastIntent.putExtra(FLAG_SUCCESS, false);
                }
            } catch (Exception e) {
                Timber.e(e);
            }
        }
        // Listeners always get this broadcast, whether the upload succeeded or failed.
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);
    }

    /**
     * Copies srcFile into destFile with a 1 KB buffer; the streams are closed even on an exception.
     */
    private void copyFile(File destFile, File srcFile) throws IOException {
        try (InputStream is = new FileInputStream(srcFile);
             OutputStream os = new FileOutputStream(destFile)) {
            byte[] buffer = new byte[1024];
            int length;
            // With a non-empty buffer, read returns -1 at end of stream and never 0, so "> 0"
            // stops exactly at the end.
            while((length = is.read(buffer)) > 0) {
                os.write(buffer, 0 , length);
            }
        }
    }
}
