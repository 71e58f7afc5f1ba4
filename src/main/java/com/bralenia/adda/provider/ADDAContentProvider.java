/*
 * Exposes two SQLite tables, offline posts and offline images, to other components through
 * Android's ContentProvider interface. Incoming URIs are mapped to one of four route codes by a
 * static UriMatcher, and each operation switches on that code to choose the table. Any route a
 * method does not handle falls through to an UnsupportedOperationException. Query and delete build
 * their SQL through SelectionBuilder. Insert returns the new row's content URI. Query, insert and
 * delete are linked through resolver change notifications on the request URI. All operations share
 * the database helper obtained in onCreate.
 */
package com.bralenia.adda.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.bralenia.adda.common.SelectionBuilder;
import com.bralenia.adda.databasemanager.DatabaseManager;

import timber.log.Timber;

/**
 * This provider will be responsible for inserting of posts into the DB
 */
public class ADDAContentProvider extends ContentProvider {

    /**
     * Holds the same string as ADDAContract.CONTENT_AUTHORITY, and the matcher recognises only
     * URIs under this authority.
     */
    private static final String AUTHORITY = "com.bralenia.adda.provider";

    /**
     * Unregistered URIs come back as NO_MATCH, which lands in every method's default branch and
     * throws.
     */
    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * The route codes only need to be distinct, since they exist solely as switch labels for the
     * matcher's results.
     */
    private static final int ROUTE_POSTS = 1;

    private static final int ROUTE_POSTS_ID = 2;

    private static final int ROUTE_POST_IMAGES = 3;

    private static final int ROUTE_POST_IMAGE_ID = 4;

    /**
     * Set once in onCreate and used by every query, insert, delete and update.
     */
    private DatabaseManager mDatabaseHelper;

    static {
        sUriMatcher.addURI(AUTHORITY, ADDAContract.PATH_POSTS, ROUTE_POSTS);
        sUriMatcher.addURI(AUTHORITY, ADDAContract.PATH_POSTS+"/*", ROUTE_POSTS_ID);

        sUriMatcher.addURI(AUTHORITY, ADDAContract.PATH_IMAGES, ROUTE_POST_IMAGES);
        sUriMatcher.addURI(AUTHORITY, ADDAContract.PATH_IMAGES+"/*", ROUTE_POST_IMAGE_ID);
    }

    @Override
    public boolean onCreate() {
        // Returning true reports a successful start.
        mDatabaseHelper = DatabaseManager.getDatabaseInstance(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // Collection routes map to a dir MIME type and single-row routes to an item type.
        final int match = sUriMatcher.match(uri);
        switch (match) {
            case ROUTE_POSTS: {
                return ADDAContract.OfflinePost.CONTENT_TYPE;
            }
            case ROUTE_POSTS_ID: {
                return ADDAContract.OfflinePost.CONTENT_ITEM_TYPE;
            }
            case ROUTE_POST_IMAGES: {
                return ADDAContract.OfflineImages.CONTENT_TYPE;
            }
            case ROUTE_POST_IMAGE_ID: {
                return ADDAContract.OfflineImages.CONTENT_ITEM_TYPE;
            }
            default: {
                throw new UnsupportedOperationException("Unknown uri: " + uri);
            }
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor;
        final SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();
        SelectionBuilder selectionBuilder = new SelectionBuilder();
        // Only the post collection, a single post and the image collection can be queried. An
        // image-id URI reaches the default branch.
        final int match = sUriMatcher.match(uri);
        switch (match) {
            case ROUTE_POSTS: {
                // Apply selection
                selectionBuilder.table(ADDAContract.OfflinePost.TABLE_NAME).where(selection, selectionArgs);
                cursor = selectionBuilder.query(db, projection, ADDAContract.OfflinePost._ID);
                break;
            }
            case ROUTE_POSTS_ID: {
                // The last segment is bound as a selection argument rather than concatenated, so
                // posts/7 yields "_id=?" with "7". The caller's own selection is applied as well.
                String offlinePostId = uri.getLastPathSegment();
                selectionBuilder.where(ADDAContract.OfflinePost._ID + "=?", offlinePostId);

                // Apply selection
                selectionBuilder.table(ADDAContract.OfflinePost.TABLE_NAME).where(selection, selectionArgs);
                cursor = selectionBuilder.query(db, projection, ADDAContract.OfflinePost._ID);
                break;
            }
            case ROUTE_POST_IMAGES: {
                // Apply selection
                selectionBuilder.table(ADDAContract.OfflineImages.TABLE_IMAGE_NAME).where(selection, selectionArgs);
                cursor = selectionBuilder.query(db, projection, ADDAContract.OfflineImages._ID);
                break;
            }
            default: {
                throw new UnsupportedOperationException("Unknown uri: " + uri);
            }
        }
        // Registering the request URI lets cursor observers be told when insert or delete calls
        // notifyChange on that URI.
        if (cursor != null) {
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }

        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri result;
        // Inserts are allowed only on collection URIs, because the database assigns the row id.
        final SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
        final int match = sUriMatcher.match(uri);
        long id;
        switch (match) {
            case ROUTE_POSTS: {
                // insertOrThrow raises an SQLException instead of returning -1, so a failed insert
                // never produces a URI.
                id = db.insertOrThrow(ADDAContract.OfflinePost.TABLE_NAME, null, values);
                result = Uri.parse(ADDAContract.OfflinePost.CONTENT_URI + "/" + id);
                break;
            }
            case ROUTE_POSTS_ID: {
                throw new UnsupportedOperationException("Insert not supported on URI: " + uri);
            }
            case ROUTE_POST_IMAGES: {
                id = db.insertOrThrow(ADDAContract.OfflineImages.TABLE_IMAGE_NAME, null, values);
                result = Uri.parse(ADDAContract.OfflineImages.CONTENT_URI + "/" + id);
                break;
            }
            default: {
                throw new UnsupportedOperationException("Unknown uri: " + uri);
            }
        }
        // Observers registered on the collection URI are notified, and false means no network sync
        // is requested.
        getContext().getContentResolver().notifyChange(uri, null, false);
        return result;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count;
        final SelectionBuilder builder = new SelectionBuilder();
        final SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
        final int match = sUriMatcher.match(uri);
        switch (match) {
            case ROUTE_POSTS: {
                // The count is the number of rows removed. It is 0 when nothing matches.
                count = builder.table(ADDAContract.OfflinePost.TABLE_NAME)
                        .where(selection, selectionArgs)
                        .delete(db);
                break;
            }
            case ROUTE_POSTS_ID: {
                // The id segment limits the delete to one post. Any caller selection narrows it
                // further.
                String id = uri.getLastPathSegment();
                count = builder.table(ADDAContract.OfflinePost.TABLE_NAME)
                        .where(ADDAContract.OfflinePost._ID+"=?", id)
                        .where(selection, selectionArgs)
                        .delete(db);
                break;
            }
            case ROUTE_POST_IMAGES : {
                count = builder.table(ADDAContract.OfflineImages.TABLE_IMAGE_NAME)
                        .where(selection, selectionArgs)
                        .delete(db);
                Timber.d("deleted %s", count);
                break;
            }
            default: {
                throw new UnsupportedOperationException("Unknown uri: " + uri);
            }
        }
        // Notification happens only after a successful delete, because the failing branches throw
        // before reaching it.
        getContext().getContentResolver().notifyChange(uri, null, false);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int rowsAffected;
        final SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
        final int match = sUriMatcher.match(uri);
        // Posts cannot be updated through the provider. Only the image collection route writes
        // changes.
        switch (match) {
            case ROUTE_POSTS: {
                throw new UnsupportedOperationException("Update not supported on URI: " + uri);
            }
            case ROUTE_POSTS_ID: {
                throw new UnsupportedOperationException("Update not supported on URI: " + uri);
            }
            case ROUTE_POST_IMAGES: {
                // The caller's selection and arguments go straight to SQLiteDatabase.update
                // without SelectionBuilder. A null selection updates every image row.
                rowsAffected = db.update(ADDAContract.OfflineImages.TABLE_IMAGE_NAME, values
                        , selection, selectionArgs);
                Timber.d("Number of rows affected %d", rowsAffected);
                break;
            }
            default: {
                throw new UnsupportedOperationException("Unknown uri: " + uri);
            }
        }
        return rowsAffected;
    }
}
