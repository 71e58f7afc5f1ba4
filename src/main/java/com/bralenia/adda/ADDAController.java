/*
 * Queues outgoing requests in an offline content-provider store and starts a background job to
 * send them. performSyncing writes the request row through the ContentResolver, plus one image row
 * per attachment keyed by the new post id. It then enqueues ADDAPostSyncService. cancelRequest and
 * hasPendingRequest remove from and inspect that same queue. Callers reach the class through one
 * lazily created instance.
 */
package com.bralenia.adda;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.bralenia.adda.myadda.conversations.create.ADDARequest;
import com.bralenia.adda.provider.ADDAContract;
import com.bralenia.adda.tasks.ADDAPostSyncService;

import timber.log.Timber;

public class ADDAController {
    private static ADDAController instance;
    private ADDAController() {
    }
    public static ADDAController getInstance() {
        if(instance==null)
            instance = new ADDAController();
        return  instance;
    }

    /**
     * Only the request code goes to the service, as the int extra "type"; no row id or URI is
     * passed along.
     */
    public void syncNow(Context context, int requestCode) {
        Intent i = new Intent();
        i.putExtra("type", requestCode);
        ADDAPostSyncService.enqueueWork(context, i);
    }

    public Uri performSyncing(ADDARequest request, Context context, int requestCode) {

        // The insert runs before the enqueue, so the row is already stored by the time the work is
        // queued.
        Uri uri = addRequest(request, context);
        syncNow(context, requestCode);

        return uri;
    }

    private Uri addRequest(ADDARequest request, Context context) {

        long post_id;
        ContentResolver resolver = context.getContentResolver();
        // A type of -1 marks an undefined request and is rejected before anything is written.
        if(request.type==-1) {
            throw new IllegalArgumentException("Type of Request not defined");
        }
        ContentValues offlineRequestValues = new ContentValues();
        offlineRequestValues.put("url", request.url);
        // The params object is stored in its toString() form, and the boolean image flag is stored
        // as 1 or 0.
        offlineRequestValues.put("body", request.params.toString());
        offlineRequestValues.put("has_images", request.isHasImages() ? 1: 0);
        offlineRequestValues.put("upload_image", request.getImageAttachmentJsonKey());
        offlineRequestValues.put("post_type", request.type);
        Uri uri = resolver.insert(ADDAContract.OfflinePost.CONTENT_URI, offlineRequestValues);
        if(request.isHasImages()) {
            // The post id is the last path segment of the insert URI, e.g. a URI ending in "/42"
            // yields 42. A non-numeric segment makes parseInt throw.
            post_id = Integer.parseInt(uri.getPath().substring(uri.getPath().lastIndexOf('/')+1));
            addImages(request, context, (int) post_id);
        }

        Timber.d("Added %s", uri);
        return uri;
    }

    private void addImages(ADDARequest request, Context context, int post_id) {
        ContentResolver resolver = context.getContentResolver();
        //Add the images
        int len = request.getImages().size();
        for(int i =0;i<len;i++) {
            ContentValues imageValues = new ContentValues();
            imageValues.put("post_id", post_id);
            imageValues.put("content_uri", request.getImages().get(i).getImageUrl());
            // Every image row of one request gets the same file page and file type, taken from the
            // request rather than from each image.
            imageValues.put("file_page", request.getFilePage());
            imageValues.put("file_type", request.getFileType());
            Uri u = resolver.insert(ADDAContract.OfflineImages.CONTENT_URI, imageValues);
            Timber.d("Added %s", u);
        }
    }

    public void cancelRequest(Context context, String id) {
        ContentResolver contentResolver = context.getContentResolver();
        // Image rows are deleted only when at least one post row was deleted, so an unknown id
        // leaves both tables unchanged.
        boolean success = contentResolver.delete(ADDAContract.OfflinePost.CONTENT_URI, "post._id = ?", new String[]{id})>0;
        if(success) {
            contentResolver.delete(ADDAContract.OfflineImages.CONTENT_URI, "image_post.post_id = ?", new String[]{id});
        }
    }

    /**
     * Whether posts are still waiting in the offline queue.
     */
    public boolean hasPendingRequest(Context context) {
        Cursor cursor = context.getContentResolver().query(ADDAContract.OfflinePost.CONTENT_URI, null, null, null, null);
        // A null cursor counts as nothing pending. Otherwise any stored row, whatever its post
        // type, counts, and the cursor is closed on every path.
        if (cursor == null) return false;
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }
}
