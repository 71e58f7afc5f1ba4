/*
 * Posts and edits bazaar listings, then checks the server's "classifieds" data. Posts that carry
 * photos go through ImageUploadIntentService, which the tests run themselves: runUpload builds the
 * service, or takes one that is passed in, and invokes its onHandleIntent on a worker thread,
 * waiting until that call returns. editTheTableListing gives listing 9001 a readable local photo,
 * opens it for editing from my listings, changes its title and presses sell. The service intent
 * this starts is left for the caller to take. A post without a photo uses the older fragment form
 * through ShowFragmentActivity, and the camera test stubs a capture app and writes the photo file
 * itself.
 */
package com.bralenia.adda.services;

import com.bralenia.adda.AppTest;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.apartmentaddaactivity.ClassifiedMyListingActivity;
import com.bralenia.adda.apartmentaddaactivity.PostClassifiedMainActivity;
import com.bralenia.adda.apartmentaddaactivity.ShowFragmentActivity;
import com.bralenia.adda.apartmentaddafragments.PostClassifiedFragment;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.pojo.GalleryImage;
import com.bralenia.adda.tasks.ImageUploadIntentService;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class PostClassifiedTest extends AppTest {

    /**
     * Returns the live server object for the id, or null when none matches.
     */
    private JsonObject listing(String id) {
        for (JsonElement e : server.data().section("classifieds").getAsJsonArray("list")) {
            if (e.getAsJsonObject().get("cnotice_id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Runs the upload service as the system would, off the main thread, with the intent the app started. */
    public static void runUpload(Intent started) throws Exception {
        // Fails at once if the app started some other service.
        assertEquals(ImageUploadIntentService.class.getName(), started.getComponent().getClassName());
        // create() runs the service's onCreate before the intent is handled on the shared path
        // below.
        runUpload(Robolectric.buildIntentService(ImageUploadIntentService.class, started).create().get(), started);
    }

    /** Runs the intent on this service, as one service runs the intents queued to it in turn. */
    private static void runUpload(IntentService service, Intent started) throws Exception {
        // onHandleIntent is protected, so it is reached by reflection. Invoking the IntentService
        // declaration dispatches to the subclass's override.
        Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        // done is set in finally, so the wait ends even when the handler throws. That exception is
        // thrown on the worker thread and is not rethrown to the caller.
        AtomicBoolean done = new AtomicBoolean();
        Thread worker = new Thread(() -> {
            try {
                handle.invoke(service, started);
            } catch (Exception e) {
                throw new RuntimeException(e);
            } finally {
                done.set(true);
            }
        });
        worker.start();
        // Screens.await polls the flag until the worker has finished.
        Screens.await(done::get);
    }

    /** Opens Asha's table listing from my listings for editing, changes its title and posts it; gives the form. */
    private Activity editTheTableListing() throws Exception {
        // Changes to this live object change the server's copy, so the edit screen loads the added
        // image.
        JsonObject table = listing("9001");
        JsonArray images = new JsonArray();
        JsonObject image = new JsonObject();
        image.addProperty("id", 1);
        // A photo the upload service can read again: it fetches remote photos over https only, which the
        // stand-in does not serve, and a photo it cannot read fails the upload.
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "table.jpg");
        // The bytes only have to be readable from the app's files directory.
        java.nio.file.Files.write(photo.toPath(), new byte[] {1, 2, 3});
        image.addProperty("s3url", android.net.Uri.fromFile(photo).toString());
        images.add(image);
        table.add("images", images);
        signIn("asha@example.com", "asha1234");
        PreferenceHelper.getInstance().saveBoolean("is_real_estate", false);
        Activity mine = Screens.start(new Intent(RuntimeEnvironment.getApplication(), ClassifiedMyListingActivity.class));
        ServicesScreens.awaitText(mine, "Teak dining table");
        RecyclerView list = mine.findViewById(R.id.rvMyList);
        list.getChildAt(0).findViewById(R.id.imgMore).performClick();
        android.widget.PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the menu's listener with the Edit item, as a tap would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.edit));
        Intent open = Screens.nextStarted();
        assertEquals(PostClassifiedMainActivity.class.getName(), open.getComponent().getClassName());

        Activity form = Screens.start(open);
        EditText title = form.findViewById(R.id.etTitle);
        // The form must open with the stored title filled in before it is changed.
        assertEquals("Teak dining table", title.getText().toString());
        title.setText("Teak dining table with chairs");
        // After idling, the upload service intent is queued as the next started service, and
        // callers take it from there.
        form.findViewById(R.id.tv_sell_now).performClick();
        Screens.idle();
        return form;
    }

    /** A listing opened from my listings for editing is sent with the changed text and photo list. */
    @Test
    public void anEditedListingIsPosted() throws Exception {
        Activity form = editTheTableListing();
        runUpload(Screens.nextStartedService());

        Screens.await(form::isFinishing);
        // The edit form must finish with exactly this result code.
        assertEquals(3333, shadowOf(form).getResultCode());
        assertEquals("Teak dining table with chairs", listing("9001").get("cnotice_brief").getAsString());
        // Exactly one post request is sent; the listing is neither dropped nor sent twice.
        assertEquals(1, server.requests("api/postClassified").size());
    }

    /** An album's photos and then the edited listing run in one upload service: the listing is still sent. */
    @Test
    public void aListingQueuedBehindAnAlbumUploadIsPosted() throws Exception {
        Activity form = editTheTableListing();
        // The edited listing's intent is taken first, so the album upload below can run before it
        // on the same service.
        Intent edited = Screens.nextStartedService();
        File photo = new File(form.getFilesDir(), "terrace.jpg");
        java.nio.file.Files.write(photo.toPath(), new byte[] {1, 2, 3});
        java.util.ArrayList<GalleryImage> picked = new java.util.ArrayList<>();
        picked.add(new GalleryImage(android.net.Uri.fromFile(photo).toString()));
        // as UploadPhotoFragment starts it
        Intent album = new Intent(form, ImageUploadIntentService.class).putExtra("gallery_id", "7801")
                .putExtra("is_gallery_upload", true).putExtra("file_page", "conversation")
                .putExtra("file_type", "image").putExtra("file_uris", picked);
        // One service instance handles both intents in turn. Whatever state the album run leaves
        // must not stop the listing from being posted.
        IntentService service = Robolectric.buildIntentService(ImageUploadIntentService.class, album).create().get();
        runUpload(service, album);
        runUpload(service, edited);
        Screens.await(form::isFinishing);
        assertEquals("Teak dining table with chairs", listing("9001").get("cnotice_brief").getAsString());
    }

    /**
     * A listing without a photo, on the older form that the app's generic host shows by its class name (no
     * button opens it now): sent at once, not through the upload service, and the form closes with the listing
     * stored. Its post reports to Mixpanel, which the application starts.
     */
    @Test
    public void aListingWithoutAPhotoIsPostedAtOnce() throws Exception {
        signIn("asha@example.com", "asha1234");
        // The generic host is given the fragment's class name to show.
        Activity form = Screens.start(ShowFragmentActivity.intent(RuntimeEnvironment.getApplication(),
                PostClassifiedFragment.class.getName()));
        ((EditText) form.findViewById(R.id.etBuzzarTitle)).setText("Bicycle, 20 inch");
        // Triggers the fragment's post menu item through the activity's menu.
        shadowOf(form).clickMenuItem(R.id.post);
        Screens.await(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        JsonArray list = server.data().section("classifieds").getAsJsonArray("list");
        // A new listing is appended to the end of the server's list.
        assertEquals("Bicycle, 20 inch", list.get(list.size() - 1).getAsJsonObject().get("cnotice_brief").getAsString());
    }

    /** A new listing from the Buzzar tab's add button: a photo from the camera, the form, the listing stored with its photo. */
    @Test
    public void aNewListingIsPostedWithAPhoto() throws Exception {
        ServicesScreens.enableDiscover(server, "buzzar");
        signIn("asha@example.com", "asha1234");
        Activity main = ServicesScreens.openMain();
        ServicesScreens.openDiscoverTab(main);
        ServicesScreens.awaitText(main, "School textbooks, class 8");
        main.findViewById(R.id.fab_add).performClick();
        Intent open = Screens.nextStarted();
        assertEquals(PostClassifiedMainActivity.class.getName(), open.getComponent().getClassName());

        // The camera: permitted, and an app that takes the picture.
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted before the form starts, so the camera path is allowed.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        // Registers a capture app so an ACTION_IMAGE_CAPTURE intent resolves to an activity.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        Activity post = Screens.start(open);
        ((GridView) post.findViewById(R.id.gridview)).getChildAt(0).performClick();
        // Tapping the first grid cell must start a capture for result.
        Intent capture = shadowOf(post).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        File[] photos = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        // The app has created the target file in the pictures directory by this point. A few bytes
        // are written to the last listed entry, so the upload finds a non-empty file.
        try (FileOutputStream out = new FileOutputStream(photos[photos.length - 1])) {
            out.write(new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        // The photo is already in the file, so the result carries an empty intent.
        shadowOf(post).receiveResult(capture, Activity.RESULT_OK, new Intent());
        Screens.idle();
        // Next moves from the photo step to the listing form.
        post.findViewById(R.id.tvNext).performClick();
        Screens.idle();

        ((EditText) post.findViewById(R.id.etTitle)).setText("Study table with drawer");
        ((EditText) post.findViewById(R.id.etDescription)).setText("Sturdy wooden study table, two years old");
        // The category control opens a popup menu; choosing the furniture item is what later
        // stores "Furniture".
        post.findViewById(R.id.classified_spinner_one).performClick();
        Screens.idle();
        android.widget.PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.svc_category_furniture));
        ((EditText) post.findViewById(R.id.etFor)).setText("2500");
        post.findViewById(R.id.tv_sell_now).performClick();
        Screens.idle();
        // Selling with a photo goes through the upload service, which is run here off the main
        // thread.
        runUpload(Screens.nextStartedService());

        Screens.await(() -> shadowOf(post).getResultCode() == Activity.RESULT_OK);
        // The form reports OK and shows its my-listing button rather than finishing.
        Screens.await(() -> Screens.shown(post.getWindow().getDecorView(), R.id.btn_my_listing) != null);
        JsonArray list = server.data().section("classifieds").getAsJsonArray("list");
        JsonObject stored = list.get(list.size() - 1).getAsJsonObject();
        assertEquals("Study table with drawer", stored.get("cnotice_brief").getAsString());
        assertEquals("Furniture", stored.get("cnotice_object").getAsString());
        assertEquals("sell", stored.get("cnotice_sellrent").getAsString());
        // The price is stored as text, so it is parsed first; "2500" and "2500.0" both equal
        // 2500.0 with zero tolerance.
        assertEquals(2500.0, Double.parseDouble(stored.get("cnotice_price").getAsString()), 0);
        assertEquals("2001", stored.get("cnotice_owner_id").getAsString());
        // The stored listing carries exactly one image, the captured photo.
        assertEquals(1, stored.getAsJsonArray("images").size());
    }
}
