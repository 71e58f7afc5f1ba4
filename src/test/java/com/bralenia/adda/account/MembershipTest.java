/*
 * Covers a resident whose membership is still pending: the verification screen, uploading an
 * address proof, reminding the admin, the admin's message, and the preview pager. pendingScreen
 * seeds should_upload_documents on the stub server, logs in and starts the verification screen.
 * The upload tests pick a file through pickAddressProof, take the service intent that submit
 * starts, and run ImageUploadIntentService.onHandleIntent on a separate thread by reflection while
 * the test thread waits through Screens.await. Results are checked on screen and in the stub
 * server's resident record and request log.
 */
package com.bralenia.adda.account;

import com.bralenia.adda.AppTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.createJoinAdda.AdminMessageActivity;
import com.bralenia.adda.createJoinAdda.DocumentsUploadFragment;
import com.bralenia.adda.createJoinAdda.SneakPeakActivity;
import com.bralenia.adda.createJoinAdda.SneakPeakLauncherActivity;
import com.bralenia.adda.createJoinAdda.VerificationActivityNew;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.pojo.GalleryImage;
import com.bralenia.adda.tasks.ImageUploadIntentService;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/** Membership pending (address proof, reminder, admin's message) and the app preview. */
@RunWith(RobolectricTestRunner.class)
public class MembershipTest extends AppTest {

    /**
     * Kept by pendingScreen so a test can start the verification screen again with the same
     * intent.
     */
    private Intent pendingIntent;

    /** Meera's membership is not approved yet: her login opens the verification screen. */
    private Activity pendingScreen(boolean mustUpload) throws Exception {
        // True makes the screen ask for an address proof. False leaves it showing the text about
        // waiting on the admin.
        AccountScreens.resident(server, "meera@example.com").addProperty("should_upload_documents", mustUpload);
        pendingIntent = emailLogin(openLogin(true), "meera@example.com", "meera1234");
        assertEquals(VerificationActivityNew.class.getName(), pendingIntent.getComponent().getClassName());
        return Screens.start(pendingIntent);
    }

    /**
     * Returns null until the upload fragment has been added, and the awaits treat null as not
     * ready yet.
     */
    private static DocumentsUploadFragment uploadFragment(Activity screen) {
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (f instanceof DocumentsUploadFragment) {
                return (DocumentsUploadFragment) f;
            }
        }
        return null;
    }

    @Test
    public void anAddressProofIsUploadedAndTheRequestWaitsForTheAdmin() throws Exception {
        Activity screen = pendingScreen(true);
        AccountScreens.awaitText(screen, "Please upload an Address Proof, so that we can verify you.");
        // The flat details come with the status reply.
        Screens.await(() -> "B-202".equals(ReflectionHelpers.getField(uploadFragment(screen), "flatno")));

        pickAddressProof(screen);

        screen.findViewById(R.id.btn_submit).performClick();
        // Submit starts a service rather than an activity, so the intent is read from the started
        // services.
        Intent upload = Screens.nextStartedService();
        assertEquals(ImageUploadIntentService.class.getName(), upload.getComponent().getClassName());
        // Robolectric builds and creates the service without handling the intent. onHandleIntent
        // is protected, so it is called by reflection.
        IntentService service = Robolectric.buildIntentService(ImageUploadIntentService.class, upload).create().get();
        // Runs on its own thread so the test thread can keep calling Screens.await until the
        // worker has ended.
        Thread worker = new Thread(() -> ReflectionHelpers.callInstanceMethod(IntentService.class, service,
                "onHandleIntent", ReflectionHelpers.ClassParameter.from(Intent.class, upload)));
        worker.start();
        Screens.await(() -> !worker.isAlive());

        AccountScreens.awaitText(screen, "from Lakeview Residency admin");
        JsonObject meera = AccountScreens.resident(server, "meera@example.com");
        // The stub server stored the picked file under its name, and the join request it received
        // carried case "join" and the flat from the status reply.
        assertEquals("address-proof.jpg", meera.getAsJsonArray("documents").get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("join", server.requests("api/mobileJoin").get(0).param("case"));
        assertEquals("B-202", server.requests("api/mobileJoin").get(0).json("info").get("flat").getAsString());
    }

    @Test
    public void anUploadThatEndsWhileTheAppIsAwayLeavesTheScreenUsable() throws Exception {
        AccountScreens.resident(server, "meera@example.com").addProperty("should_upload_documents", true);
        Intent pending = emailLogin(openLogin(true), "meera@example.com", "meera1234");
        // Built through a controller instead of Screens.start so the test can stop the screen and
        // later resume it.
        ActivityController<VerificationActivityNew> controller =
                Robolectric.buildActivity(VerificationActivityNew.class, pending).setup().visible();
        Activity screen = controller.get();
        Screens.await(() -> uploadFragment(screen) != null
                && "B-202".equals(ReflectionHelpers.getField(uploadFragment(screen), "flatno")));
        pickAddressProof(screen);
        screen.findViewById(R.id.btn_submit).performClick();
        // The dialog shown right after submit. The test's last check is that it has gone once the
        // screen is resumed.
        Dialog holdOn = ShadowDialog.getLatestDialog();
        Intent upload = Screens.nextStartedService();

        // The user leaves the app, as the message suggests, and the upload ends meanwhile.
        controller.pause().stop();
        IntentService service = Robolectric.buildIntentService(ImageUploadIntentService.class, upload).create().get();
        Thread worker = new Thread(() -> ReflectionHelpers.callInstanceMethod(IntentService.class, service,
                "onHandleIntent", ReflectionHelpers.ClassParameter.from(Intent.class, upload)));
        worker.start();
        Screens.await(() -> !worker.isAlive());
        // Idles before resuming so anything the upload posted to the main thread has run while the
        // screen was stopped.
        Screens.idle();
        controller.start().resume();
        Screens.idle();
        assertFalse(holdOn.isShowing());
    }

    @Test
    public void theAdminIsReminded() throws Exception {
        Activity screen = pendingScreen(false);
        AccountScreens.awaitText(screen, "from Lakeview Residency admin");
        screen.findViewById(R.id.tv_remind_assosiation).performClick();
        AccountScreens.awaitText(screen, "We have reminded the Lakeview Residency admin about your request.");
        // One tap on the reminder raises the server's admin_reminders count from none to 1.
        assertEquals(1, AccountScreens.resident(server, "meera@example.com").get("admin_reminders").getAsInt());
    }

    @Test
    public void theAdminsMessageIsShownAndLeadsBackToTheUpload() throws Exception {
        JsonObject reasons = new JsonObject();
        reasons.addProperty("reason", "The address proof is not readable");
        reasons.addProperty("note", "Please upload a clear copy of your rent agreement");
        // Seeds the reason and note that the message screen is expected to show.
        AccountScreens.resident(server, "meera@example.com").add("unapproved_reasons", reasons);
        pendingScreen(false);
        // Waits until the first start has stored the reason in preferences, which the second start
        // depends on.
        Screens.await(() -> !PreferenceHelper.getInstance().getString("doc_unapproved_reason").isEmpty());

        // The next start opens the screen again, now with the stored message.
        Activity screen = Screens.start(pendingIntent);
        AccountScreens.awaitText(screen, "You Got a Message");
        screen.findViewById(R.id.view_message).performClick();
        Activity message = Screens.start(AccountScreens.awaitStarted(AdminMessageActivity.class));
        assertTrue(Screens.texts(message).contains("Message from Lakeview Residency"));
        assertTrue(Screens.texts(message).contains("The address proof is not readable"));
        assertTrue(Screens.texts(message).contains("Please upload a clear copy of your rent agreement"));

        message.findViewById(R.id.ll_edit_address_proof).performClick();
        Intent again = AccountScreens.awaitStarted(VerificationActivityNew.class);
        // Editing the proof reopens verification with doc_upload set to true.
        assertTrue(again.getBooleanExtra("doc_upload", false));
    }

    @Test
    public void thePreviewPagerShowsFivePagesWithTheirDot() throws Exception {
        Activity screen = pendingScreen(false);
        AccountScreens.awaitText(screen, "from Lakeview Residency admin");
        screen.findViewById(R.id.btn_adda_sneak_peak).performClick();
        Activity intro = Screens.start(AccountScreens.awaitStarted(SneakPeakLauncherActivity.class));
        intro.findViewById(R.id.next_icon).performClick();
        Activity pager = Screens.start(AccountScreens.awaitStarted(SneakPeakActivity.class));

        ViewPager viewPager = pager.findViewById(R.id.viewPager);
        assertEquals(5, viewPager.getAdapter().getCount());
        // Moves to page 3 (zero-based, so the fourth) and idles so the dots are updated for it.
        viewPager.setCurrentItem(3);
        Screens.idle();
        LinearLayout dots = pager.findViewById(R.id.layoutDots);
        assertEquals(5, dots.getChildCount());
        // The current page's dot uses the disabled_text color. The loop checks that dot 3 has it
        // and that dots 0 to 2 and 4 do not.
        int current = pager.getResources().getColor(R.color.disabled_text);
        for (int i = 0; i < 5; i++) {
            assertEquals("dot " + i, i == 3, ((TextView) dots.getChildAt(i)).getCurrentTextColor() == current);
        }
    }

    /** Picks an address-proof photo through the upload screen's document picker. */
    private static void pickAddressProof(Activity screen) throws Exception {
        screen.findViewById(R.id.btn_add_documents).performClick();
        // The document picker is an activity started for a result, and the test answers it
        // directly.
        Intent picker = Screens.awaitStarted();
        File proof = new File(RuntimeEnvironment.getApplication().getCacheDir(), "address-proof.jpg");
        // A few bytes are enough, because only the file's name is checked later on the server.
        Files.write(proof.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        ArrayList<GalleryImage> chosen = new ArrayList<>();
        chosen.add(new GalleryImage(Uri.fromFile(proof).toString()));
        // Delivers the chosen images under "selected_images" as the OK result for the picker
        // intent, then idles so the screen handles it.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("selected_images", chosen));
        Screens.idle();
    }
}
