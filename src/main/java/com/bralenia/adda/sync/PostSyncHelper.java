/*
 * Sends posts saved offline in the content provider to the server, and pushes edits of existing
 * topics and discussions. Results are reported through one notification and through local
 * broadcasts. beginSync walks the offline post rows and uploads each post's pending images with
 * getAndUploadImage. It then builds a form request with createRequest, waits on it with
 * makeRequest, broadcasts the parsed post and queues deletion of the row and its image rows, all
 * applied in one batch after the loop. syncPostUpdate and syncDiscussionUpdate upload new local
 * files, collect their ids and send the edit through an Rx service call, broadcasting the edited
 * object and a result message on the main thread. Image uploads and beginSync's requests block the
 * calling thread until they answer.
 */
package com.bralenia.adda.sync;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.DateTimeUtil;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.data.NavData;
import com.bralenia.adda.data.RepositoryFactory;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.helpers.VolleySingleton;
import com.bralenia.adda.myadda.conversations.comments.ForumDiscussion;
import com.bralenia.adda.myadda.pojos.FeedType;
import com.bralenia.adda.myadda.pojos.ForumFile;
import com.bralenia.adda.myadda.pojos.ForumTopicPost;
import com.bralenia.adda.myadda.pojos.GroupTopicPost;
import com.bralenia.adda.myadda.pojos.TopicPost;
import com.bralenia.adda.pojo.BaseResponse;
import com.bralenia.adda.pojo.FileInfo;
import com.bralenia.adda.provider.ADDAContract;
import com.bralenia.adda.tasks.RetrySync;
import com.bralenia.adda.ui.MainActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Helper class to sync post data.
 * beginSync() sends the offline posts stored in the content provider to the server,
 * syncPostUpdate() and syncDiscussionUpdate() send edits of existing posts.
 */
public class PostSyncHelper {
    /**
     * Columns read from each offline post row; the COLUMN_ and other index constants below are
     * positions in this array, so reordering it means moving them too.
     */
    private static final String[] PROJECTION = new String[]{
            "_id",
            "url",
            "body",
            "upload_image",
            "has_images",
            "post_type"
    };
    private static final int COLUMN_ID = 0;
    private static final int COLUMN_URL = 1;
    private static final int COLUMN_BODY = 2;
    /**
     * Index of the upload_image column, whose value names the key in the post body that holds the
     * file info JSON; beginSync adds the uploaded file ids to that JSON.
     */
    private static final int UPLOAD_IMAGE_KEY = 3;
    private static final int HAS_IMAGES = 4;
    private static final int POST_TYPE = 5;
    /**
     * The ARG_ names and actions below are the extras and actions of the local broadcasts this
     * class sends. BROAD_POST_SYNC_COMPLETE carries the post id, type and parsed data, and
     * ACTION_POST_MESSAGE carries a success flag and the server message.
     */
    public static final String ARG_POST_TYPE = "post_type";
    public static final String ARG_POST_DATA = "post_data";
    public static final String ACTION_POST_MESSAGE = "adda_post_message";
    public static final String ARG_POST_RESULT = "post_result";
    public static final String ARG_POST_MESSAGE = "post_message";
    public static final String BROAD_POST_SYNC_COMPLETE = "adda_post_sync_complete";
    /**
     * BROAD_FORUM_MODERATION is sent when the server accepts a post but returns no post data;
     * CONVERSATION_MODERATION carries the pref_conversation_moderation preference along with it.
     */
    public static final String BROAD_FORUM_MODERATION = "broad_forum_moderation";
    public static final String CONVERSATION_MODERATION = "conversation_moderation";
    public static final String ARG_POST_ID = "post_id";
    private static PostSyncHelper mInstance;


    /**
     * Every notification of this class uses this one id, so each showNotification call replaces
     * the one before, and cancelNotification removes whichever is shown.
     */
    private final int notificationId = 8993;

    public PostSyncHelper() {

    }

    /**
     * Builds a form-encoded POST whose success and error both go to the given future, so the
     * caller can block on it. It adds an auth entry to the caller's own map, so that map is
     * changed. Caching is off, so a repeated sync always posts again instead of reading a stored
     * reply.
     */
    public static StringRequest createRequest(final HashMap<String, String> params, String url, RequestFuture future) {
        params.put("auth", Utilities.getAuthInformation().toString());
        Timber.d("*************************************----------------------**********************");
        Timber.d(url);
        Timber.d(params.toString());
        Timber.d("*************************************----------------------**********************");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                future,
                future) {


            @Override
            protected Map<String, String> getParams() {
                return params;
            }

            // Delegates to Volley's default, which encodes the map from getParams() as the request
            // body.
            @Override
            public byte[] getBody() throws AuthFailureError {
                return super.getBody();
            }

        };
        stringRequest.setShouldCache(false);
        // Keeps Volley's default retry count and backoff multiplier; the caller's wait is bounded
        // separately by the 30-second get in makeRequest.
        stringRequest.setRetryPolicy(
                new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        return stringRequest;
    }

    /**
     * Delete operation for every image row of the post; beginSync queues it with the post delete,
     * so a finished post leaves no image rows behind.
     */
    private ContentProviderOperation deletePostImages(int postId) {
        return ContentProviderOperation.newDelete(ADDAContract.OfflineImages.CONTENT_URI)
                .withSelection("post_id=?", new String[]{postId + ""})
                .build();
    }

    /**
     * Targets the single offline post row by appending its _id to the content URI.
     */
    private ContentProviderOperation deletePostOnSuccess(int id) {
        return ContentProviderOperation.newDelete(ADDAContract.OfflinePost.CONTENT_URI.buildUpon().appendPath(Integer.toString(id)).build())
                .build();
    }

    /**
     * Reads image_file_id from every image row of the post; getAndUploadImage filled these ids
     * after each upload. beginSync calls this only after all uploads succeeded. A null cursor or
     * no rows gives an empty array.
     */
    private JSONArray getUploadedImageIdsOfAPost(ContentResolver contentResolver, String postId) {
        JSONArray fileIds = new JSONArray();
        String[] PROJECTION = new String[]{
                "image_file_id",
        };
        String selection = "post_id=?";
        String[] selectionArgs = new String[]{postId};
        Cursor fileIdCursor = contentResolver.query(ADDAContract.OfflineImages.CONTENT_URI, PROJECTION, selection, selectionArgs, null);
        if (fileIdCursor != null) {
            while (fileIdCursor.moveToNext()) {
                fileIds.put(fileIdCursor.getString(0));
            }
            fileIdCursor.close();
        }
        return fileIds;
    }

    /**
     * Selects only rows with is_uploaded 0, so a retry after a partial failure skips images
     * already on the server; the caller closes the cursor.
     */
    private Cursor getNotUploadedImagesOfPost(int postId, ContentResolver resolver) {
        String[] PROJECTION = new String[]{
                "_id",
                "content_uri",
                "file_type",
                "file_page"
        };
        String selection = "post_id=? AND is_uploaded=?";
        String[] selectionArgs = new String[]{String.valueOf(postId), "0"};
        return resolver.query(ADDAContract.OfflineImages.CONTENT_URI, PROJECTION, selection, selectionArgs, null);
    }

    /**
     * A postType of 0 selects all offline posts; any other value selects only rows of that type. A
     * failure of one post is shown and the loop goes on to the next, keeping the failed row for a
     * later sync. RemoteException and OperationApplicationException come from the final
     * applyBatch.
     */
    public void beginSync(ContentResolver resolver, Context context, int postType) throws RemoteException, OperationApplicationException {
        Cursor cursor;
        Uri base = ADDAContract.OfflinePost.CONTENT_URI;
        String selection = null;
        String[] selectionArgs = null;
        if (postType != 0) {
            selection = "post_type=?";
            selectionArgs = new String[]{postType + ""};
        }
        cursor = resolver.query(base, PROJECTION, selection, selectionArgs, null);
        ArrayList<ContentProviderOperation> offlineDeletes = new ArrayList<>();
        boolean uploadSuccess;
        RequestFuture<String> future = RequestFuture.newFuture();
        RequestQueue requestQueue = VolleySingleton.getInstance().getRequestQueue();
        // count and i drive the notification title: with 3 rows, the second row shows "Posting
        // 2/3", and a single row shows "Posting your data...". Every path through the loop raises
        // i once per row.
        int count = cursor.getCount();
        int i = 1;
        String title, message, resultTitle;
        Gson gson = new Gson();
        JSONObject result;
        String status;
        JSONObject contentObject, appendedData;
        Timber.d("Starting sync");
        while (cursor.moveToNext()) {
            int postId = cursor.getInt(COLUMN_ID);
            String url = UrlHelper.getInstance().makeUrl(cursor.getString(COLUMN_URL));
            String body = cursor.getString(COLUMN_BODY);
            if (count == 1) {
                title = "Posting your data...";
            } else {
                title = "Posting " + i + "/" + count;
            }
            showNotification(count, i, context, title, "Please wait...", false);
            // Default failure texts, which the catch block shows if anything below throws before
            // the server's message replaces them.
            resultTitle = "Posting failed";
            message = "Could not post your data.We will try later again";
            try {
                Timber.d("sending " + i + " body " + body);
                // The row's own type overwrites the filter argument; the switch further down uses
                // it to choose the broadcast shape.
                postType = cursor.getInt(POST_TYPE);
                int hasImages = cursor.getInt(HAS_IMAGES);
                int imageKey = UPLOAD_IMAGE_KEY;
                // The body's top-level fields become the form parameters; nested objects arrive as
                // JSON text.
                HashMap<String, String> params = createHashMap(new JSONObject(body));
                uploadSuccess = true;
                if (hasImages == 1) {
                    showNotification(count, i, context, title, "Uploading your files...", true);
                    // Returns false if any pending image fails to upload. The post is then not
                    // sent, the catch shows a failure, and the row and its images stay for a
                    // retry.
                    uploadSuccess = getAndUploadImage(postId, resolver);

                }
                Timber.d("Upload success " + uploadSuccess);
                if (uploadSuccess) {
                    //make request
                    if (hasImages == 1) {
                        // The upload_image column names a body key whose value is parsed, given
                        // the server ids of this post's files under fileIds, and sent as
                        // forum_info. For example, if the column holds "forum_info", the existing
                        // forum_info object gains a fileIds array.
                        JSONObject fileObject = new JSONObject(params.get(cursor.getString(imageKey)));
                        fileObject.put("fileIds", getUploadedImageIdsOfAPost(resolver, String.valueOf(postId)));
                        params.put("forum_info", fileObject.toString());
                    }
                    // A Volley future answers once, so each post gets its own.
                    future = RequestFuture.newFuture();
                    result = makeRequest(createRequest(params, url, future), requestQueue, future);
                    // getString throws if status or message is missing, and the catch then shows
                    // the default failure text.
                    status = result.getString("status");
                    message = result.getString("message");
                } else {
                    //throw error
                    throw new Exception("Could not post your data");

                }
                // Any status other than "error" counts as accepted.
                if (!"error".equals(status)) {
                    resultTitle = "Posted successfully";
                    contentObject = result.getJSONObject("data");
                    // The created post is read from forum_post or, failing that, from group_posts;
                    // if neither is present, the branch below treats the post as moderated.
                    appendedData = contentObject.optJSONObject("forum_post");
                    if (appendedData == null) {
                        appendedData = contentObject.optJSONObject("group_posts");
                    }
                    if (appendedData == null) {
                        offlineDeletes.add(deletePostImages(postId));
                        offlineDeletes.add(deletePostOnSuccess(postId));
                        showNotification(0, 0, context, resultTitle, message, true);
                        i++;
                        // the post was accepted but awaits moderation
                        Intent intent = new Intent(BROAD_FORUM_MODERATION);
                        intent.putExtra(CONVERSATION_MODERATION,
                                PreferenceHelper.getInstance().getBoolean("pref_conversation_moderation"));
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        continue;
                    }
                    Intent intent = new Intent(BROAD_POST_SYNC_COMPLETE);
                    intent.putExtra(ARG_POST_ID, postId);
                    // Type 2 rows are discussions, parsed as ForumDiscussion; other types are
                    // parsed by their convo_type. The owner, start date and flat are filled from
                    // the current user. If convo_type is neither forum nor group, the intent
                    // carries only the post id.
                    switch (postType) {
                        case 2:
                            ForumDiscussion data1 = gson.fromJson(appendedData.toString(), ForumDiscussion.class);
                            intent.putExtra(ARG_POST_TYPE, postType);
                            intent.putExtra(ARG_POST_DATA, data1);
                            break;
                        default:
                            switch (appendedData.optString("convo_type")) {
                                case "forum": {
                                    ForumTopicPost topicPost = gson.fromJson(appendedData.toString(), ForumTopicPost.class);
                                    topicPost.setOwnerName(UserDataHelper.getUserFullName());
                                    topicPost.setStartDate(DateTimeUtil.getCurrentDateString());
                                    topicPost.setFlat(UserDataHelper.getCurrentFlatName());
                                    intent.putExtra(ARG_POST_DATA, topicPost);
                                    intent.putExtra(ARG_POST_TYPE, FeedType.FORUM);
                                }
                                break;
                                case "group": {
                                    GroupTopicPost post = gson.fromJson(appendedData.toString(), GroupTopicPost.class);
                                    post.setOwnerName(UserDataHelper.getUserFullName());
                                    post.setStartDate(DateTimeUtil.getCurrentDateString());
                                    post.setFlat(UserDataHelper.getCurrentFlatName());
                                    intent.putExtra(ARG_POST_DATA, post);
                                    intent.putExtra(ARG_POST_TYPE, FeedType.GROUP);
                                }
                                break;
                            }
                    }
                    // The post data broadcast goes out first, then the result message; afterwards
                    // the home data is reloaded and the row and its images are queued for
                    // deletion.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    intent = new Intent(ACTION_POST_MESSAGE);
                    intent.putExtra(ARG_POST_RESULT, true);
                    intent.putExtra(ARG_POST_MESSAGE, message);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                    // Asks the home repository to reload, so the feed can show the new post.
                    RepositoryFactory.getHomeDataRepository().reloadData(true);
                    offlineDeletes.add(deletePostImages(postId));
                    offlineDeletes.add(deletePostOnSuccess(postId));
                    Timber.d("deleting " + i + " body " + body);
                    i++;

                } else {
                    // "Duplicate Post" means the server already has the post, so the local row and
                    // images are deleted and a failed result is broadcast. Any other error keeps
                    // the row. Both end with the failure notification and its Retry action.
                    if (!"Duplicate Post".equals(message)) {
                        showNotification(0, 0, context, resultTitle, message, true);
                    } else {
                        offlineDeletes.add(deletePostImages(postId));
                        offlineDeletes.add(deletePostOnSuccess(postId));
                        Intent intent = new Intent(ACTION_POST_MESSAGE);
                        intent.putExtra(ARG_POST_RESULT, false);
                        intent.putExtra(ARG_POST_MESSAGE, message);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }
                    showNotification(0, 0, context, "Posting failed", message, false);
                    i++;
                    continue;
                }
            } catch (Exception e) {
                showNotification(0, 0, context, "Posting failed", message, false);
                Timber.d(e.toString());
                // The failure (with its Retry action) stays shown; the next post goes on.
                i++;
                continue;
            }
            // Reached only on the full success path, because the moderation and error branches
            // continue before it.
            showNotification(0, 0, context, resultTitle, message, true);

        }
        // The deletes collected during the loop are applied in one batch after the cursor is
        // closed; the authority string must match the provider that holds these tables.
        cursor.close();
        //delete from local content database
        resolver.applyBatch("com.bralenia.adda.provider", offlineDeletes);
        Timber.d("Ending sync");
    }

    //upload images
    private boolean getAndUploadImage(int postId, ContentResolver resolver) {
        Cursor imagesFromDatabase = getNotUploadedImagesOfPost(postId, resolver);
        boolean returnResponse = true;
        if (imagesFromDatabase != null) {
            JSONObject info;
            String data, status, id;
            int refId;
            File file;
            // Columns are found by name; column 0 is _id, from the projection order.
            int freeFileIndex = imagesFromDatabase.getColumnIndex("file_page");
            int fileTypeIndex = imagesFromDatabase.getColumnIndex("file_type");
            while (imagesFromDatabase.moveToNext()) {
                refId = imagesFromDatabase.getInt(0);
                String filePath = imagesFromDatabase.getString(imagesFromDatabase.getColumnIndex("content_uri"));
                Timber.d("Content uri " + filePath);
                // Only the path part of the stored URI is used, so it has to name a local file.
                file = new File(Uri.parse(filePath).getPath());
                // file_page and file_type are passed as the upload's page and type arguments.
                String response = Utilities.sendImageFileToServer(UrlHelper.getInstance().uploadFile, file, imagesFromDatabase.getString(freeFileIndex), imagesFromDatabase.getString(fileTypeIndex), null);
                try {
                    info = new JSONObject(response);
                    status = info.getString("status");
                    // A success reply must hold data.file.id; that id is what
                    // getUploadedImageIdsOfAPost later reads back.
                    if (status.equalsIgnoreCase("success")) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("is_uploaded", 1);
                        data = info.getJSONObject("data").getJSONObject("file").getString("id");
                        contentValues.put("image_file_id", data);
                        id = String.valueOf(refId);
                        resolver.update(ADDAContract.OfflineImages.CONTENT_URI, contentValues, "_id = ?", new String[]{id});
                        Timber.d("Uploading complete" + response);
                    } else {
                        returnResponse = false;
                        break;
                    }
                } catch (JSONException | NullPointerException e) {
                    returnResponse = false;
                    Timber.e(e);
                    break;
                }

            }
            imagesFromDatabase.close();
        }
        Timber.d("return upload success" + returnResponse);
        return returnResponse;
    }


    /**
     * Enqueues the request and blocks for up to 30 seconds. A timeout, a Volley error (which the
     * future wraps in ExecutionException) or a non-JSON body throws to beginSync's catch.
     */
    private JSONObject makeRequest(StringRequest request, RequestQueue requestQueue, RequestFuture<String> future) throws Exception {
        requestQueue.add(request);
        String response = future.get(30, TimeUnit.SECONDS);
        JSONObject result1 = new JSONObject(response);
        Timber.d("*************************************----------------------**********************");
        Timber.d(response.trim());
        Timber.d("*************************************----------------------**********************");
        return result1;
    }

    /**
     * A nonzero maxProgress shows an indeterminate progress bar, with progress ignored. Zero marks
     * a final result: no bar, auto-cancel, and a tap opens the main screen on the community tab.
     * Failures also get a Retry action that broadcasts to RetrySync. The channel id is the
     * app_name string.
     */
    private NotificationCompat.Builder showNotification(int maxProgress, int progress, Context context, String title, String message, boolean success) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent;
        PendingIntent pendingIntent;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getString(R.string.app_name))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setContentTitle(title)
                .setSmallIcon(R.drawable.upload_animation)
                .setProgress(maxProgress, progress, true)
                .setContentText(message);
        if (maxProgress == 0) {
            builder.setProgress(0, 0, false)
                    .setAutoCancel(true);
            intent = MainActivity.startIntent(context, new NavData(R.id.navigation_community));
            // Request code 0 with FLAG_UPDATE_CURRENT makes every result reuse and update the same
            // pending intent.
            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);
            if (success) {
                builder.setSmallIcon(R.drawable.ic_action_accept_white);
            } else {
                builder.setSmallIcon(R.drawable.ic_action_error);
                builder.addAction(R.drawable.ic_replay_grey, "Retry", PendingIntent.getBroadcast(context, 0, new Intent(context, RetrySync.class), PendingIntent.FLAG_UPDATE_CURRENT));
            }
        }
        if (notificationManager != null) {
            notificationManager.notify(notificationId, builder.build());
        }
        return builder;
    }

    /**
     * Removes the sync notification, whether it shows progress or a result.
     */
    public void cancelNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(notificationId);
        }
    }

    /**
     * Copies each top-level key. getString turns numbers, booleans and nested objects into their
     * text, which is why beginSync can parse a value back into a JSONObject. Returns null if any
     * key cannot be read as a string.
     */
    private HashMap<String, String> createHashMap(JSONObject parent) {
        HashMap<String, String> hashMap = new HashMap<>();
        try {
            Iterator<?> keys = parent.keys();
            String key;
            while (keys.hasNext()) {
                key = keys.next().toString();
                hashMap.put(key, parent.getString(key));
            }
        } catch (JSONException e) {
            return null;
        }
        return hashMap;
    }

    /**
     * Creates the shared instance on the first call and returns it afterwards, with no locking
     * around the check.
     */
    public static PostSyncHelper getInstance() {
        if (mInstance == null) {
            mInstance = new PostSyncHelper();
        }
        return mInstance;
    }

    /**
     * Sends an edit of a forum or group topic taken from the Bundle. Any other convo_type, or a
     * missing images list, returns without any broadcast. New local files are uploaded first on
     * the calling thread, then the update is sent asynchronously.
     */
    public void syncPostUpdate(Context context, Bundle args) {
        int postType = args.getInt("convo_type");
        String title = args.getString("topic_name");
        String text = args.getString("discussion_text");
        long topicId, discussionId;
        TopicPost conversation;
        if (postType == FeedType.FORUM) {
            conversation = args.getParcelable("conversation");
            topicId = ((ForumTopicPost) conversation).getTopicId();
            discussionId = ((ForumTopicPost) conversation).getDiscussionId();
        } else if (postType == FeedType.GROUP) {
            conversation = args.getParcelable("conversation");
            topicId = ((GroupTopicPost) conversation).getTopicId();
            discussionId = ((GroupTopicPost) conversation).getDiscussionId();
        } else {
            return;
        }
        ArrayList<FileInfo> files = args.getParcelableArrayList("images");
        if (files == null) return;
        JsonArray discussion_file_ids = new JsonArray();
        Gson gson = new Gson();
        Type type = TypeToken.getParameterized(BaseResponse.class, JsonElement.class).getType();
        for (FileInfo file : files) {
            // A remote URI means the file is already on the server, so its id is reused; a local
            // path is uploaded. For example, an existing file with id 12 plus a local file whose
            // upload returns id 40 gives discussion_file_ids [12, 40]. An upload with a null reply
            // or a non-success reply is left out, and the edit goes on without that file.
            if (file.getUri().startsWith("http")) {
                discussion_file_ids.add(file.getId());
            } else {
                File f = new File(file.getUri());
                Timber.d("%s", f);
                String response = Utilities.sendImageFileToServer(UrlHelper.getInstance().uploadFile, f, "conversation", "message", null);
                if (response == null) {
                    continue;
                }
                BaseResponse<JsonElement> baseResponse = gson.fromJson(response, type);
                if (baseResponse.isSuccess()) {
                    discussion_file_ids.add(baseResponse.data.getAsJsonObject().getAsJsonObject("file").get("id").getAsInt());
                }
            }
        }
        JsonObject request = new JsonObject();
        request.addProperty("topic_id", topicId);
        request.addProperty("topic_name", title);
        request.addProperty("discussion_id", discussionId);
        request.addProperty("discussion_text", text);
        request.add("discussion_file_ids", discussion_file_ids);
        // Network errors are broadcast as a failed result too.
        ApartmentAddaApp.getInstance().getNetworkComponent().getMyAddaService()
                .updateTopic(request.toString())
                .map(Utilities.getResponseBodyConverter(JsonObject.class)::convert)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    Timber.d("%s", response.data);
                    // On success, the object passed in is updated in place with the new text,
                    // topic, edited flag and the server's files_attached list. It is then sent in
                    // BROAD_POST_SYNC_COMPLETE with its id and feed type.
                    if (response.isSuccess()) {
                        conversation.formattedText = text;
                        conversation.setTopic(title);
                        conversation.setDiscussion(text);
                        conversation.setEdited(true);
                        JsonArray file_array = response.data.getAsJsonArray("files_attached");
                        ArrayList<ForumFile> files_attached = new ArrayList<>();
                        for (JsonElement file : file_array) {
                            files_attached.add(gson.fromJson(file, ForumFile.class));
                        }
                        conversation.setFiles(files_attached);
                        Intent intent = new Intent(BROAD_POST_SYNC_COMPLETE);
                        intent.putExtra(ARG_POST_ID, conversation.getId());
                        intent.putExtra(ARG_POST_TYPE, conversation.getFeedType());
                        intent.putExtra(ARG_POST_DATA, conversation);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }
                    // The result message is sent for both outcomes and carries the server's
                    // message.
                    Intent intent = new Intent(PostSyncHelper.ACTION_POST_MESSAGE);
                    intent.putExtra(PostSyncHelper.ARG_POST_RESULT, response.isSuccess());
                    intent.putExtra(PostSyncHelper.ARG_POST_MESSAGE, response.message);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }, error -> {
                    Timber.e(error);
                    Intent intent = new Intent(PostSyncHelper.ACTION_POST_MESSAGE);
                    intent.putExtra(PostSyncHelper.ARG_POST_RESULT, false);
                    intent.putExtra(PostSyncHelper.ARG_POST_MESSAGE, "Could not update your data");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                });
    }

    /**
     * Same flow for a single discussion: a missing discussion or images list returns without any
     * broadcast, and the request carries only the discussion id, the text and the file ids.
     */
    public void syncDiscussionUpdate(Context context, Bundle args) {
        ForumDiscussion discussion = args.getParcelable("discussion");
        if (discussion == null) return;
        String text = args.getString("discussion_text");
        ArrayList<FileInfo> files = args.getParcelableArrayList("images");
        if (files == null) return;
        JsonArray discussion_file_ids = new JsonArray();
        Gson gson = new Gson();
        Type type = TypeToken.getParameterized(BaseResponse.class, JsonElement.class).getType();
        for (FileInfo file : files) {
            if (file.getUri().startsWith("http")) {
                discussion_file_ids.add(file.getId());
            } else {
                File f = new File(file.getUri());
                Timber.d("%s", f);
                String response = Utilities.sendImageFileToServer(UrlHelper.getInstance().uploadFile, f, "conversation", "message", null);
                if (response == null) {
                    continue;
                }
                BaseResponse<JsonElement> baseResponse = gson.fromJson(response, type);
                if (baseResponse.isSuccess()) {
                    discussion_file_ids.add(baseResponse.data.getAsJsonObject().getAsJsonObject("file").get("id").getAsInt());
                }
            }
        }
        JsonObject request = new JsonObject();
        request.addProperty("discussion_id", discussion.getDiscussionId());
        request.addProperty("discussion_text", text);
        request.add("discussion_file_ids", discussion_file_ids);
        ApartmentAddaApp.getInstance().getNetworkComponent().getMyAddaService()
                .updateDiscussion(request.toString())
                .map(Utilities.getResponseBodyConverter(JsonObject.class)::convert)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Only success replies lead to broadcasts here; a non-success reply sends
                    // neither the data broadcast nor the result message.
                    if (response.isSuccess()) {
                        Timber.d("%s", response.data);
                        if (response.isSuccess()) {
                            JsonArray file_array = response.data.getAsJsonArray("files_attached");
                            ArrayList<ForumFile> files_attached = new ArrayList<>();
                            for (JsonElement file : file_array) {
                                files_attached.add(gson.fromJson(file, ForumFile.class));
                            }
                            discussion.setDiscussion_files(files_attached);
                            discussion.setDiscussionText(text);
                            discussion.setEdited(true);
                            Intent intent = new Intent(BROAD_POST_SYNC_COMPLETE);
                            // Uses the same type value as beginSync's discussion case, so
                            // receivers get new and edited discussions in the same form.
                            intent.putExtra(ARG_POST_TYPE, 2);
                            intent.putExtra(ARG_POST_DATA, discussion);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        }
                        Intent intent = new Intent(PostSyncHelper.ACTION_POST_MESSAGE);
                        intent.putExtra(PostSyncHelper.ARG_POST_RESULT, response.isSuccess());
                        intent.putExtra(PostSyncHelper.ARG_POST_MESSAGE, response.message);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }
                }, error -> {
                    Timber.e(error);
                    // Any error in the call or in the conversion ends here with a fixed failure
                    // message.
                    Intent intent = new Intent(PostSyncHelper.ACTION_POST_MESSAGE);
                    intent.putExtra(PostSyncHelper.ARG_POST_RESULT, false);
                    intent.putExtra(PostSyncHelper.ARG_POST_MESSAGE, "Could not update your data");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                });
    }
}
