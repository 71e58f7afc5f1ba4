/*
 * Defines the constants that the provider and its callers share: the authority, the path segments,
 * the MIME types, and the table and column names for offline posts and images, along with the
 * integer values stored in flag columns. The provider's URI matcher is built from PATH_POSTS and
 * PATH_IMAGES. Each table's CONTENT_URI is those paths appended to BASE_CONTENT_URI.
 */
package com.bralenia.adda.provider;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract class by the content provider
 */
public class ADDAContract {

    public static final String CONTENT_AUTHORITY = "com.bralenia.adda.provider";

    /**
     * This suffix follows the cursor dir or item base type in every MIME type below.
     */
    public static final String ADDA_SYNC_ADAPTER = "/vnd.addasyncaddapter";

    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    public static final String PATH_POSTS = "posts";

    public static final String PATH_IMAGES = "images";

    /**
     * {@link com.bralenia.adda.provider.ADDAContract.OfflinePost} , contract for all posts that were created
     * offline and saved in the sqlite db
     */

    public static class OfflinePost implements BaseColumns{

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_POSTS).build();

        /**
         * With the framework base type this becomes
         * vnd.android.cursor.dir/vnd.addasyncaddapter.posts, which getType returns for the post
         * collection.
         */
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + ADDA_SYNC_ADAPTER + ".posts";

        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + ADDA_SYNC_ADAPTER + ".post";

        // Table name
        public static final String TABLE_NAME = "post";

        // Columns
        public static final String COLUMN_NAME_URL = "url";

        public static final String COLUMN_NAME_BODY = "body";

        /**
         * Holds HAS_IMAGES or NO_IMAGES.
         */
        public static final String COLUMN_HAS_IMAGES = "has_images";

        /**
         * Holds FORUM_TYPE or COMMENT_TYPE.
         */
        public static final String COLUMN_POST_TYPE = "post_type";

        public static final String COLUMN_UPLOAD_IMAGE_KEY = "upload_image";

        // Enum constants

        public static final int HAS_IMAGES = 1;

        public static final int NO_IMAGES = 0;

        // Type of posts created

        public static final int ALL = 0;

        public static final int FORUM_TYPE = 1;

        public static final int COMMENT_TYPE = 2;
    }

    /**
     * {@link com.bralenia.adda.provider.ADDAContract.OfflineImages} contract for images that
     * are saved offline
     */

    public static class OfflineImages implements BaseColumns{

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_IMAGES).build();

        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + ADDA_SYNC_ADAPTER + ".images";

        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + ADDA_SYNC_ADAPTER + ".image";

        public static final String COLUMN_IMAGE_FILE_ID = "image_file_id";

        public static final String COLUMN_IMAGE_FILE_TYPE = "file_type";

        public static final String COLUMN_IMAGE_FILE_PAGE = "file_page";

        public static final String COLUMN_IMAGE_FILE_URL = "image_url";

        public static final String COLUMN_IMAGE_LOCAL_CONTENT_URI = "content_uri";

        /**
         * Holds IMAGE_NOT_UPLOADED or IMAGE_UPLOADED.
         */
        public static final String COLUMN_IS_UPLOADED = "is_uploaded";

        public static final String COLUMN_POST_ID = "post_id";

        /**
         * This is the table that the provider's image routes read, insert into, delete from and
         * update.
         */
        public static final String TABLE_IMAGE_NAME = "image_post";

        // Constants related to upload

        public static final int IMAGE_NOT_UPLOADED = 0;

        public static final int IMAGE_UPLOADED = 1;
    }
}
