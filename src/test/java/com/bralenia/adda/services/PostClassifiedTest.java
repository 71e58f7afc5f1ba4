package com.bralenia.adda.services;

import com.bralenia.adda.AppTest;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.apartmentaddaactivity.ClassifiedMyListingActivity;
import com.bralenia.adda.apartmentaddaactivity.PostClassifiedMainActivity;
import com.bralenia.adda.helpers.PreferenceHelper;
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

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class PostClassifiedTest extends AppTest {

    private JsonObject listing(String id) {
        for (JsonElement e : server.data().section("classifieds").getAsJsonArray("list")) {
            if (e.getAsJsonObject().get("cnotice_id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Runs the upload service as the system would, off the main thread, with the intent the app started. */
    static void runUpload(Intent started) throws Exception {
        assertEquals(ImageUploadIntentService.class.getName(), started.getComponent().getClassName());
        IntentService service = Robolectric.buildIntentService(ImageUploadIntentService.class, started).create().get();
        Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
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
        Screens.await(done::get);
    }

    /** Job 10: a listing opened from my listings for editing is sent with the changed text and photo list. */
    @Test
    public void anEditedListingIsPosted() throws Exception {
        JsonObject table = listing("9001");
        JsonArray images = new JsonArray();
        JsonObject image = new JsonObject();
        image.addProperty("id", 1);
        image.addProperty("s3url", server.baseUrl() + "/files/table.jpg");
        images.add(image);
        table.add("images", images);
        signIn("asha@example.com", "asha1234");
        PreferenceHelper.getInstance().saveBoolean("is_real_estate", false);
        Activity mine = Screens.start(new Intent(RuntimeEnvironment.getApplication(), ClassifiedMyListingActivity.class));
        ServicesScreens.awaitText(mine, "Teak dining table");
        RecyclerView list = mine.findViewById(R.id.rvMyList);
        list.getChildAt(0).findViewById(R.id.imgMore).performClick();
        android.widget.PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.edit));
        Intent open = Screens.nextStarted();
        assertEquals(PostClassifiedMainActivity.class.getName(), open.getComponent().getClassName());

        Activity form = Screens.start(open);
        EditText title = form.findViewById(R.id.etTitle);
        assertEquals("Teak dining table", title.getText().toString());
        title.setText("Teak dining table with chairs");
        form.findViewById(R.id.tv_sell_now).performClick();
        Screens.idle();
        runUpload(Screens.nextStartedService());

        Screens.await(form::isFinishing);
        assertEquals(3333, shadowOf(form).getResultCode());
        assertEquals("Teak dining table with chairs", listing("9001").get("cnotice_brief").getAsString());
        assertEquals(1, server.requests("api/postClassified").size());
    }
}
