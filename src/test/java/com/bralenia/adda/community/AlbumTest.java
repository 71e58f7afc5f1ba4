/*
 * Checks community photo albums against the server's album data: opening an album with its photos,
 * creating an album and uploading into it, uploading a photo whose provider reports a folder in
 * its name, and an admin removing a photo. Each test signs in first, starts screens through their
 * startIntent helpers, and waits with Screens.await because loading and uploads finish
 * asynchronously. An upload takes two steps. First the screen asks for a gallery pick, and the
 * test answers with a GalleryImage list as the activity result. Then posting starts a service,
 * which PostClassifiedTest.runUpload executes. Photos is a one-row content provider registered by
 * the folder-name test.
 */
package com.bralenia.adda.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.widget.EditText;

import com.bralenia.adda.AppTest;
import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.pojo.GalleryImage;
import com.bralenia.adda.services.PostClassifiedTest;
import com.bralenia.adda.ui.ShowFragmentActivity;
import com.bralenia.adda.ui.community.ShowPostActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Data;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest extends AppTest {

    @Test
    public void anAlbumOpensWithItsPhotos() throws Exception {
        signIn("asha@example.com", "asha1234");
        Activity album = Screens.start(ShowPostActivity.startIntent(RuntimeEnvironment.getApplication(),
                ShowPostActivity.FragmentType.ALBUM, "album_new_photo", 7801L, -1L));
        // The title comes from the album's details, so seeing it shows that the first load has
        // returned.
        Screens.await(() -> "Sports day".contentEquals(album.getTitle()));
        // The grid's photos come from a separate index_load request whose info names the photos
        // album, so the test waits until that request has been sent.
        Screens.await(() -> server.requests("api/index_load").stream()
                .anyMatch(r -> r.json("info").toString().contains("myadda.photos_album")));
        // The grid and its adapter exist only after the album loads, hence the null checks before
        // expecting one photo.
        Screens.await(() -> album.findViewById(R.id.gvGridImages) != null
                && ((android.widget.GridView) album.findViewById(R.id.gvGridImages)).getAdapter() != null
                && ((android.widget.GridView) album.findViewById(R.id.gvGridImages)).getAdapter().getCount() == 1);
    }

    @Test
    public void aNewAlbumIsCreatedAndItsUploadedPhotoJoinsItAndANamelessOneIsRefused() throws Exception {
        signIn("asha@example.com", "asha1234");
        Activity create = Screens.start(ShowFragmentActivity.startIntent(RuntimeEnvironment.getApplication(),
                ShowFragmentActivity.FragmentType.CREATE_NEW_ALBUM, null, "Upload Photos"));
        ((EditText) create.findViewById(R.id.etAlbumDescription)).setText("Lights on the terrace");
        // Posting with a description but no name must set the error on the name field and send no
        // album request.
        shadowOf(create).clickMenuItem(R.id.post);
        // Idling lets the click's work run before the error is read.
        Screens.idle();
        assertEquals("Please Enter Album Name",
                ((EditText) create.findViewById(R.id.etAlbumName)).getError().toString());
        assertEquals(0, server.requests("api/postAlbum").size());

        ((EditText) create.findViewById(R.id.etAlbumName)).setText("Diwali night");
        shadowOf(create).clickMenuItem(R.id.post);
        // A successful post starts the upload screen. The created album is read at index 1 of the
        // server's album list, after the album already there.
        Intent upload = Screens.awaitStarted();
        JsonObject made = CommunityScreens.all(server, "albums").get(1);
        assertEquals("Diwali night", Data.str(made, "gallery_name"));
        // The started intent must open the upload-photos fragment.
        assertEquals(ShowFragmentActivity.FragmentType.UPLOAD_PHOTOS_TO_ALBUM,
                upload.getSerializableExtra("extra_fragment_type"));

        // A photo picked in the app's gallery is uploaded and joins the album.
        Activity photos = Screens.start(upload);
        // The upload screen asks for a pick at once. Its request intent is needed so the pick can
        // be delivered as that request's result.
        Intent gallery = shadowOf(photos).getNextStartedActivityForResult().intent;
        java.io.File photo = new java.io.File(photos.getFilesDir(), "terrace.jpg");
        // A real three-byte file in the app's files directory gives the upload something to read.
        java.nio.file.Files.write(photo.toPath(), new byte[] {1, 2, 3});
        java.util.ArrayList<GalleryImage> picked = new java.util.ArrayList<>();
        picked.add(new GalleryImage(android.net.Uri.fromFile(photo).toString()));
        shadowOf(photos).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("images", picked));
        shadowOf(photos).clickMenuItem(R.id.post);
        // Posting starts an upload service, and runUpload executes it so its request reaches the
        // server.
        PostClassifiedTest.runUpload(Screens.nextStartedService());
        JsonObject album = CommunityScreens.stored(server, "albums", "gallery_name", "Diwali night");
        assertEquals(1, Data.arr(album, "images").size());
        // The stored photo's URL must end with the picked file's name.
        assertTrue(Data.str(Data.arr(album, "images").get(0).getAsJsonObject(), "s3url").endsWith("/terrace.jpg"));
    }

    /** A phone's photos, whose provider gives a photo's display name with its folder. */
    public static class Photos extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Every query returns one row whose display name includes a folder, whatever the uri,
         * projection or selection.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            c.addRow(new Object[]{"Camera/diwali.jpg"});
            return c;
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        /**
         * Inserts, deletes and updates change nothing.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void aPickedPhotoNamedWithItsFolderJoinsTheAlbumUnderItsFileName() throws Exception {
        signIn("asha@example.com", "asha1234");
        Uri picked = Uri.parse("content://photos.app/7");
        // The uri's authority matches the one the provider is set up under, so name lookups for it
        // reach Photos, and the registered supplier serves its three bytes.
        Robolectric.setupContentProvider(Photos.class, "photos.app");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(
                picked, () -> new java.io.ByteArrayInputStream(new byte[] {1, 2, 3}));
        // The album's id and name are passed as fragment arguments, so the photo goes into
        // existing album 7801 without creating one.
        Bundle args = new Bundle();
        args.putString("gallery_id", "7801");
        args.putString("gallery_name", "Sports day");
        Activity photos = Screens.start(ShowFragmentActivity.startIntent(RuntimeEnvironment.getApplication(),
                ShowFragmentActivity.FragmentType.UPLOAD_PHOTOS_TO_ALBUM, args, "Upload to Sports day"));
        Intent gallery = shadowOf(photos).getNextStartedActivityForResult().intent;
        java.util.ArrayList<GalleryImage> images = new java.util.ArrayList<>();
        images.add(new GalleryImage(picked.toString()));
        shadowOf(photos).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("images", images));
        shadowOf(photos).clickMenuItem(R.id.post);
        PostClassifiedTest.runUpload(Screens.nextStartedService());
        JsonArray stored = Data.arr(CommunityScreens.stored(server, "albums", "gallery_id", "7801"), "images");
        // The last stored image is the one just uploaded and must be named by its file alone:
        // Camera/diwali.jpg becomes diwali.jpg. A copy under that name must also exist in the
        // cache directory.
        assertTrue(Data.str(stored.get(stored.size() - 1).getAsJsonObject(), "s3url").endsWith("/files/diwali.jpg"));
        assertTrue(new java.io.File(photos.getCacheDir(), "diwali.jpg").exists());
    }

    @Test
    public void anAdminDeletesAPhotoOfAnAlbum() throws Exception {
        signIn("asha@example.com", "asha1234");
        Activity album = Screens.start(ShowPostActivity.startIntent(RuntimeEnvironment.getApplication(),
                ShowPostActivity.FragmentType.ALBUM, "album_new_photo", 7801L, -1L));
        // The album's fragment is added when the post's details come back.
        Screens.await(() -> album.findViewById(R.id.gvGridImages) != null
                && ((android.widget.GridView) album.findViewById(R.id.gvGridImages)).getChildCount() == 1);
        android.widget.GridView grid = album.findViewById(R.id.gvGridImages);
        // The delete icon on the grid's first cell is tapped where it is drawn, then the
        // confirmation dialog's Remove button is clicked.
        CommunityScreens.tap(album, grid.getChildAt(0).findViewById(R.id.ivDelete));
        CommunityScreens.clickInDialog("Remove");
        // The server's album must lose its photo first, then the grid's adapter must empty.
        Screens.await(() -> Data.arr(CommunityScreens.stored(server, "albums", "gallery_id", "7801"), "images").size() == 0);
        Screens.await(() -> grid.getAdapter().getCount() == 0);
        // The latest dialog must be the one saying the photo was removed.
        android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(true, Screens.texts(shown.getWindow().getDecorView()).contains("Photo removed"));
    }
}
