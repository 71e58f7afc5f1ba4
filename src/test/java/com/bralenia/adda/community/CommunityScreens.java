package com.bralenia.adda.community;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bralenia.adda.Screens;
import com.bralenia.adda.tasks.ADDAPostSyncService;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.List;

import stubserver.Data;
import stubserver.StubServer;

/** Test helper for the community screens: clicks on rows, the queued post job, the stand-in's community data. */
final class CommunityScreens {
    private CommunityScreens() {
    }

    /** Waits until the screen shows the text. */
    static void awaitText(Activity activity, String text) {
        try {
            Screens.await(() -> Screens.texts(activity).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("'" + text + "' not shown in " + Screens.texts(activity));
        }
    }

    /** Clicks the nearest view with a click listener around the visible text (a list row, a poll option). */
    static void clickRow(Activity activity, String text) {
        Screens.clickRow(activity.getWindow().getDecorView(), text);
    }

    /** Clicks the button with this text in the dialog shown last. */
    static void clickInDialog(String text) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        Screens.clickRow(dialog.getWindow().getDecorView(), text);
    }

    /** The first shown view with this id. */
    static View shown(Activity activity, int id) {
        View found = Screens.shown(activity.getWindow().getDecorView(), id);
        if (found == null) {
            throw new AssertionError("no shown view " + activity.getResources().getResourceEntryName(id));
        }
        return found;
    }

    /** Taps the middle of the view where it is drawn, as a finger would: a view drawn at 0 px takes no tap. */
    static void tap(Activity activity, View view) {
        Screens.idle(1000); // a list still scrolling settles first (a tap would only stop it)
        Screens.tapDrawn(view);
    }

    /** Whether the post sync job (JobIntentService, job id 11) is waiting in the job scheduler. */
    static boolean syncJobPending() {
        JobScheduler scheduler = (JobScheduler) RuntimeEnvironment.getApplication()
                .getSystemService(Context.JOB_SCHEDULER_SERVICE);
        return scheduler.getPendingJob(11) != null;
    }

    /** Runs the post sync job's work as the job scheduler would, on a worker thread, and waits for it. */
    static void runSyncJob(int type) throws Exception {
        ADDAPostSyncService service = Robolectric.buildService(ADDAPostSyncService.class).create().get();
        Method work = ADDAPostSyncService.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        Intent intent = new Intent().putExtra("type", type);
        Throwable[] failed = new Throwable[1];
        Thread worker = new Thread(() -> {
            try {
                work.invoke(service, intent);
            } catch (java.lang.reflect.InvocationTargetException t) {
                failed[0] = t.getCause();
            } catch (Throwable t) {
                failed[0] = t;
            }
        });
        worker.start();
        Screens.await(() -> !worker.isAlive());
        if (failed[0] != null) {
            throw new AssertionError(failed[0]);
        }
    }

    /** The stand-in's community data: a topic, poll, album or group by its id field. */
    static JsonObject stored(StubServer server, String list, String field, String value) {
        synchronized (server.data()) {
            for (JsonObject o : Data.objects(server.data().section("adda_community").getAsJsonArray(list))) {
                if (Data.str(o, field).equals(value)) {
                    return o.deepCopy();
                }
            }
        }
        return null;
    }

    static List<JsonObject> all(StubServer server, String list) {
        synchronized (server.data()) {
            return Data.objects(server.data().section("adda_community").getAsJsonArray(list).deepCopy());
        }
    }

    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
