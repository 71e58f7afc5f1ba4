package com.bralenia.adda.community;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bralenia.adda.Screens;
import com.bralenia.adda.tasks.ADDAPostSyncService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

import java.lang.reflect.Method;

/** Test helper for the community screens: the AndroidX popup menus, and the post sync job's queued work. */
final class CommunityActions {
    private CommunityActions() {
    }

    /** Taps a post's menu button where it is drawn, then picks the entry with this title in the menu it opens. */
    static void pickFromMenu(Activity activity, View menu, String title) {
        CommunityScreens.tap(activity, menu);
        pickPopup(title);
    }

    /** Picks the entry with this title in the AndroidX popup menu shown last (its list in a popup window). */
    static void pickPopup(String title) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = list(popup.getContentView());
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (title.contentEquals(((MenuItem) adapter.getItem(i)).getTitle())) {
                list.performItemClick(null, i, adapter.getItemId(i));
                Screens.idle();
                return;
            }
        }
        throw new AssertionError("no popup entry " + title);
    }

    private static ListView list(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = list(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The job scheduler, running the post sync job's enqueued edits (of a post or a reply) at once on a worker
     * thread, as the system does when the job starts. Use with @Config(shadows = CommunityActions.RunningJobs.class).
     */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class RunningJobs extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem work) {
            int result = super.enqueue(job, work);
            int type = work.getIntent().getIntExtra(ADDAPostSyncService.SYNC_TYPE, 0);
            // Only the edits (their data travels in the work itself); queued new posts wait for the test's own run.
            if (job.getService().getClassName().equals(ADDAPostSyncService.class.getName())
                    && (type == ADDAPostSyncService.UPDATE_POST || type == ADDAPostSyncService.UPDATE_DISCUSSION)) {
                ADDAPostSyncService service = Robolectric.buildService(ADDAPostSyncService.class).create().get();
                Intent intent = work.getIntent();
                new Thread(() -> {
                    try {
                        Method handle = ADDAPostSyncService.class.getDeclaredMethod("onHandleWork", Intent.class);
                        handle.setAccessible(true);
                        handle.invoke(service, intent);
                    } catch (ReflectiveOperationException e) {
                        throw new AssertionError(e);
                    }
                }).start();
            }
            return result;
        }
    }
}
