/*
 * Opens the SQLite file "adda_database" through one shared instance and manages its offline post
 * tables. getDatabaseInstance lazily creates the helper, which opens a writable connection kept in
 * a static field, and counts callers. releaseDatabase counts them back down and closes both
 * objects when the count drops below zero. Schema changes run through onCreate and a cumulative
 * onUpgrade.
 */
package com.bralenia.adda.databasemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import timber.log.Timber;

public class DatabaseManager extends SQLiteOpenHelper
{
    private static final String DATABASE_NAME = "adda_database";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version as oldVersion.
     */
    private static final int DATABASE_VERSION = 7;
    private static final String SQL_CREATE_OFFLINE_POSTS = "CREATE TABLE post (_id INTEGER PRIMARY KEY AUTOINCREMENT,url TEXT,body TEXT,upload_image TEXT,post_type INTEGER,has_images INTEGER DEFAULT 0 )";
    private static final String SQL_CREATE_OFFLINE_POST_IMAGES = "CREATE TABLE image_post (_id INTEGER PRIMARY KEY AUTOINCREMENT,post_id INTEGER,content_uri TEXT,image_file_id TEXT,image_url TEXT,file_page TEXT,file_type TEXT,is_uploaded INTEGER DEFAULT 0 )";
    private static final String TYPE_INTEGER = " INTEGER";
    private static final String TYPE_TEXT = " TEXT";
    private static final String COMMA_SEP = ",";
    public static final String KEY_ID = "_id";
    private static final String TABLE_NOTIFICATION = "table_notifications";

    private static final String TABLE_REGISTERED_ADDA = "table_registerd_adda";
    private static final String TABLE_GROUP_INFO = "table_group_";
    private static final String TABLE_CHAT_MESSAGES = "table_chat";
    private static final String TABLE_ADDA_USERS = "table_adda_neighbours";
    private static final String TABLE_CONVERSATION_DATA = "table_conversation";

    private static SQLiteDatabase mDB;
    private static DatabaseManager databaseInstance;
    private static int instanceCounter = 0;

    private DatabaseManager(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Opening the connection here runs onCreate or onUpgrade during construction, so later
        // calls use mDB directly.
        mDB = getWritableDatabase();
    }

    public static synchronized DatabaseManager getDatabaseInstance(Context context)
    {
        if (databaseInstance == null)
            databaseInstance = new DatabaseManager(context);
        // Every call increments the counter, including calls that reuse the existing instance.
        Timber.d("Instance count after creating %d", ++instanceCounter);
        return databaseInstance;
    }

    public static synchronized void releaseDatabase()
    {
        if (--instanceCounter < 0)
        {
            instanceCounter = 0;
            if (mDB != null)
            {
                mDB.close();
                databaseInstance.close();
                databaseInstance = null;
                mDB = null;
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // A new install gets only the post and image_post tables. The tables dropped in onUpgrade
        // are never created here.
        createOfflinePostTable(db);
    }

    private void deleteChatTables(SQLiteDatabase db)
    {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHAT_MESSAGES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ADDA_USERS);
        db.execSQL("DROP TABLE IF EXISTS  table_chat_list");
    }

    public void truncateDatabase()
    {
        truncateOfflinePosts();
    }

    /**
     * Empties both offline tables through the shared mDB connection, removing image_post rows
     * before their posts.
     */
    public void truncateOfflinePosts()
    {
        mDB.execSQL("DELETE FROM image_post");
        mDB.execSQL("DELETE FROM post");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        Timber.d("Upgrading " + oldVersion + " " + newVersion);
        // Steps are cumulative: each runs when the stored version is below its threshold. For
        // example, upgrading from 4 to 7 skips the first two steps and drops the conversation,
        // group, registered adda and notification tables.
        if (oldVersion < 3)
        {
            createOfflinePostTable(db);
        }
        if (oldVersion < 4)
        {
            Timber.d("Deleting old table");
            deleteChatTables(db);
        }
        if (oldVersion < 5)
        {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONVERSATION_DATA);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_GROUP_INFO);
        }
        if (oldVersion < 6)
        {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_REGISTERED_ADDA);
        }
        if (oldVersion < 7)
        {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTIFICATION);
        }
    }

    private void createOfflinePostTable(SQLiteDatabase db)
    {
        db.execSQL(SQL_CREATE_OFFLINE_POSTS);
        Timber.d(SQL_CREATE_OFFLINE_POSTS);
        db.execSQL(SQL_CREATE_OFFLINE_POST_IMAGES);
    }


}
