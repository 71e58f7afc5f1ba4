/*
 * Runs the app's background work as it runs outside any screen: a connectivity broadcast that
 * flushes clubhouse openings queued in preferences, the registration call timer service, and
 * `DownloadFileActivity` saving a file and handing it to a viewer. Each test signs in as Asha
 * first. Results are read from what the server recorded, from preferences, from broadcasts caught
 * by receivers the test registers, and from the saved file and the next started intent.
 */
package com.bralenia.adda.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.ConnectivityManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bralenia.adda.apartmentaddaactivity.DownloadFileActivity;
import com.google.gson.JsonParser;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import com.bralenia.adda.AppTest;
import com.bralenia.adda.Screens;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.staticmembers.StaticMembers;
import com.bralenia.adda.tasks.RegistrationCallTimerService;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Background work (network changes with queued clubhouse openings, the OTP call timer; queued posts: PostSyncTest). */
@RunWith(RobolectricTestRunner.class)
public class BackgroundWorkTest extends AppTest {

    /**
     * One application context shared by registering receivers, sending broadcasts and the package
     * manager setup.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void signInAsAsha() throws Exception {
        signIn("asha@example.com", "asha1234");
    }

    @Test
    public void queuedClubhouseOpeningsAreSentWhenTheNetworkComesBack() {
        List<Boolean> states = new ArrayList<>();
        // Records the `network_status` extra of each local "network_state_changed" broadcast, one
        // entry per connectivity change handled.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                states.add(intent.getBooleanExtra("network_status", false));
            }
        }, new IntentFilter("network_state_changed"));
        // first a network change with nothing queued
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Lets the first change be handled before the queue is written, so it is processed with
        // nothing queued.
        Screens.idle();
        // then an opening that failed to reach the server, kept as ClubhouseAccessViewModel keeps it
        JsonArray queue = new JsonArray();
        JsonObject opening = new JsonObject();
        opening.addProperty("id", 41);
        opening.addProperty("time", "2026-12-18 09:30:00");
        queue.add(opening);
        // The queue is a JSON array string under "clubhouse_opened_times"; an opening held here
        // has not reached the server yet.
        PreferenceHelper.getInstance().saveString("clubhouse_opened_times", queue.toString());

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The queue is rewritten as "[]" once sent, which is the point the test waits for.
        Screens.await(() -> "[]".equals(PreferenceHelper.getInstance().getString("clubhouse_opened_times", "")));

        // The first `clubhouse_open` request carries the queued opening's time in its "info"
        // parameter.
        assertTrue(server.requests("adda2/clubhouse_open").get(0).param("info").contains("2026-12-18 09:30:00"));
        // Two broadcasts were sent, so two status broadcasts follow; the second reports the
        // network as up.
        assertEquals(2, states.size());
        assertTrue(states.get(1));
    }

    @Test
    public void theOtpCallTimerEndsAfterTwoMinutes() {
        List<Intent> ended = new ArrayList<>();
        // A plain (not local) receiver, keyed on the same constant the service also uses as its
        // preference key.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ended.add(intent);
            }
        }, new IntentFilter(RegistrationCallTimerService.PREF_CALL_TIMER_STATUS));
        // `startCommand(0, 1)` delivers a start with no flags and start id 1, which starts the
        // timer.
        Robolectric.buildService(RegistrationCallTimerService.class).create().startCommand(0, 1);
        // The status is written as started at once, before any time passes.
        assertEquals(RegistrationCallTimerService.CALL_TIMER_STARTED,
                PreferenceHelper.getInstance().getInt(RegistrationCallTimerService.PREF_CALL_TIMER_STATUS));

        // At 119 000 ms nothing has ended; one more second reaches 120 000 ms, two minutes, and
        // exactly one end broadcast arrives.
        Screens.idle(119_000);
        assertEquals(0, ended.size());
        Screens.idle(1_000);
        assertEquals(1, ended.size());
        assertEquals(RegistrationCallTimerService.CALL_TIMER_ENDED,
                PreferenceHelper.getInstance().getInt(RegistrationCallTimerService.PREF_CALL_TIMER_STATUS));
    }

    /** Storage may be written, and a viewer app opens the downloaded file of this name. */
    private void allowDownloadWithAViewerFor(String fileName) {
        // Writing to shared storage needs this permission granted, or the download cannot save.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "viewer.app";
        viewer.activityInfo.name = "viewer.app.View";
        // Registers a viewer for the exact content URI the activity builds, so its `ACTION_VIEW`
        // intent resolves and gets started.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("content://com.bralenia.adda.fileprovider/external/ApartmentADDA/" + fileName)), viewer);
    }

    @Test
    public void aFileIsDownloadedBehindAProgressDialogAndOpened() throws Exception {
        // The saved name is the file id, an underscore and the file name: "77" and "rules.json"
        // give "77_rules.json".
        allowDownloadWithAViewerFor("77_rules.json");
        // as ConversationsFragment opens an attachment
        Intent download = new Intent(app, DownloadFileActivity.class);
        download.putExtra("file_id", "77");
        download.putExtra("filename", "rules.json");
        download.putExtra("fileurl", server.baseUrl() + "/files/rules.json");
        Activity screen = Screens.start(download);
        // The progress dialog is the latest alert dialog right after start, while the download is
        // still running.
        ProgressDialog progress = (ProgressDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Downloading 77_rules.json", shadowOf(progress).getMessage().toString());

        // The activity finishes itself when the download ends, so finishing marks completion.
        Screens.await(screen::isFinishing);
        File saved = new File(StaticMembers.ADDA_IMAGE_PATH, "77_rules.json");
        JsonObject doc = JsonParser.parseString(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
        // Parsing the saved bytes as JSON checks the whole file arrived, not just that a file
        // exists.
        assertEquals("Society rules", doc.get("title").getAsString());
        // The progress dialog is dismissed before the file is opened.
        assertFalse(progress.isShowing());
        Intent opened = Screens.nextStarted();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("content://com.bralenia.adda.fileprovider/external/ApartmentADDA/77_rules.json", opened.getData().toString());
    }

    @Test
    public void aFileThatCannotBeDownloadedIsNotOpened() throws Exception {
        // The viewer is registered here too, so an absent open cannot be blamed on nothing
        // resolving it.
        allowDownloadWithAViewerFor("78_gone.json");
        Intent download = new Intent(app, DownloadFileActivity.class);
        download.putExtra("file_id", "78");
        download.putExtra("filename", "gone.json");
        download.putExtra("fileurl", server.baseUrl() + "/files/gone.json");
        Activity screen = Screens.start(download);

        Screens.await(screen::isFinishing);
        // A failed download starts no viewer.
        assertNull(Screens.nextStarted());
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
        // No file, partial or empty, is left under the failed name.
        assertFalse(new File(StaticMembers.ADDA_IMAGE_PATH, "78_gone.json").exists());
    }
}
